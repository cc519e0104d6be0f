/*
 * Unchecked exception carrying the lateinit message that Helpers.throwUninitialized builds and
 * throws.
 */
package unnamed;

public final class UninitializedPropertyException extends RuntimeException {
   public UninitializedPropertyException(String message) {
      super(message);
   }
}
