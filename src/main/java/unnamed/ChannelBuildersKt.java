/*
 * Creates a producer coroutine tied to a newly built channel object. produce merges the scope's
 * context with the extra context, picks a lazy or eager coroutine from the start mode, attaches
 * the optional completion handler and then starts the coroutine with block. produceWithDefaults
 * swaps in default values for the arguments flagged in a bit mask and then delegates to produce.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ExperimentalCoroutinesApi;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 生产者协程的构建方法
 */
public final class ChannelBuildersKt {
    /**
     * 创建通道并在其上启动生产协程；start 为惰性时创建惰性协程。
     * onCompletion 不为空时注册为完成回调。
     */
    @ExperimentalCoroutinesApi
    @NotNull
    public static final <E> kotlinx.coroutines.channels.p<E> produce(
            @NotNull CoroutineContextProvider scope
            , @NotNull CoroutineContext context
            , int capacity
            , @NotNull CoroutineStart start
            , @Nullable Function1<? super Throwable, Unit> onCompletion
            , @NotNull Function2<? super kotlinx.coroutines.channels.a_2<E>, ? super SuspendContinuation<? super Unit>, ?> block) {
        // Both coroutine variants below run in this merged context, not in the raw context
        // argument.
        CoroutineContext newContext = CoroutineContextHelper.newCoroutineContext(scope, context);
        // Only capacity comes from the caller here; the same object is handed to whichever
        // coroutine is created below.
        final kotlinx.coroutines.channels.f channel = kotlinx.coroutines.channels.h.d(capacity, null, null, 6, null);
        ProducingCoroutine coroutine;
        // A lazy start needs the variant that receives block at construction; every other start
        // mode uses the plain coroutine.
        if (start.isLazy()) {
            coroutine = new LazyProducingCoroutine<>(newContext, channel, block);
        } else {
            coroutine = new ProducingCoroutine<>(newContext, channel, true);
        }

        // The handler is attached before start, so it is in place before block can begin running.
        if (onCompletion != null) {
            coroutine.invokeOnCompletion(onCompletion);
        }

        // The coroutine itself is the receiver passed to block; with a lazy start this call does
        // not run block yet.
        coroutine.start(start, coroutine, block);
        return coroutine;
    }


    /**
     * mask 的第 0~3 位分别表示 context、capacity、start、onCompletion 取默认值
     */
    public static kotlinx.coroutines.channels.p produceWithDefaults(CoroutineContextProvider scope, CoroutineContext context, int capacity, CoroutineStart start, Function1 onCompletion, Function2 block, int mask, Object marker) {
        // Each set bit replaces one argument. For example, mask 6 (binary 0110) sets capacity to 0
        // and start to DEFAULT but keeps the caller's context and onCompletion.
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }

        if ((mask & 2) != 0) {
            capacity = 0;
        }

        if ((mask & 4) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        if ((mask & 8) != 0) {
            onCompletion = null;
        }

        return produce(scope, context, capacity, start, onCompletion, block);
    }
}
