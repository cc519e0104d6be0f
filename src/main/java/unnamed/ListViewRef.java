/*
 * Mutable holder for one ListView reference; toString prints the view, or "null" when unset.
 */
package unnamed;

import android.widget.ListView;

import java.io.Serializable;

public final class ListViewRef implements Serializable {
   public ListView listView;

   @Override
   public final String toString() {
      return String.valueOf(this.listView);
   }
}
