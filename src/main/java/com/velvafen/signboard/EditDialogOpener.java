/*
 * Builds the edit dialog when the signboard is long-pressed. The dialog holds an invert checkbox
 * tied to the "inverted" preference, an EditText prefilled with the current text, and, if any
 * history is stored, a "recent" header and a list. The list's adapter receives a copy of the
 * parsed history, a TextViewSetter aimed at the input and a HistoryDeleter for the list. A
 * pre-draw listener caps the list's height, and OK hands the input and the activity to
 * HistorySaveListener.
 */
package com.velvafen.signboard;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.HistorySaveListener;
import unnamed.InvertCheckListener;
import unnamed.ListViewRef;
import unnamed.TextViewSetter;

/**
 * Opens the text-edit dialog with the invert option and the list of recent texts.
 */
public final class EditDialogOpener implements View.OnLongClickListener {

    public final MainActivity activity;

    public EditDialogOpener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(final View v) {
        try {
            final MainActivity a = activity;

            final android.widget.EditText input = new android.widget.EditText(a);
            // Starts from the text currently shown, not the stored preference.
            input.setText(a.signboard.getText());
            input.setHint(a.getString(R.string.text_hint));
            input.setMinLines(1);
            // The multi-line flag lets Enter insert line breaks, which the history rows later
            // flatten to spaces.
            input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setTextColor(Color.WHITE);
            input.setHintTextColor(Color.GRAY);

            final CheckBox invertChk = new CheckBox(a);
            invertChk.setText(a.getString(R.string.invert));
            invertChk.setChecked(a.getPrefs().getBoolean("inverted", false));
            invertChk.setOnCheckedChangeListener(new InvertCheckListener(a));

            // History is stored as a JSON array string under "history", and a missing key parses
            // as empty. Malformed JSON throws a JSONException, which leaves this method through
            // rethrow.
            final JSONArray jsonHistory = new JSONArray(a.getPrefs().getString("history", "[]"));
            final ArrayList<String> historyList = new ArrayList<>();
            for (int index = 0; index < jsonHistory.length(); index++) {
                historyList.add(jsonHistory.getString(index));
            }

            final int dp16 = a.dpToPx(16);
            final LinearLayout container = new LinearLayout(a);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // There is no bottom padding, so the list or input runs down to the dialog's button
            // area.
            container.setPadding(dp16, dp16, dp16, 0);

            container.addView(invertChk, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final LinearLayout.LayoutParams lpInput = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpInput.topMargin = a.dpToPx(8);
            container.addView(input, lpInput);

            final ListViewRef listRef = new ListViewRef();
            // With empty history, no header or list is added and listRef.listView stays unset. The
            // height listener that reads it is attached only inside this branch.
            if (!historyList.isEmpty()) {
                final TextView tvHeader = new TextView(a);
                tvHeader.setText(a.getString(R.string.recent));
                tvHeader.setTextSize(12);
                tvHeader.setPadding(0, a.dpToPx(12), 0, a.dpToPx(4));

                final ListView listView = new ListView(a);
                // The adapter gets its own copy of the list, so deletions leave historyList
                // unchanged. The a.new form is needed because HistoryAdapter is an inner class
                // bound to the activity.
                listView.setAdapter(a.new HistoryAdapter(a, new ArrayList<>(historyList), new TextViewSetter(input), new HistoryDeleter(a, listView)));

                // Filled in before the pre-draw listener is registered, because that listener
                // reads the list through this holder.
                listRef.listView = listView;
                container.addView(tvHeader);

                listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(listView);

                // Runs after measurement, so the list's measured height is known when the cap is
                // computed.
                listView.getViewTreeObserver().addOnPreDrawListener(new HistoryListHeightLimiter(listRef, container, a));
            }

            // Cancel has no listener and only dismisses the dialog; only OK runs
            // HistorySaveListener.
            new AlertDialog.Builder(a)
                    .setView(container)
                    .setPositiveButton("OK", new HistorySaveListener(input, a))
                    .setNegativeButton("Cancel", null)
                    .show();

            // Returning true consumes the long press.
            return true;
        } catch (final Throwable thrown) {
            // The throw keyword tells Java that this branch ends here; rethrow itself never
            // returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so a checked
        // exception such as JSONException is thrown unchanged without being declared.
        throw (T) thrown;
    }
}
