/*
 * Wraps a Retrofit call outcome as either a Response or a Throwable. The factories reject null and
 * set exactly one field, and hasError tells callers which one to read.
 */
package unnamed;

import retrofit2.Response;

/**
 * Result object which carries either a response or an error.
 */
public final class Result2<T> {
    public static <T> Result2<T> error(Throwable error) {
        if (error == null) {
            throw new NullPointerException("error == null");
        }
        return new Result2<>(null, error);
    }

    public static <T> Result2<T> success(Response<T> response) {
        if (response == null) {
            throw new NullPointerException("response == null");
        }
        return new Result2<>(response, null);
    }

    public final Throwable error;
    public final Response<T> response;

    /**
     * The constructor does not check its arguments, so used directly it can set both fields or
     * neither.
     */
    public Result2(Response<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    public boolean hasError(){
        return error!=null;
    }
    public Response<T> getResponse() {
        return response;
    }

}
