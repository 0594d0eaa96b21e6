/*
 * Declares the abstract receiver scope for deep-recursive functions. Both callRecursive overloads
 * take a Continuation, so in compiled form they are suspending calls that return either a value or
 * a suspension marker. RestrictsSuspension lets code in the scope suspend only through members of
 * this scope.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.DeepRecursiveFunction;
import kotlin.ReplaceWith;
import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.DeprecationLevel;

@kotlin.WasExperimental(
   markerClass = ExperimentalStdlibApi.class
)
@SinceKotlin(
   version = "1.7"
)
@kotlin.coroutines.RestrictsSuspension
public abstract class DeepRecursiveScope<T, R> {
   /**
    * Lets subclasses construct the scope while the no-argument constructor stays private.
    */
   public DeepRecursiveScope(DefaultConstructorMarker marker) {
      this();
   }

   @kotlin.Deprecated(
      level = DeprecationLevel.ERROR,
      message = "'invoke' should not be called from DeepRecursiveScope. Use 'callRecursive' to do recursion in the heap instead of the call stack.",
      replaceWith = @ReplaceWith(
   expression = "this.callRecursive(value)",
   imports = {}
)
   )
   @NotNull
   public final Void invoke(@NotNull DeepRecursiveFunction<?, ?> $this$invoke, @Nullable Object value) {
      Intrinsics.checkNotNullParameter($this$invoke, "<this>");
      // Every call ends here after the receiver check, and the ERROR-level deprecation already
      // rejects Kotlin calls at compile time.
      throw new UnsupportedOperationException("Should not be called from DeepRecursiveScope");
   }

   private DeepRecursiveScope() {}

   @Nullable
   public abstract <U, S> Object callRecursive(@NotNull DeepRecursiveFunction<U, S> function, U value, @NotNull Continuation<? super S> continuation);

   @Nullable
   public abstract Object callRecursive(T value, @NotNull Continuation<? super R> continuation);
}
