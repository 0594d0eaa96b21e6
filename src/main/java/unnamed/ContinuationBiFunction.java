/*
 * Adapts a callback that takes a value and a throwable into the resumption of a Kotlin coroutine
 * Continuation, resuming with the value on success or with a failure Result otherwise; apply is
 * the BiFunction entry that forwards to complete and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.coroutines.Continuation;
import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import kotlin.Result;
import kotlin.ResultKt;
import org.jetbrains.annotations.Nullable;

public final class ContinuationBiFunction<T> implements BiFunction {

    @JvmField
    @Nullable
    public volatile Continuation<? super T> cont;

    public ContinuationBiFunction(@Nullable Continuation<? super T> cont) {
        this.cont = cont;
    }

    public void complete(@Nullable T t, @Nullable Throwable e) {
        // The volatile field is read once into a local, so the null check and the resume act on
        // the same continuation; when it is null the call does nothing.
        final Continuation<? super T> cont = this.cont;
        if (cont == null) {
            return;
        }
        if (e == null) {
            cont.resumeWith(t);
        } else {
            Throwable cause;
            // A CompletionException is unwrapped to its cause so the coroutine sees the underlying
            // error; when that cause is null, the wrapper itself is passed on.
            if (e instanceof CompletionException) {
                cause = (CompletionException) e;
            } else {
                cause = null;
            }

            if (cause != null) {
                Throwable cause1 = cause.getCause();
                if (cause1 != null) {
                    e = cause1;
                }
            }

            cont.resumeWith(ResultKt.createFailure(e));

        }
    }

    @Override
    public Object apply(Object t, Object throwable) {
        complete((T) t, (Throwable) throwable);
        return Unit.INSTANCE;
    }
}
