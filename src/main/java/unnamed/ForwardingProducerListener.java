package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports each producer event first to the request listener as the matching request callback, then
 * passes it on unchanged to the delegate. Either listener may be null and is then skipped.
 */
public final class ForwardingProducerListener extends BaseProducerForwarder implements ProducerEventListener {

    @NullableHint
    public final ProducerEventListener delegate;

    @NullableHint
    public final RequestEventListener requestListener;

    public ForwardingProducerListener(@NullableHint RequestEventListener requestListener, @NullableHint ProducerEventListener producerListener) {
        // Both listeners also go to the superclass; the fields here are what the overrides below
        // read.
        super(requestListener, producerListener);
        this.requestListener = requestListener;
        this.delegate = producerListener;
    }

    @Override
    public void onFailure(@NonNullAnnotation ProducerRequest producerContext, @NullableHint Throwable throwable) {
        // A null context throws before any listener is notified.
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestEventListener listener = requestListener;
        if (listener != null) {
            listener.onRequestFailure(producerContext.getRequest(), producerContext.getId(), throwable, producerContext.getRequestFlag());
        }

        ProducerEventListener next = delegate;
        if (next != null) {
            next.onFailure(producerContext, throwable);
        }
    }

    @Override
    public void onCancellation(@NonNullAnnotation ProducerRequest producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestEventListener listener = requestListener;
        if (listener != null) {
            // Cancellation reports only the request id, unlike the other events.
            listener.onRequestCancellation(producerContext.getId());
        }

        ProducerEventListener next = delegate;
        if (next != null) {
            next.onCancellation(producerContext);
        }
    }

    @Override
    public void onSuccess(@NonNullAnnotation ProducerRequest producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestEventListener listener = requestListener;
        if (listener != null) {
            // Only success passes the caller context on to the request listener.
            listener.onRequestSuccess(producerContext.getRequest(), producerContext.getCallerContext(), producerContext.getId(), producerContext.getRequestFlag());
        }

        ProducerEventListener next = delegate;
        if (next != null) {
            next.onSuccess(producerContext);
        }
    }

    @Override
    public void onProducerStart(@NonNullAnnotation ProducerRequest producerContext) {
        Intrinsics.checkNotNullParameter(producerContext, "producerContext");
        RequestEventListener listener = requestListener;
        if (listener != null) {
            listener.onRequestStart(
                    producerContext.getRequest(),
                    producerContext.getId(),
                    producerContext.getRequestFlag()
            );
        }

        ProducerEventListener next = delegate;
        if (next != null) {
            next.onProducerStart(producerContext);
        }
    }

}
