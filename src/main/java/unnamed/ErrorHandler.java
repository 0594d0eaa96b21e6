/*
 * Adapts an RxJava error consumer to a single string callback.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * The error half of a subscription: it turns the failure into a message for handleError.
 */
public abstract class ErrorHandler implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        // A null throwable passes null; a throwable without a message passes its simple class
        // name, for example "NullPointerException".
        String message = throwable == null ? null : throwable.getMessage();
        if (message == null && throwable != null) {
            message = throwable.getClass().getSimpleName();
        }
        handleError(message);
    }

    public abstract void handleError(String msg);
}
