/*
 * Predicate that compares each string with a fixed target; HistorySaveListener uses mode 0 to drop
 * existing copies of newly saved text.
 */
package unnamed;

public final class StringMatcher implements Predicate {
   public final byte mode;
   public final String target;

   public StringMatcher(String target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object test(Object value) {
      boolean matches = false;
      // A non-String argument fails this cast with ClassCastException.
      String s = (String)value;
      switch (this.mode) {
         case 0:
            // Null-safe equality
            if (s == null) {
               if (this.target == null) {
                  matches = true;
               }
               break;
            }
            matches = s.equals(this.target);
            break;
         default:
            if (s != null) {
               matches = s.equals(this.target);
            }
            break;
      }

      return matches;
   }
}
