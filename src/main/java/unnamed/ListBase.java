/*
 * Base of the static list helpers in CollectionFilter; it adds nothing of its own.
 */
package unnamed;

public abstract class ListBase {
}
