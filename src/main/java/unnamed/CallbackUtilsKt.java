/*
 * Reports whether an error callback was supplied: any non-null function gives true.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import java.util.Objects;

public final class CallbackUtilsKt {
    public static final <T> boolean hasErrorHandler(Function1<? super Throwable, Unit> $this$hasErrorHandler) {
        return Objects.nonNull($this$hasErrorHandler);
    }
}
