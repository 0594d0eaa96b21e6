package unnamed;

import io.reactivex.ObservableEmitter;
import org.jetbrains.annotations.NotNull;

/**
 * 定义发射数据的源接口。
 */
public interface EmitterSource<T> {

    /**
     * 通过给定的发射器发出数据。
     *
     * @param emitter 用于发出数据的发射器
     */
    void subscribe(@NotNull ObservableEmitter<T> emitter) throws Exception;
}
