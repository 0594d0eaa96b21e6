package unnamed;

/**
 * Relays both outcomes onto the wrapping call's executor. The ProductResult argument is ignored,
 * and the runnables report callbackCall rather than the delegate.
 */
public class ExecutorCallback implements ResponseCallback {
    public final ExecutorCallAdapterFactory.ExecutorCallbackCall callbackCall;
    public final ResponseCallback callback;

    public ExecutorCallback(ExecutorCallAdapterFactory.ExecutorCallbackCall executorCallbackCall, ResponseCallback responseCallback) {
        this.callbackCall = executorCallbackCall;
        this.callback = responseCallback;
    }

    @Override
    public void onFailure(ProductResult productResult, Throwable th) {
        this.callbackCall.callbackExecutor.execute(new FailureRunnable(this, th));
    }

    @Override
    public void onResponse(ProductResult productResult, Response4 response4) {
        this.callbackCall.callbackExecutor.execute(new ResponseRunnable(this, response4));
    }
}
