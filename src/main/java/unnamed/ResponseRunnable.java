/*
 * Runs on the callback executor and hands a response to the user's callback, naming the wrapping
 * call as its source.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Response;

public class ResponseRunnable implements Runnable {
    public final ExecutorCallback executorCallback;
    public final Response response;

    public ResponseRunnable(ExecutorCallback executorCallback, Response response4) {
        this.executorCallback = executorCallback;
        this.response = response4;
    }

    @Override // java.lang.Runnable
    public void run() {
        // If the call was cancelled after the response arrived but before this ran, the callback
        // gets an IOException("Canceled") failure instead of the response.
        if (this.executorCallback.callbackCall.delegate.isCanceled()) {
            ExecutorCallback executorCallback = this.executorCallback;
            executorCallback.callback.onFailure(executorCallback.callbackCall, new IOException("Canceled"));
            return;
        }
        ExecutorCallback executorCallback2 = this.executorCallback;
        executorCallback2.callback.onResponse(executorCallback2.callbackCall, this.response);
    }
}
