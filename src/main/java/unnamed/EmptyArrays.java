/*
 * Holds a single shared zero-length Continuation<Unit> array, created once when the class is
 * initialized.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.JvmField;
import org.jetbrains.annotations.NotNull;

public final class EmptyArrays {
   @NotNull
   @JvmField
   public static final Continuation<Unit>[] EMPTY;

   static {
      EMPTY = new Continuation[0];
   }
}
