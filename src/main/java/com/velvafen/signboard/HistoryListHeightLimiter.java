/*
 * Shrinks the edit dialog's history list once, just before it is drawn, so the list fits beside
 * the rest of the dialog.
 */
package com.velvafen.signboard;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import unnamed.ListViewRef;

public final class HistoryListHeightLimiter implements ViewTreeObserver.OnPreDrawListener {
   public final ListViewRef listRef;
   public final LinearLayout container;
   public final MainActivity activity;

   public HistoryListHeightLimiter(ListViewRef listRef, LinearLayout container, MainActivity activity) {
      this.listRef = listRef;
      this.container = container;
      this.activity = activity;
   }

   // Limits the history list height so the dialog fits on screen.
   @Override
   public final boolean onPreDraw() {
      // Unregisters itself first, so the cap is applied on the first pre-draw only.
      this.listRef.listView.getViewTreeObserver().removeOnPreDrawListener(this);
      int availableHeight = (int) (this.container.getResources().getDisplayMetrics().heightPixels * 0.9);
      availableHeight -= this.activity.dpToPx(300);
      // Example with heightPixels 2400 and density 2.625: the cap is 2160 − 787 = 1373 px, so a
      // list measured at 2000 px shrinks to 1373 and one measured at 600 stays at 600.
      int height = Math.min(this.listRef.listView.getMeasuredHeight(), availableHeight);
      // The new params request another layout pass.
      this.listRef.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
      return true;
   }
}
