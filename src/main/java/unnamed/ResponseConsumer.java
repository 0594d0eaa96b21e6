/*
 * Passes a method reference so that the non-generic Callback fits the functional type that
 * ApiResponseConsumer's constructor takes; the type parameter T is never used at run time.
 */
package unnamed;

/**
 * ApiResponseConsumer under the name most requests use: the reply, read as an ApiResponse after
 * BaseConsumer's session checks, goes to the callback. T names the data the caller expects in it.
 */
public class ResponseConsumer<T> extends ApiResponseConsumer {

    /** Receives the reply; not generic, so a raw ResponseConsumer still hands on an ApiResponse. */
    public interface Callback {
        void accept(ApiResponse response) throws Exception;
    }

    public ResponseConsumer(Callback callback) {
        super(callback::accept);
    }
}
