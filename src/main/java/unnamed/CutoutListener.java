/*
 * Passes the window's current display cutout rectangles to the signboard view on every insets
 * change, and returns the insets unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.velvafen.signboard.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class CutoutListener implements View.OnApplyWindowInsetsListener {
   public final MainActivity activity;

   public CutoutListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
      AutoFitTextView signboard = this.activity.signboard;
      // A null signboard means the activity has not created it yet; throwUninitialized always
      // throws, so the throw null is never reached and only satisfies the compiler.
      if (signboard == null) {
         Helpers.throwUninitialized("signboard");
         throw null;
      }

      // Below API 28, or when there is no cutout, the empty list is passed, which replaces any
      // earlier cutouts.
      List cutouts = EmptyList.INSTANCE;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         DisplayCutout displayCutout = insets.getDisplayCutout();
         if (displayCutout != null) {
            List<Rect> boundingRects = displayCutout.getBoundingRects();
            ArrayList nonEmpty = new ArrayList<>();
            cutouts = nonEmpty;
            for (Rect rect : boundingRects) {
               // Empty rectangles are left out, so they neither narrow text spans nor block text
               // in the signboard.
               if (!rect.isEmpty()) {
                  nonEmpty.add(rect);
               }
            }
         }
      }

      signboard.setCutouts(cutouts);
      return insets;
   }
}
