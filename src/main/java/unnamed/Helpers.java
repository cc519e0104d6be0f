/*
 * Holds small runtime helpers: rounding that rejects NaN, a half-open range builder, and the
 * thrower used when a required property is still null. throwUninitialized trims its own frames
 * from the stack trace and rethrows through sneakyThrow, whose unchecked generic cast lets any
 * Throwable escape without a throws clause.
 */
package unnamed;

import java.util.Arrays;

public abstract class Helpers {
   public static final Object[] EMPTY_ARRAY = new Object[0];

   public static final int roundToInt(float value) {
      if (Float.isNaN(value)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      } else {
         // Math.round would map NaN to 0, hence the check above; infinities clamp to the int
         // limits.
         return Math.round(value);
      }
   }

   /** Throws for a lateinit property that was read before being set, hiding this class's frames from the trace. */
   public static final void throwUninitialized(String propertyName) {
      try {
         String message = "lateinit property " + propertyName + " has not been initialized";
         Throwable exception = new UninitializedPropertyException(message);
         String className = Helpers.class.getName();
         StackTraceElement[] stackTrace = exception.getStackTrace();
         int length = stackTrace.length;
         // A value of -1 means no frame belongs to this class; after the increment the copy starts
         // at 0 and keeps the whole trace.
         int lastOwnFrame = -1;

         for(int index = 0; index < length; ++index) {
            if (className.equals(stackTrace[index].getClassName())) {
               lastOwnFrame = index;
            }
         }

         // The kept trace starts just after the deepest Helpers frame, so the top frame is the
         // method that read the property.
         lastOwnFrame++;
         exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastOwnFrame, length));
         throw exception;
      } catch (Throwable thrown) {
         // The catch also receives the exception just thrown and passes it on unchanged.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds start..end-1. When end is Integer.MIN_VALUE, end-1 would wrap to MAX_VALUE, so EMPTY
    * is returned instead. For example, until(0, 3) is 0..2 and until(0, 0) is the empty 0..-1.
    */
   public static final IntProgression until(int start, int end) {
      if (end <= Integer.MIN_VALUE) {
         return IntProgression.EMPTY;
      } else {
         return new IntProgression(start, end - 1, 1);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure removes the cast to T, so the original Throwable is thrown as is; the return type
      // lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
