/*
 * The shared immutable empty list: AutoFitTextView's initial cutouts and CutoutListener's "no
 * cutout", compared with incoming lists by equals.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyList {
   public static final List INSTANCE = Collections.emptyList();
}
