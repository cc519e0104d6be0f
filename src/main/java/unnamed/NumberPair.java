/*
 * Pair of Numbers with value equality, used by AutoFitTextView.availableSpan to return a left and
 * a right x bound.
 */
package unnamed;

import java.io.Serializable;

public final class NumberPair implements Serializable {
   public final Number first;
   public final Number second;

   public NumberPair(Number first, Number second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NumberPair) {
            NumberPair pair = (NumberPair)other;
            // Compares with equals, so Float 1.0 and Integer 1 differ; a null component throws
            // NullPointerException here and in hashCode.
            if (this.first.equals(pair.first) && this.second.equals(pair.second)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return this.first.hashCode() * 31 + this.second.hashCode();
   }

   @Override
   public final String toString() {
      return "(" + this.first + ", " + this.second + ")";
   }
}
