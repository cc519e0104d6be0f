/*
 * Adds nothing to Helpers; the inherited static helpers can also be called through this class
 * name.
 */
package unnamed;

public abstract class ExtendedHelpers extends Helpers {
}
