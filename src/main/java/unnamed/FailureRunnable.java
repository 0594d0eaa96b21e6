/*
 * Runs on the callback executor and reports a failure to the user's callback, naming the wrapping
 * call rather than the Retrofit delegate as its source.
 */
package unnamed;

public class FailureRunnable implements Runnable {
    public final ExecutorCallback executorCallback;
    public final Throwable throwable;

    public FailureRunnable(ExecutorCallback executorCallback, Throwable th) {
        this.executorCallback = executorCallback;
        this.throwable = th;
    }

    @Override // java.lang.Runnable
    public void run() {
        ExecutorCallback executorCallback = this.executorCallback;
        executorCallback.callback.onFailure(executorCallback.callbackCall, this.throwable);
    }
}
