/*
 * Deletes one history entry in two places. It rewrites the "history" JSON array in preferences
 * without the entry, then removes the entry from the open dialog's HistoryAdapter list and
 * refreshes the view.
 */
package com.velvafen.signboard;

import android.content.SharedPreferences;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.CollectionFilter;
import unnamed.Predicate;
import unnamed.StringMatcher;
import unnamed.UnitMarker;

/**
 * Deletes a history item (removes from list and prefs).
 */
public final class HistoryDeleter implements Predicate {
    public final MainActivity activity;
    public final ListView listView;

    public HistoryDeleter(MainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final Object test(final Object obj) {
        try {
            final String item = (String) obj;
            final MainActivity a = activity;
            // Works from the stored array rather than the adapter's list, so preferences remain
            // the source for what gets written back.
            final JSONArray j = new JSONArray(a.getPrefs().getString("history", "[]"));
            final ArrayList<String> hist = new ArrayList<>();
            for (int idx = 0; idx < j.length(); idx++) {
                hist.add(j.getString(idx));
            }
            final ArrayList<String> historyCopy = new ArrayList<>(hist);
            // The copy is filtered by CollectionFilter.removeWhere with a StringMatcher built from
            // the tapped item.
            CollectionFilter.removeWhere(historyCopy, new StringMatcher(item, (byte) 1));

            final JSONArray arr = new JSONArray(historyCopy);
            final SharedPreferences.Editor editor = a.getPrefs().edit();
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.putString("history", arr.toString()).apply();

            // remove from listView if exists
            final MainActivity.HistoryAdapter adapter = (MainActivity.HistoryAdapter) listView.getAdapter();
            // The cast needs listView to carry a HistoryAdapter. ArrayList.remove(Object) drops
            // only the first equal entry, so with ["a", "a"] one "a" stays visible.
            adapter.items.remove(item);
            adapter.notifyDataSetChanged();
            return UnitMarker.UNIT;
        } catch (final Throwable thrown) {
            // Passes JSONException and any other throwable up unchanged through the same generic
            // trick.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
