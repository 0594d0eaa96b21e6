/*
 * Records the timing and outcome of one image load into a single shared ImagePerfState and
 * forwards every status change to perfListener and to an optional second listener. Controller
 * callbacks each read the clock once and stamp that time. onImageSetWithExtras starts a record by
 * resetting it and reporting REQUESTED. Intermediate, final, failure and fetch callbacks then add
 * to the same record. Visibility changes go through markVisible and markInvisible, which update
 * the state and then notify both listeners. close and reset clear the whole state.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.VisibilityState;
import com.facebook.infer.annotation.Nullsafe;

import java.io.Closeable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.common.time.MonotonicClock;
import com.facebook.fresco.ui.common.ImagePerfState;
import com.facebook.drawee.backends.pipeline.info.ImageOrigin;
import javax.annotation.Nullable;

/**
 * One object serves as controller listener, event listener, visibility listener and draw callback,
 * and all of these roles write into the same perfState.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ImagePerfListener extends BaseControllerListener<ImageInfo> implements
        ImageEventListener, EventListener<ImageInfo>, Closeable, ImageVisibilityListener, DrawVisibilityCallback {
    /**
     * Supplies every timestamp written here; a monotonic clock keeps the differences between
     * stored times free of wall-clock changes.
     */
    public final MonotonicClock clock;
    /**
     * A single mutable record shared by all callbacks; values stay until resetForRequest or reset
     * clears them.
     */
    public final ImagePerfState perfState;
    /**
     * Always notified, and before the optional listener.
     */
    public final PerfStateListener perfListener;
    /**
     * Optional second receiver of the same notifications, replaced by setPerfStateListener; while
     * null only perfListener is told.
     */
    @Nullable
    public PerfStateListener listener = null;
    /**
     * Gates only the visibility marks in onSubmit and onImageSetWithExtras; onFailure and
     * onImageVisibilityUpdated mark visibility regardless.
     */
    public final boolean logVisibility;
    
    public ImagePerfListener(
            MonotonicClock clock,
            ImagePerfState perfState,
            PerfStateListener perfListener) {
        // Defaults to logging visibility.
        this(clock, perfState, perfListener, true);
    }
    
    public ImagePerfListener(
            MonotonicClock clock,
            ImagePerfState perfState,
            PerfStateListener perfListener,
            boolean logVisibility) {
        this.clock = clock;
        this.perfState = perfState;
        this.perfListener = perfListener;
        this.logVisibility = logVisibility;
    }
    
    /**
     * Stores the id and extras, reports RELEASED and, if logVisibility is set, marks the image
     * invisible using the same timestamp.
     */
    @Override
    public void onSubmit(String id, @Nullable ImageLoadListener.Extras extras) {
        final long time = clock.now();
        final ImagePerfState state = perfState;
        state.setExtras(extras);
        state.setRequestId(id);
        notifyStatus(state, ImageLoadStatus.RELEASED);
        if (logVisibility) {
            markInvisible(state, time);
        }
    }
    
    /**
     * Unlike onSubmit, the invisible mark here ignores logVisibility, so a failed load always ends
     * invisible.
     */
    @Override
    public void onFailure(
            String id,
            @Nullable Throwable throwable,
            @Nullable ImageLoadListener.Extras extras) {
        final long time = clock.now();
        final ImagePerfState state = perfState;
        state.setExtras(extras);
        state.setFailureTime(time);
        state.setRequestId(id);
        state.setError(throwable);
        notifyStatus(state, ImageLoadStatus.ERROR);
        markInvisible(state, time);
    }
    
    /**
     * One timestamp serves as both the final-image time and the request end time, so the two are
     * always equal.
     */
    @Override
    public void onFinalImageSet(
            String id,
            @Nullable ImageInfo imageInfo,
            @Nullable ImageLoadListener.Extras extras) {
        final long time = clock.now();
        final ImagePerfState state = perfState;
        state.setExtras(extras);
        state.setFinalImageSetTime(time);
        state.setRequestEndTime(time);
        state.setRequestId(id);
        state.setImageInfo(imageInfo);
        notifyStatus(state, ImageLoadStatus.SUCCESS);
    }
    
    /**
     * Leaves extras untouched, keeping those set by earlier callbacks.
     */
    @Override
    public void onIntermediateImageSet(
            String id,
            @Nullable ImageInfo imageInfo) {
        final long time = clock.now();
        final ImagePerfState state = perfState;
        state.setIntermediateImageSetTime(time);
        state.setRequestId(id);
        state.setImageInfo(imageInfo);
        notifyStatus(state, ImageLoadStatus.INTERMEDIATE_AVAILABLE);
    }
    
    @Override
    public void onImageSetWithExtras(
            String id,
            @Nullable Object callerContext,
            @Nullable ImageLoadListener.Extras extras) {
        final long time = clock.now();
        final ImagePerfState state = perfState;
        // Reset runs before any setter so that the values written below belong to the new request.
        state.resetForRequest();
        state.setSubmitTime(time);
        state.setRequestId(id);
        state.setCallerContext(callerContext);
        state.setExtras(extras);
        notifyStatus(state, ImageLoadStatus.REQUESTED);
        if (logVisibility) {
            markVisible(state, time);
        }
    }
    
    /**
     * The data argument is ignored; this is notifyStatus(perfState, EMPTY_EVENT) written inline.
     */
    @Override
    public void onFetchCompleted(@Nullable Object data) {
        final ImagePerfState state = perfState;
        ImageLoadStatus status;
        status = ImageLoadStatus.EMPTY_EVENT;
        state.setImageLoadStatus(status);
        perfListener.onStatusUpdated(state, status);
        if (listener != null) {
            listener.onStatusUpdated(state, status);
        }
    }
    
    public final void notifyStatus(
            final ImagePerfState state,
            final ImageLoadStatus status) {
        // The status is stored first so listeners reading the state see the new value.
        state.setImageLoadStatus(status);
        perfListener.onStatusUpdated(state, status);
        if (listener != null) {
            listener.onStatusUpdated(state, status);
        }
    }
    
    /**
     * Does not write to the state; markVisible and markInvisible set the flag and time before
     * calling this.
     */
    public final void notifyVisibility(
            final ImagePerfState state,
            final VisibilityState visibilityState) {
        perfListener.onVisibilityUpdated(state, visibilityState);
        if (listener != null) {
            listener.onVisibilityUpdated(state, visibilityState);
        }
    }
    
    @Override
    public void onVisibilityChange(boolean isVisible) {
        // Delegates so both visibility interfaces share one path.
        onImageVisibilityUpdated(isVisible);
    }
    
    @Override
    public void onImageVisibilityUpdated(boolean isVisible) {
        if (isVisible) {
            // Reads the clock per call, not once per load.
            markVisible(perfState, clock.now());
        } else {
            markInvisible(perfState, clock.now());
        }
    }
    
    /**
     * Not final, unlike markInvisible, so a subclass can change how visibility is recorded.
     */
    @VisibleForTesting
    public void markVisible(final ImagePerfState state, long time) {
        state.setVisible(true);
        state.setVisibilityTime(time);
        notifyVisibility(state, VisibilityState.VISIBLE);
    }
    
    @VisibleForTesting
    public final void markInvisible(final ImagePerfState state, long time) {
        state.setVisible(false);
        state.setInvisibilityTime(time);
        notifyVisibility(state, VisibilityState.INVISIBLE);
    }
    
    @Override
    public void onEvent(String imageOriginString, ImageInfo imageInfo, ImageOrigin imageOriginEvent) {
        ImagePerfState state = perfState;
        // The first argument is stored as the request id; imageInfo is ignored.
        state.setRequestId(imageOriginString);
        state.setImageOrigin(imageOriginEvent);
    }
    
    @Override
    public void onDraw() {
    
    }
    
    @Override
    public void close() {
        // Clears the state but keeps both listeners attached.
        reset();
    }
    
    @Override
    public void setPerfStateListener(@Nullable PerfStateListener listener) {
        // A null argument detaches the extra listener.
        this.listener = listener;
    }
    
    public void reset() {
        perfState.reset();
    }
}
