/*
 * Abstract suspending collector of single values or whole iterators. Its two final helpers hand an
 * iterable or a sequence to emitAll and return Unit once that finishes without suspending. Under
 * RestrictsSuspension, suspending lambdas that take it as receiver can call only its own suspend
 * members.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.SinceKotlin;
import kotlin.coroutines.RestrictsSuspension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.Collection;
import java.util.Iterator;

@SinceKotlin(
   version = "1.3"
)
@RestrictsSuspension
public abstract class SuspendCollector<T> {
   @Nullable
   public abstract Object emit(T value, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   public abstract Object emitAll(@NotNull Iterator<? extends T> iterator, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   public final Object collectIterable(@NotNull Iterable<? extends T> iterable, @NotNull Continuation<? super Unit> $completion) {
      // Only a Collection can be checked for emptiness without iterating, so an empty one returns
      // Unit without calling emitAll; an empty iterable that is not a Collection still reaches
      // emitAll.
      if (iterable instanceof Collection && ((Collection)iterable).isEmpty()) {
         return Unit.INSTANCE;
      } else {
         Object result = this.emitAll(iterable.iterator(), $completion);
         // the suspension marker is handed back as is, otherwise the call is complete
         return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
      }
   }

   @Nullable
   public final Object collectFlow(@NotNull kotlin.sequences.Sequence<? extends T> flow, @NotNull Continuation<? super Unit> $completion) {
      // Unlike collectIterable, there is no empty shortcut here, so the sequence's iterator always
      // goes to emitAll.
      Object result = this.emitAll(flow.iterator(), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
