/*
 * Handles clicks for one history row. Each row creates two instances, one for the row and one for
 * its delete button, and both forward the row's text to the adapter's textSetter or deleter.
 */
package com.velvafen.signboard;

import android.view.View;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final byte type; // 0 for a click on the item, otherwise the delete button
    public final MainActivity.HistoryAdapter adapter;
    public final String item;

    public HistoryItemClickListener(MainActivity.HistoryAdapter adapter, String item, byte type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Any type other than 0 goes to the deleter, not only the value 1.
        if (type == 0) {
            adapter.textSetter.test(item);
        }
        else {
            adapter.deleter.test(item);
        }
    }
}
