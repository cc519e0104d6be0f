/*
 * Builds the app's only screen in code: a full-window FrameLayout holding an AutoFitTextView that
 * shows the text saved in SharedPreferences, with 24dp padding and the screen kept awake. Colours
 * come from the "inverted" preference through applyColors, which reads the root and signboard
 * fields, so those must be set first. A long press passes control to EditDialogOpener, whose
 * dialog shows saved history through the inner HistoryAdapter. Each row's tap and its delete
 * button are routed to HistoryItemClickListener, which reaches back into the adapter's textSetter
 * and deleter.
 */
package com.velvafen.signboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AutoFitTextView;
import unnamed.CutoutListener;
import unnamed.DisplayCutoutSupport;
import unnamed.PrefsLazy;
import unnamed.TextViewSetter;

/**
 * Single-screen signboard: one full-screen view that displays the user's
 * message, with an edit dialog opened by a long press.
 */
public final class MainActivity extends Activity {

    /**
     * Used both as the ArrayAdapter layout resource, which getView never inflates, and as the zero
     * width that lets the text view's layout weight claim the leftover row space.
     */
    public static final int ZERO = 0;

    /**
     * Assigned only in onCreate; applyColors and EditDialogOpener dereference these fields, so
     * they must not run before onCreate has built the views.
     */
    public FrameLayout root;
    public AutoFitTextView signboard;

    // Lazily created SharedPreferences.
    public final PrefsLazy prefsProvider = new PrefsLazy(new TextViewSetter(this));

    /**
     * Casts whatever the lazy provider returns to SharedPreferences, so the "text", "inverted" and
     * "history" keys used across these classes are reached through this one accessor.
     */
    public final SharedPreferences getPrefs() {
        return (SharedPreferences) prefsProvider.getPreferences();
    }

    // Helper to convert dp to px
    public final int dpToPx(final int dp) {
        // Multiplies by the display density and truncates toward zero, so at density 2.625, 8dp
        // gives 21 px and 300dp gives 787.5, stored as 787; at density 1.0 the dp value comes back
        // unchanged.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public final void applyColors() {
        // A missing key counts as false, which gives white text on a black background.
        final boolean inverted = getPrefs().getBoolean("inverted", false);
        if (inverted) {
            root.setBackgroundColor(Color.WHITE);
            signboard.setTextColor(Color.BLACK);
        } else {
            root.setBackgroundColor(Color.BLACK);
            signboard.setTextColor(Color.WHITE);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cutout modes exist only from API 28; API 30 and later get ALWAYS, while 28 and 29 get
        // SHORT_EDGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            final int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            DisplayCutoutSupport.setCutoutMode(lp, mode);
            // The edited attributes must be written back to the window before the cutout mode
            // takes effect.
            window.setAttributes(lp);
        }

        root = new FrameLayout(this);
        // Keeps the display on for as long as this view is visible.
        root.setKeepScreenOn(true);

        final int padding = dpToPx(24);
        signboard = new AutoFitTextView(this);
        // Falls back to the default_text resource when nothing is stored; a stored null becomes an
        // empty string on the next line.
        final String savedText = getPrefs().getString("text", getString(R.string.default_text));
        signboard.setText(savedText != null ? savedText : "");
        signboard.setPadding(padding, padding, padding, padding);
        signboard.setClickable(true);
        // A long press anywhere on the text opens the edit dialog.
        signboard.setOnLongClickListener(new EditDialogOpener(this));
        root.addView(signboard, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        setContentView(root);
        // Runs after both views exist and are attached, because it sets colours on each of them.
        applyColors();

        root.setOnApplyWindowInsetsListener(new CutoutListener(this));
        // Requests a fresh insets dispatch so the newly installed CutoutListener receives insets.
        root.requestApplyInsets();
    }

    // Adapter that shows history items and handles item clicks and the delete button
    final class HistoryAdapter extends ArrayAdapter<String> {
        /**
         * The same list passed to the ArrayAdapter constructor, so HistoryDeleter's remove on it
         * changes what the adapter counts and shows after notifyDataSetChanged.
         */
        public final java.util.ArrayList<String> items;
        /**
         * Reached through the adapter by HistoryItemClickListener: textSetter on a row tap,
         * deleter on the delete button.
         */
        public final TextViewSetter textSetter;
        public final HistoryDeleter deleter;

        public HistoryAdapter(
                final Context ctx,
                final java.util.ArrayList<String> items,
                final TextViewSetter textSetter,
                final HistoryDeleter deleter) {
            // The resource id is never used, because getView builds each row itself.
            super(ctx, ZERO, items);
            this.items = items;
            this.textSetter = textSetter;
            this.deleter = deleter;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            final String item = items.get(position);
            final LinearLayout row = new LinearLayout(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dpToPx(48));

            final android.util.TypedValue tv = new android.util.TypedValue();
            // With resolveRefs true, resourceId holds the theme's selectable-background drawable,
            // which gives the row touch feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            row.setBackground(getDrawable(tv.resourceId));

            // Type 0 means a tap on the row itself.
            row.setOnClickListener(new HistoryItemClickListener(this, item, (byte) 0));

            final TextView tvItem = new TextView(getContext());
            // Newlines become spaces so that multi-line entries wrap as one line of text, capped
            // at two lines with a trailing ellipsis.
            tvItem.setText(item.replace('\n', ' '));
            tvItem.setMaxLines(2);
            tvItem.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width plus weight 1 lets the text fill all the space left after the 48dp delete
            // button.
            tvItem.setLayoutParams(new LinearLayout.LayoutParams(ZERO, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            tvItem.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
            row.addView(tvItem);

            final Button del = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            del.setText(del.getContext().getString(R.string.delete));
            del.setTextSize(18);
            // Both TextView.setMinWidth and View.setMinimumWidth are cleared, so the borderless
            // style's minimum width cannot push the button wider than 48dp.
            del.setMinWidth(0);
            del.setMinimumWidth(0);
            del.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48)));
            // Keeps focus on the row rather than the button inside it.
            del.setFocusable(false);
            del.setFocusableInTouchMode(false);
            // Type 1 routes the click to the deleter instead of the text setter.
            del.setOnClickListener(new HistoryItemClickListener(this, item, (byte) 1));
            row.addView(del);

            return row;
        }
    }
}
