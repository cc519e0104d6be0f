/*
 * Opens the preferences on first request with double-checked locking: value holds the
 * UnitMarker.UNINITIALIZED sentinel until set, so an unlocked read returns a ready value, and
 * only a miss takes the lock and checks again before opening anything.
 */
package unnamed;

import android.content.Context;

import com.velvafen.signboard.MainActivity;

import java.io.Serializable;

/** Lazily opens the "signboard" shared preferences, initialised once under a lock. */
public final class PrefsLazy implements Serializable {
   public TextViewSetter initializer;
   /**
    * Volatile so that the unlocked read in getPreferences sees a fully stored value.
    */
   public volatile Object value;
   public final Object lock;

   public PrefsLazy(TextViewSetter initializer) {
      this.initializer = initializer;
      this.value = UnitMarker.UNINITIALIZED;
      this.lock = this;
   }

   public final Object getPreferences() {
      Object current = this.value;
      if (current != UnitMarker.UNINITIALIZED) {
         return current;
      }

      Object result;
      synchronized(this.lock) {
         result = this.value;
         if (result == UnitMarker.UNINITIALIZED) {
            // The activity is reached through the initializer's view field.
            result = ((MainActivity) this.initializer.view).getSharedPreferences("signboard", Context.MODE_PRIVATE);
            this.value = result;
            // Dropping the initializer releases the activity it holds once the value exists.
            this.initializer = null;
         }
      }

      return result;
   }

   @Override
   public final String toString() {
      if (this.value != UnitMarker.UNINITIALIZED) {
         return String.valueOf(this.getPreferences());
      }

      return "Lazy value not initialized yet.";
   }
}
