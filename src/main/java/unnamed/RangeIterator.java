/*
 * Walks an arithmetic sequence whose final value must be reachable from first by whole steps, as
 * IntProgression arranges. inRange tells whether an element remains, and current holds the next
 * one.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RangeIterator implements Iterator {
   public final int step;
   public final int end;
   public boolean inRange;
   public int current;

   public RangeIterator(int first, int last, int step) {
      this.step = step;
      this.end = last;
      boolean hasElements = false;
      // The range is empty when step points away from last, for example first 3, last 1, step 1.
      // In that case current is parked at last and inRange is false.
      if (step > 0 ? first <= last : first >= last) {
         hasElements = true;
      }

      this.inRange = hasElements;
      this.current = !hasElements ? last : first;
   }

   @Override
   public final boolean hasNext() {
      return this.inRange;
   }

   @Override
   public final Object next() {
      return this.nextInt();
   }

   public final int nextInt() {
      int value = this.current;
      // Reaching end yields it once and clears inRange; a further call finds current still at end
      // and throws.
      if (value == this.end) {
         if (!this.inRange) {
            throw new NoSuchElementException();
         }

         this.inRange = false;
         return value;
      }

      // Stopping relies on equality with end, so end has to lie on the step grid.
      this.current = this.step + value;
      return value;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
