/*
 * Stores the checkbox state under the "inverted" preference, then has the activity reapply
 * colours. apply updates the in-memory preferences at once, so applyColors can read the new value.
 */
package unnamed;

import android.widget.CompoundButton;

import com.velvafen.signboard.MainActivity;

public final class InvertCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final MainActivity activity;

   public InvertCheckListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      this.activity.getPrefs().edit().putBoolean("inverted", isChecked).apply();
      this.activity.applyColors();
   }
}
