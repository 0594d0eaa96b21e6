/*
 * Scoped coroutine that remembers a context and a prior thread-context value in a ThreadLocal so
 * they can be restored later. It does this only when the continuation runs without a
 * CoroutineDispatcher. The constructor captures that pair and clearThreadLocal discards it.
 * afterResume first restores the remembered value, then resumes the caller's continuation uCont
 * inside its own thread context and restores that afterwards.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlin.Pair;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

@SourceDebugExtension("SMAP\nCoroutineContext.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoroutineContext.kt\nkotlinx/coroutines/UndispatchedCoroutine\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 CoroutineContext.kt\nkotlinx/coroutines/CoroutineContextKt\n*L\n1#1,314:1\n1#2:315\n107#3,13:316\n*S KotlinDebug\n*F\n+ 1 CoroutineContext.kt\nkotlinx/coroutines/UndispatchedCoroutine\n*L\n269#1:316,13\n*E\n")
public final class UndispatchedCoroutine<T> extends kotlinx.coroutines.internal.ScopeCoroutine<T> {

    /**
     * Stays true once any pair has been stored, which lets clearThreadLocal tell an emptied slot
     * from one that was never set.
     */
    private volatile boolean threadLocalIsSet;

    @NotNull
    public final ThreadLocal<Pair<CoroutineContext, Object>> threadLocalContext = new ThreadLocal<>();

    /**
     * Creates an undispatched coroutine.
     * 创建未调度的协程。
     */
    public UndispatchedCoroutine(@NotNull CoroutineContext context, @NotNull Continuation<? super T> continuation) {
        // Passes context plus EmptyCoroutineContext.INSTANCE when get finds nothing under that
        // key, otherwise context unchanged.
        super(context.get(EmptyCoroutineContext.INSTANCE) == null ? context.plus(EmptyCoroutineContext.INSTANCE) : context, continuation);
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof kotlinx.coroutines.CoroutineDispatcher)) {
            // Installs the context's thread elements only to obtain the previous value, restores
            // at once, and stores the pair for afterResume.
            Object updateThreadContext = ThreadContextKt.updateThreadContext(context, null);
            ThreadContextKt.restoreThreadContext(context,updateThreadContext);
            setThreadLocal(context,updateThreadContext);
        }
    }


    public final boolean clearThreadLocal() {
        // Returns false only when a pair was once stored but this thread's slot is already empty;
        // the slot is emptied either way.
        boolean alreadyCleared = this.threadLocalIsSet && this.threadLocalContext.get() == null;
        this.threadLocalContext.remove();
        return !alreadyCleared;
    }

    public final void setThreadLocal(@NotNull CoroutineContext coroutineContext, @Nullable Object oldValue) {
        this.threadLocalIsSet = true;
        this.threadLocalContext.set(kotlin.TuplesKt.to(coroutineContext, oldValue));
    }

    @Override
    public void afterResume(@Nullable Object state) {
        // Restores the remembered value before resuming, then removes it so it is restored only
        // once.
        if (this.threadLocalIsSet) {
            Pair<CoroutineContext, Object> pair = this.threadLocalContext.get();
            if (pair != null) {
                ThreadContextKt.restoreThreadContext(pair.component1(), pair.component2());
            }
            this.threadLocalContext.remove();
        }
        Object recoverResult = kotlinx.coroutines.CompletionStateKt.recoverResult(state, this.uCont);
        Continuation<T> continuation = this.uCont;
        CoroutineContext context = continuation.getContext();
        Object updateThreadContext = ThreadContextKt.updateThreadContext(context, null);
        // A completion is looked up only when uCont's context actually has thread elements.
        kotlinx.coroutines.UndispatchedCoroutine<?> undispatchedCoroutine = updateThreadContext != ThreadContextKt.NO_THREAD_ELEMENTS ? kotlinx.coroutines.CoroutineContextKt.updateUndispatchedCompletion(continuation, context, updateThreadContext) : null;
        try {
            this.uCont.resumeWith(recoverResult);
            Unit unit = Unit.INSTANCE;
        } finally {
            // Restores uCont's thread context unless a completion was found and its
            // clearThreadContext returns false.
            if (undispatchedCoroutine == null || undispatchedCoroutine.clearThreadContext()) {
                ThreadContextKt.restoreThreadContext(context, updateThreadContext);
            }
        }
    }
}
