package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

/**
 * 只读的 StateFlow 包装器，同时持有一个可为空的 Job
 * @param <T> 流中元素的类型
 */
public final class SharedFlowWrapper<T> implements StateFlow<T>, CancellableFlow<T>, kotlinx.coroutines.flow.internal.FusibleFlow<T> {
    /**
     * 被包装的原始 StateFlow 实例
     */
    public final StateFlow<T> delegate;
    
    /**
     * 关联的 Job，可为空
     */
    @Nullable public final Job job;

    /**
     * 构造函数
     * @param delegate 要包装的原始 StateFlow 实例
     * @param job 关联的 Job，可为空
     */
    public SharedFlowWrapper(@NotNull StateFlow<? extends T> delegate, @Nullable Job job) {
        this.job = job;
        // The unchecked cast holds because the wrapper only hands values out and never accepts
        // them.
        this.delegate = (StateFlow<T>) delegate;
    }

    /**
     * 收集流中的数据
     * @param collector 数据收集器
     * @param c 协程续体
     * @return 协程挂起结果
     */
    @Override
    @Nullable
    @SuppressWarnings({"rawtypes", "unchecked"}) // raw: one method serves SharedFlow (Continuation<?>) and Flow (Continuation<? super Unit>)
    public Object collect(@NotNull FlowCollector collector, @NotNull Continuation c) {
        return delegate.collect(collector, c);
    }

    /**
     * 获取重放缓存中的数据列表
     * @return 重放缓存中的数据列表
     */
    @Override
    @NotNull
    public List<T> getReplayCache() {
        // For a StateFlow this holds only the current value.
        return delegate.getReplayCache();
    }

    /**
     * 将此流与给定的上下文和缓冲设置融合
     * @param context 协程上下文
     * @param capacity 缓冲区容量
     * @param onBufferOverflow 缓冲区溢出处理策略
     * @return 融合后的 Flow 实例
     */
    @Override
    @NotNull
    public Flow<T> fuse(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
        // Passes this rather than delegate, so fusion is built on the wrapper.
        return kotlinx.coroutines.flow.StateFlowKt.fuseStateFlow(this, context, capacity, onBufferOverflow);
    }

    /**
     * 获取当前状态值
     * @return 当前状态值
     */
    @Override
    public T getValue() {
        return delegate.getValue();
    }
}
