/*
 * Filters an ArrayList in place with a read pointer and a write pointer, so no second list is
 * allocated.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CollectionFilter extends ListBase {
   /** Removes in place every element for which the predicate returns true. */
   public static void removeWhere(ArrayList list, Predicate predicate) {
      // On an empty list lastIndex is -1, so the compaction loop is skipped, index stays 0 and the
      // tail step removes nothing.
      int lastIndex = list.size() - 1;
      int index = 0;
      if (lastIndex >= 0) {
         int writeIndex = 0;

         // Compact the kept elements to the front of the list
         while (true) {
            Object element = list.get(index);
            // The predicate's result is cast to Boolean, so a predicate returning anything else
            // throws ClassCastException.
            if (!(Boolean)predicate.test(element)) {
               if (writeIndex != index) {
                  list.set(writeIndex, element);
               }

               ++writeIndex;
            }

            // After the last element, index becomes writeIndex, the new size. For example,
            // removing a from [a,b,a] copies b to slot 0, giving [b,b,a] with writeIndex 1.
            if (index == lastIndex) {
               index = writeIndex;
               break;
            }

            ++index;
         }
      }

      // Drop the leftover tail
      if (index < list.size()) {
         int removeIndex = list.size() - 1;
         if (index <= removeIndex) {
            // Removes from the end backwards down to index, so no ArrayList removal has to shift
            // elements.
            while (true) {
               list.remove(removeIndex);
               if (removeIndex == index) {
                  return;
               }

               --removeIndex;
            }
         }
      }
   }
}
