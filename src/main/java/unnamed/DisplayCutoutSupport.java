/*
 * Writes the given mode into layoutInDisplayCutoutMode, a field that exists from Android API level
 * 28.
 */
package unnamed;

import android.view.WindowManager;

public abstract class DisplayCutoutSupport {
   public static void setCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
      params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
   }
}
