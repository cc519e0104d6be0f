/*
 * Describes an inclusive integer range with a step, normalised at construction so that last lies
 * exactly on the grid first, first+step, and so on. RangeIterator relies on that grid to stop.
 * Each iterator call builds a new RangeIterator, and isEmpty, equals and hashCode all rest on the
 * test first > last.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgression implements Iterable {
   public final int first;
   public final int last;
   public final int step;
   /**
    * The range 1..0, returned by Helpers.until when it needs an empty range.
    */
   public static final IntProgression EMPTY = new IntProgression(1, 0, 1);

   public IntProgression(int first, int last, int step) {
      if (step == 0) {
         throw new IllegalArgumentException("Step must be non-zero.");
      }
      // Rejected because negating MIN_VALUE, as the negative-step branch does, overflows back to
      // itself.
      if (step == Integer.MIN_VALUE) {
         throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
      }

      this.first = first;
      // Move the last element onto the step grid that starts at first
      if (step > 0) {
         if (first < last) {
            int lastMod = last % step;
            int lastRem = lastMod < 0 ? lastMod + step : lastMod;
            int firstMod = first % step;
            int diff = (lastRem - (firstMod < 0 ? firstMod + step : firstMod)) % step;
            last -= diff < 0 ? diff + step : diff;
         }
      } else {
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }

         // For a negative step the same rounding moves last up toward first. For example, first
         // 10, last 1, step -4 gives remainders 2 and 1, a difference of 1 and last 2, so the
         // range is 10, 6, 2.
         if (first > last) {
            int negatedStep = -step;
            int firstMod = first % negatedStep;
            int firstRem = firstMod < 0 ? firstMod + negatedStep : firstMod;
            int lastMod = last % negatedStep;
            int diff = (firstRem - (lastMod < 0 ? lastMod + negatedStep : lastMod)) % negatedStep;
            last += diff < 0 ? diff + negatedStep : diff;
         }
      }

      this.last = last;
      this.step = step;
   }

   @Override
   public final Iterator iterator() {
      return new RangeIterator(this.first, this.last, this.step);
   }

   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof IntProgression) {
         // Two ranges that both test empty are equal whatever their bounds; otherwise only first
         // and last are compared, never step.
         if (!this.isEmpty() || !((IntProgression)other).isEmpty()) {
            IntProgression progression = (IntProgression)other;
            if (this.first != progression.first || this.last != progression.last) {
               return false;
            }
         }

         return true;
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Every range that tests empty hashes to -1, matching equals.
      if (this.isEmpty()) {
         return -1;
      }

      return this.first * 31 + this.last;
   }

   @Override
   public final String toString() {
      return this.first + ".." + this.last;
   }
}
