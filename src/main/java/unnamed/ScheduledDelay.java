package unnamed;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlin.coroutines.Continuation;
import kotlin.DeprecationLevel;
import kotlin.coroutines.CoroutineContext;

@InternalCoroutinesApi
public interface ScheduledDelay extends Delay {
	@NonNullAnnotation
	String formatDelay(long delayMs);

	/**
	 * Static forwarders to Delay's default implementations.
	 */
	final class DefaultImpls {
		@kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
		@NullableHint
		public static Object delay(@NonNullAnnotation ScheduledDelay self, long timeMs, @NonNullAnnotation Continuation<? super kotlin.Unit> cs) {
			// The suspended marker is passed back unchanged so the caller suspends. Any other
			// result is replaced by VoidResult.INSTANCE.
			Object o = Delay.DefaultImpls.delay(self, timeMs, cs);
			if (o == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return o;
			return kotlin.Unit.INSTANCE;
		}

		@NonNullAnnotation
		public static kotlinx.coroutines.DisposableHandle invokeOnTimeout(@NonNullAnnotation ScheduledDelay self, long timeMs, @NonNullAnnotation Runnable block, @NonNullAnnotation CoroutineContext context) {
			// Forwards unchanged.
			return Delay.DefaultImpls.invokeOnTimeout(self, timeMs, block, context);
		}
	}
}
