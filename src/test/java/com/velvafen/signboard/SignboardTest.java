/*
 * One test for each job of the app, through the real MainActivity and its dialog's own views, then
 * the rules those jobs rest on.
 */
package com.velvafen.signboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AutoFitTextView;
import unnamed.CollectionFilter;
import unnamed.Helpers;
import unnamed.RangeIterator;
import unnamed.StringMatcher;

/**
 * Robolectric hosts each test on a 411x891 dp xxhdpi screen with native graphics, so text
 * measurement and drawing go through real graphics code rather than placeholder sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignboardTest {

    /**
     * Tests read the "history" and "inverted" keys straight from this private "signboard"
     * preferences file to check what the activity stored.
     */
    private static SharedPreferences prefs(final MainActivity activity) {
        return activity.getSharedPreferences("signboard", Context.MODE_PRIVATE);
    }

    /**
     * The activity is built but not started, so a non-null history string is committed before
     * setup() runs the lifecycle that reads it. commit() is synchronous, so the value is written
     * in time. A null history leaves the key unset.
     */
    private static ActivityController<MainActivity> launch(final String history) {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (history != null) {
            prefs(controller.get()).edit().putString("history", history).commit();
        }
        return controller.setup();
    }

    /**
     * A long press on the sign opens the dialog. Idling the main looper runs any posted work
     * first, so getLatestDialog returns the dialog that was just shown.
     */
    private static AlertDialog openDialog(final MainActivity activity) {
        activity.signboard.performLongClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Pre-order depth-first walk that visits the view before its children. Matches are collected
     * in layout-tree order into the caller's list, which is also returned.
     */
    private static <T extends View> List<T> find(final View view, final Class<T> type, final List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Takes the first match in tree order. It throws IndexOutOfBoundsException when the dialog
     * holds no view of that type.
     */
    private static <T extends View> T first(final AlertDialog dialog, final Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    /**
     * This cast assumes the root background is a ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int background(final MainActivity activity) {
        return ((ColorDrawable) activity.root.getBackground()).getColor();
    }

    /**
     * The helper fills the input and presses OK, then idles the looper so the sign text and stored
     * history are updated before the caller asserts.
     */
    private static void save(final MainActivity activity, final String text) {
        final AlertDialog dialog = openDialog(activity);
        first(dialog, EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null when the key was never written.
     */
    private static String history(final MainActivity activity) {
        return prefs(activity).getString("history", null);
    }

    @Test
    public void showsTheSavedTextFittedWhiteOnBlackWithTheScreenKeptOn() {
        final MainActivity activity = launch(null).get();
        final AutoFitTextView sign = activity.signboard;
        // Drawing once makes the sign compute its fitted size before it is inspected.
        sign.draw(new Canvas(Bitmap.createBitmap(sign.getWidth(), sign.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(activity.getString(R.string.default_text), sign.getText());
        assertEquals(Color.BLACK, background(activity));
        assertEquals(Color.WHITE, sign.getTextColor());
        assertTrue(activity.root.getKeepScreenOn());
        // At xxhdpi with font scale 1, 400sp is 1200px and 24sp is 72px. The size must exceed 72px
        // and fit. The next check also requires that either the cap was reached or one pixel more
        // no longer fits, so the chosen size is the largest that fits to within 1px.
        final float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 400, activity.getResources().getDisplayMetrics());
        assertTrue(sign.textSize > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, activity.getResources().getDisplayMetrics()));
        assertTrue(sign.fits(sign.textSize));
        assertFalse(sign.textSize < max && sign.fits(sign.textSize + 1));
        // Empty lines are kept, including the one after the trailing newline, so "a\n\nb\n"
        // becomes four lines.
        sign.setText("a\n\nb\n");
        assertEquals(Arrays.asList("a", "", "b", ""), sign.lines);
    }

    @Test
    public void longPressOpensTheDialogWithInvertInputAndRecentRows() {
        // The stored entry contains a newline, and its row shows it joined by a space as "one
        // two".
        final MainActivity activity = launch("[\"one\\ntwo\"]").get();
        final AlertDialog dialog = openDialog(activity);
        assertTrue(dialog.isShowing());
        assertFalse(first(dialog, CheckBox.class).isChecked());
        assertEquals(activity.signboard.getText(), first(dialog, EditText.class).getText().toString());
        final List<String> texts = new ArrayList<>();
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        assertTrue(texts.containsAll(Arrays.asList(activity.getString(R.string.recent), "one two", activity.getString(R.string.delete))));
        // A non-negative height means the list got a fixed pixel height rather than MATCH_PARENT
        // (-1) or WRAP_CONTENT (-2).
        assertTrue(first(dialog, ListView.class).getLayoutParams().height >= 0);
    }

    @Test
    public void okShowsAndStoresTheTextAndCancelChangesNothing() {
        final ActivityController<MainActivity> controller = launch(null);
        save(controller.get(), "Sale");
        assertEquals("Sale", controller.get().signboard.getText());
        assertEquals("[\"Sale\"]", history(controller.get()));
        // The second dialog is edited and then cancelled. recreate() rebuilds the activity from
        // preferences, so "Sale" surviving in both text and history shows that cancel wrote
        // nothing.
        final AlertDialog dialog = openDialog(controller.get());
        first(dialog, EditText.class).setText("Other");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        final MainActivity restarted = controller.recreate().get();
        assertEquals("Sale", restarted.signboard.getText());
        assertEquals("[\"Sale\"]", history(restarted));
    }

    @Test
    public void invertCheckboxStoresAndRecoloursAtOnce() {
        final MainActivity activity = launch(null).get();
        final CheckBox invert = first(openDialog(activity), CheckBox.class);
        // Each click stores "inverted" and swaps the colours at once, without OK. The getBoolean
        // defaults are the opposite of the expected value, so the key must really be written.
        invert.performClick();
        assertTrue(prefs(activity).getBoolean("inverted", false));
        assertEquals(Color.WHITE, background(activity));
        assertEquals(Color.BLACK, activity.signboard.getTextColor());
        invert.performClick();
        assertFalse(prefs(activity).getBoolean("inverted", true));
        assertEquals(Color.BLACK, background(activity));
    }

    @Test
    public void tappingARecentRowPutsItsTextInTheInput() {
        final AlertDialog dialog = openDialog(launch("[\"one\\ntwo\",\"three\"]").get());
        // Row index 1 is the second entry, "three". getChildAt returns a row only because the list
        // was laid out when the dialog showed.
        first(dialog, ListView.class).getChildAt(1).performClick();
        assertEquals("three", first(dialog, EditText.class).getText().toString());
    }

    @Test
    public void deleteButtonRemovesTheEntryFromPrefsAndList() {
        final MainActivity activity = launch("[\"a\",\"b\",\"c\"]").get();
        final ListView list = first(openDialog(activity), ListView.class);
        // The delete button inside the second row removes "b" from both the stored JSON and the
        // adapter, leaving two rows.
        find(list.getChildAt(1), Button.class, new ArrayList<>()).get(0).performClick();
        assertEquals("[\"a\",\"c\"]", history(activity));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void cutoutInsetsReachTheSignAndInsetsWithoutOneClearThem() {
        final MainActivity activity = launch(null).get();
        final Rect notch = new Rect(500, 0, 700, 100);
        // The cutout has a 100px top inset and a single bounding rect on the top edge. The
        // constructor takes the left, top, right and bottom rects in that order.
        final DisplayCutout cutout = new DisplayCutout(Insets.of(0, 100, 0, 0), null, notch, null, null);
        activity.root.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(Arrays.asList(notch), activity.signboard.cutouts);
        // Insets without a display cutout must empty the sign's cutouts rather than keep the old
        // notch.
        activity.root.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertTrue(activity.signboard.cutouts.isEmpty());
    }

    @Test
    public void historyKeepsFiveWithTheSavedTextFirstAndNoCopies() {
        final MainActivity activity = launch("[\"a\",\"b\",\"c\",\"d\",\"e\"]").get();
        // "c" is already stored, so it moves to the front and the count stays five. "f" is new, so
        // it goes first and the oldest entry "e" drops to keep five.
        save(activity, "c");
        assertEquals("[\"c\",\"a\",\"b\",\"d\",\"e\"]", history(activity));
        save(activity, "f");
        assertEquals("[\"f\",\"c\",\"a\",\"b\",\"d\"]", history(activity));
    }

    @Test
    public void malformedHistoryReachesTheCallerAsJsonException() {
        // Invalid JSON does not fail the launch. The JSONException appears only when the long
        // press opens the dialog and the history is parsed.
        final MainActivity activity = launch("not json").get();
        assertThrows(JSONException.class, () -> activity.signboard.performLongClick());
    }

    @Test
    public void removeWhereDropsEveryMatchAndKeepsOrder() {
        final ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b", "a", "c", "a"));
        // All three "a" entries go, and "b" and "c" keep their order. An empty list stays empty
        // without error.
        CollectionFilter.removeWhere(list, new StringMatcher("a", (byte) 1));
        assertEquals(Arrays.asList("b", "c"), list);
        final ArrayList<String> empty = new ArrayList<>();
        CollectionFilter.removeWhere(empty, new StringMatcher("a", (byte) 0));
        assertTrue(empty.isEmpty());
    }

    @Test
    public void untilRangesCoverTheHistoryIndices() {
        // until(0, 0) yields nothing. The loop runs for end = 1 and end = 3. For each, inRange
        // turns false after the last value end-1, and one more nextInt throws.
        assertFalse(Helpers.until(0, 0).iterator().hasNext());
        for (int end = 1; end <= 3; end += 2) {
            final RangeIterator iterator = (RangeIterator) Helpers.until(0, end).iterator();
            final List<Integer> seen = new ArrayList<>();
            while (iterator.inRange) {
                seen.add(iterator.nextInt());
            }
            assertEquals(end, seen.size());
            assertEquals(end - 1, (int) seen.get(end - 1));
            assertThrows(NoSuchElementException.class, iterator::nextInt);
        }
    }

    @Test
    public void availableSpanAndFitsAvoidSideAndMiddleCutouts() {
        // With no padding the sign is 1000x400, with corner cutouts at 0..100 x 0..50 and
        // 900..1000 x 350..400. availableSpan(top, bottom) returns the free horizontal span for
        // that band. Band 0..50 starts at 100, band 300..400 ends at 900, and band 100..300
        // touches neither cutout, so it starts at 0.
        final AutoFitTextView sign = launch(null).get().signboard;
        sign.setPadding(0, 0, 0, 0);
        sign.layout(0, 0, 1000, 400);
        sign.setText("Hi");
        sign.setCutouts(Arrays.asList(new Rect(0, 0, 100, 50), new Rect(900, 350, 1000, 400)));
        assertEquals(100f, sign.availableSpan(0, 50).first.floatValue(), 0f);
        assertEquals(1000f, sign.availableSpan(0, 50).second.floatValue(), 0f);
        assertEquals(900f, sign.availableSpan(300, 400).second.floatValue(), 0f);
        assertEquals(0f, sign.availableSpan(100, 300).first.floatValue(), 0f);
        assertTrue(sign.fits(100));
        // A 40x20 rect in the middle, centred at 500,200, blocks size 100 even though the two
        // corner cutouts did not.
        sign.setCutouts(Arrays.asList(new Rect(480, 190, 520, 210)));
        assertFalse(sign.fits(100));
    }
}
