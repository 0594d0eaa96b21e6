/*
 * Plugs into Retrofit so that an interface method declared as Request2<T> gets an adapter. The
 * call is wrapped in a Flowable that executes it synchronously on subscription, checks the
 * response and delivers the body on the main thread.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit endpoints return a {@link Request2}: each subscription runs the call once and
 * emits its body on Android's main thread, or fails with an HttpException when the status is not 2xx.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next factory.
        if (getRawType(returnType) != Request2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Request2 return type must be parameterized as Request2<Foo>");
        }
        // For Request2<JsonObject> this is JsonObject, the type Retrofit's converter parses the
        // body into.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Request2<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Request2<Object> adapt(final Call<Object> call) {
                final Flowable<Object> flowable = Flowable.fromCallable(() -> {
                    // clone gives each subscription a fresh call, since one Call can be executed
                    // only once; without it a second subscribe would fail.
                    Response<Object> response = call.clone().execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new HttpException(response);
                    }
                    return response.body();
                });
                return Request2.from(flowable.observeOn(AndroidSchedulers.mainThread()));
            }
        };
    }
}
