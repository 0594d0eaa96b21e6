/*
 * Retrofit call adapter factory for service methods that return ProductResult. It wraps each
 * Retrofit Call in an ExecutorCallbackCall so that asynchronous callbacks run on the given
 * executor. enqueue gives the delegate an ExecutorCallback, which posts response and failure
 * runnables to that executor. execute, cancel and the other query methods go straight to the
 * delegate.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
    public final Executor callbackExecutor;

    public static final class ExecutorCallbackCall<T> implements ProductResult<T> {
        public final Executor callbackExecutor;
        public final Call<T> delegate;

        public ExecutorCallbackCall(Executor executor, Call<T> productResult) {
            this.callbackExecutor = executor;
            this.delegate = productResult;
        }

        @Override
        public void cancel() {
            this.delegate.cancel();
        }

        /**
         * The copy keeps the same executor and takes a cloned delegate, so it can be run again on
         * its own.
         */
        @Override
        public ProductResult<T> clone() {
            return new ExecutorCallbackCall<>(this.callbackExecutor, this.delegate.clone());
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // A null callback is rejected with NullPointerException before anything is enqueued.
            if (callback != null) {
                this.delegate.enqueue(new ExecutorCallback(this, callback));
                return;
            }
            throw new NullPointerException("callback == null");
        }

        @Override
        public Response<T> execute() throws IOException {
            return this.delegate.execute();
        }

        @Override
        public boolean isCanceled() {
            return this.delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return this.delegate.isExecuted();
        }

        @Override
        public Request request() {
            return this.delegate.request();
        }

        @Override
        public Timeout timeout() {
            return this.delegate.timeout();
        }
    }

    public ExecutorCallAdapterFactory(Executor executor) {
        this.callbackExecutor = executor;
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotationArr, Retrofit apiClient) {
        // Returning null lets Retrofit try the next factory for any other return type.
        if (getRawType(type) != ProductResult.class) {
            return null;
        }
        // For ProductResult<User> the response type is User; the cast needs the return type to be
        // parameterized.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        return new CallAdapter<Object, ProductResult<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ProductResult<Object> adapt(Call<Object> productResult) {
                return new ExecutorCallbackCall<>(ExecutorCallAdapterFactory.this.callbackExecutor, productResult);
            }
        };
    }
}
