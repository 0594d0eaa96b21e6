/*
 * Forwards each request lifecycle event from a producer context to up to two listeners: a
 * RequestListener, which gets values unpacked from the context, and a RequestListener2, which gets
 * the context itself. In every handler the RequestListener is called first and the
 * RequestListener2 second, and a null listener is skipped. Both listeners are also handed to the
 * InternalProducerListener superclass.
 */
package unnamed;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestListener2;
import com.facebook.imagepipeline.producers.InternalProducerListener;
import com.facebook.imagepipeline.producers.ProducerContext;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForwardingProducerListener extends InternalProducerListener implements RequestListener2 {

    @Nullable
    public final RequestListener2 delegate;

    @Nullable
    public final RequestListener requestListener;

    /**
     * producerListener is stored as delegate; both fields are final, so the targets stay fixed for
     * the object's life.
     */
    public ForwardingProducerListener(@Nullable RequestListener requestListener, @Nullable RequestListener2 producerListener) {
        super(requestListener, producerListener);
        this.requestListener = requestListener;
        this.delegate = producerListener;
    }

    @Override
    public void onRequestFailure(@NotNull ProducerContext producerContext, @Nullable Throwable throwable) {
        // Fails fast on a null context before either listener is reached.
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestListener listener = requestListener;
        if (listener != null) {
            // The throwable may be null and is passed on unchanged to both listeners.
            listener.onRequestFailure(producerContext.getImageRequest(), producerContext.getId(), throwable, producerContext.isPrefetch());
        }

        RequestListener2 next = delegate;
        if (next != null) {
            next.onRequestFailure(producerContext, throwable);
        }
    }

    @Override
    public void onRequestCancellation(@NotNull ProducerContext producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestListener listener = requestListener;
        if (listener != null) {
            // On cancellation the older listener gets only the request id, with no image request
            // or prefetch flag.
            listener.onRequestCancellation(producerContext.getId());
        }

        RequestListener2 next = delegate;
        if (next != null) {
            next.onRequestCancellation(producerContext);
        }
    }

    @Override
    public void onRequestSuccess(@NotNull ProducerContext producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestListener listener = requestListener;
        if (listener != null) {
            // Only start passes the caller context on to the request listener.
            listener.onRequestSuccess(producerContext.getImageRequest(), producerContext.getId(), producerContext.isPrefetch());
        }

        // If the first listener throws, the delegate is not called, since no try block separates
        // the two calls.
        RequestListener2 next = delegate;
        if (next != null) {
            next.onRequestSuccess(producerContext);
        }
    }

    @Override
    public void onRequestStart(@NotNull ProducerContext producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestListener listener = requestListener;
        if (listener != null) {
            listener.onRequestStart(
                    producerContext.getImageRequest(),
                    producerContext.getCallerContext(),
                    producerContext.getId(),
                    producerContext.isPrefetch()
            );
        }

        RequestListener2 next = delegate;
        if (next != null) {
            next.onRequestStart(producerContext);
        }
    }

}
