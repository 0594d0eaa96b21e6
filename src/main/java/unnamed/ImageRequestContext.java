/*
 * Producer context for an image request that can be built from explicit values or copied from an
 * existing ProducerContext. Its prefetch, progressive-rendering and priority settings can be
 * changed afterwards. The two copying constructors read every setting from the given context, the
 * second substituting a different image request, and both chain to the ten-argument constructor.
 * Each apply method changes one setting through the base class's no-callback setter. It then hands
 * the callbacks that setter returns to the matching BaseProducerContext notifier, so listeners
 * hear of a change only after it has taken effect.
 */
package unnamed;

import com.facebook.imagepipeline.core.ImagePipelineConfigInterface;
import com.facebook.imagepipeline.producers.BaseProducerContext;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.ProducerListener2;

import com.facebook.infer.annotation.ThreadSafe;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
public class ImageRequestContext extends SettableProducerContext {

    /**
     * Creates ImageRequestContext using data from ProducerRequest.
     *
     * @param producerRequest producer request
     */
    public ImageRequestContext(final ProducerContext producerRequest) {
        // Copies identity as well as settings, so the new context carries the source's request id,
        // listener and caller context rather than new ones.
        this(
                producerRequest.getImageRequest(),
                producerRequest.getId(),
                producerRequest.getUiComponentId(),
                producerRequest.getProducerListener(),
                producerRequest.getCallerContext(),
                producerRequest.getLowestPermittedRequestLevel(),
                producerRequest.isPrefetch(),
                producerRequest.isIntermediateResultExpected(),
                producerRequest.getPriority(),
                producerRequest.getImagePipelineConfig());
    }

    /**
     * Creates ImageRequestContext using imageRequest and data from producerRequest.
     *
     * @param imageRequest    image request
     * @param producerRequest producer request
     */
    public ImageRequestContext(
            final ImageRequest imageRequest, final ProducerContext producerRequest) {
        // Only the image request differs from the source context; every other value is read from
        // producerRequest exactly as in the single-argument constructor.
        this(
                imageRequest,
                producerRequest.getId(),
                producerRequest.getUiComponentId(),
                producerRequest.getProducerListener(),
                producerRequest.getCallerContext(),
                producerRequest.getLowestPermittedRequestLevel(),
                producerRequest.isPrefetch(),
                producerRequest.isIntermediateResultExpected(),
                producerRequest.getPriority(),
                producerRequest.getImagePipelineConfig());
    }

    /**
     * Unlike the other full constructor, this one takes no UI component id, so the base class's
     * matching overload decides that value.
     */
    public ImageRequestContext(
            final ImageRequest imageRequest,
            final String requestId,
            final ProducerListener2 listener,
            @Nullable final Object callerContext,
            final ImageRequest.RequestLevel lowestPermittedRequestLevel,
            final boolean isPrefetch,
            final boolean isIntermediateResultExpected,
            final Priority priority,
            final ImagePipelineConfigInterface imagePipelineConfig) {
        super(
                imageRequest,
                requestId,
                listener,
                callerContext,
                lowestPermittedRequestLevel,
                isPrefetch,
                isIntermediateResultExpected,
                priority,
                imagePipelineConfig);
    }

    public ImageRequestContext(
            final ImageRequest imageRequest,
            final String requestId,
            @Nullable final String uiComponentId,
            final ProducerListener2 listener,
            @Nullable final Object callerContext,
            final ImageRequest.RequestLevel lowestPermittedRequestLevel,
            final boolean isPrefetch,
            final boolean isIntermediateResultExpected,
            final Priority priority,
            final ImagePipelineConfigInterface imagePipelineConfig) {
        // The base passes null as its fourth argument (the extras).
        super(
                imageRequest,
                requestId,
                uiComponentId,
                listener,
                callerContext,
                lowestPermittedRequestLevel,
                isPrefetch,
                isIntermediateResultExpected,
                priority,
                imagePipelineConfig);
    }

    public void applyPrefetch(final boolean value) {
        // Setting first and notifying second means any callback that inspects the context already
        // sees the new prefetch value.
        BaseProducerContext.callOnIsPrefetchChanged(setIsPrefetchNoCallbacks(value));
    }

    public void applyProgressiveRendering(final boolean value) {
        // Same set-then-notify order: the intermediate-result expectation is updated before any
        // callback runs.
        BaseProducerContext.callOnIsIntermediateResultExpectedChanged(setIsIntermediateResultExpectedNoCallbacks(value));
    }

    public void applyPriority(final Priority value) {
        // Priority follows the same order as the other two apply methods, so listeners observe the
        // new priority.
        BaseProducerContext.callOnPriorityChanged(setPriorityNoCallbacks(value));
    }
}
