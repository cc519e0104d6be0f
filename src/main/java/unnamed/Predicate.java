/*
 * Single-method callback that takes and returns Object; callers cast the result, as removeWhere
 * does to Boolean.
 */
package unnamed;

public interface Predicate {
   Object test(Object value);
}
