/*
 * Supplies two singleton instances that callers compare by reference; the byte only picks the
 * toString text.
 */
package unnamed;

/** Marker values: kind 0 marks a lazy value that is not initialised yet, kind 1 stands for Kotlin's Unit. */
public final class UnitMarker {
   public static final UnitMarker UNINITIALIZED = new UnitMarker((byte)0);
   public static final UnitMarker UNIT = new UnitMarker((byte)1);
   public final byte value;

   public UnitMarker(byte value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      // Kind 1 (UNIT) prints as kotlin.Unit, while kind 0 (UNINITIALIZED) falls back to Object's
      // identity text.
      switch (this.value) {
         case 1:
            return "kotlin.Unit";
         default:
            return super.toString();
      }
   }
}
