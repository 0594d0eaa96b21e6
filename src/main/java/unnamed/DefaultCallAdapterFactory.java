/*
 * Holds a shared Retrofit call-adapter factory whose executor runs callbacks directly.
 */
package unnamed;

import retrofit2.CallAdapter;

/**
 * The call adapter used where no callback executor is given: callbacks come on the thread that
 * finished the call.
 */
public final class DefaultCallAdapterFactory {

    /**
     * Runnable::run executes each callback at once on the calling thread, with no hand-off.
     */
    public static final CallAdapter.Factory INSTANCE = new ExecutorCallAdapterFactory(Runnable::run);

    private DefaultCallAdapterFactory() {
    }
}
