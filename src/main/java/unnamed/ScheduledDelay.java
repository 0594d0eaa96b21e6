/*
 * Coroutine Delay extension that adds formatDelay, which renders a delay in milliseconds as text.
 * DefaultImpls holds static bridges that pass the default delay and invokeOnTimeout on to Delay's
 * own DefaultImpls. This is the form Kotlin interface defaults take when reached from Java.
 */
package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlin.coroutines.Continuation;
import kotlin.DeprecationLevel;
import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface ScheduledDelay extends Delay {
	@NotNull
	String formatDelay(long delayMs);

	final class DefaultImpls {
		@kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
		@Nullable
		public static Object delay(@NotNull ScheduledDelay self, long timeMs, @NotNull Continuation<? super kotlin.Unit> cs) {
			Object o = Delay.DefaultImpls.delay(self, timeMs, cs);
			// The suspension marker is passed through unchanged so the caller suspends; any other
			// result is replaced by Unit.
			if (o == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return o;
			return kotlin.Unit.INSTANCE;
		}

		@NotNull
		public static kotlinx.coroutines.DisposableHandle invokeOnTimeout(@NotNull ScheduledDelay self, long timeMs, @NotNull Runnable block, @NotNull CoroutineContext context) {
			return Delay.DefaultImpls.invokeOnTimeout(self, timeMs, block, context);
		}
	}
}
