package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relays both outcomes onto the wrapping call's executor. The Call argument is ignored,
 * and the runnables report callbackCall rather than the delegate.
 */
public class ExecutorCallback implements Callback {
    public final ExecutorCallAdapterFactory.ExecutorCallbackCall callbackCall;
    public final Callback callback;

    public ExecutorCallback(ExecutorCallAdapterFactory.ExecutorCallbackCall executorCallbackCall, Callback responseCallback) {
        this.callbackCall = executorCallbackCall;
        this.callback = responseCallback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        this.callbackCall.callbackExecutor.execute(new FailureRunnable(this, t));
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.callbackCall.callbackExecutor.execute(new ResponseRunnable(this, response));
    }
}
