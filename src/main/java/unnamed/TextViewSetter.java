/*
 * Wraps a view; as a Predicate it writes the given string into that view as an EditText and
 * returns the UNIT marker.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;

public final class TextViewSetter implements Predicate {
   public final KeyEvent.Callback view;

   public TextViewSetter(KeyEvent.Callback view) {
      this.view = view;
   }

   @Override
   public final Object test(Object s) {
      ((EditText) this.view).setText((String) s);
      return UnitMarker.UNIT;
   }
}
