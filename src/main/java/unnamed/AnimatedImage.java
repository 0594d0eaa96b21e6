package unnamed;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import javax.annotation.Nullable;

/**
 * Abstraction used for animated images.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface AnimatedImage {
    /**
     * The index used by default, zero.
     */
    int DEFAULT_INDEX = 0;

    /**
     * @return the width of the image
     */
    int getWidth();

    /**
     * @return the height of the image
     */
    int getHeight();

    /**
     * @return size of the image in bytes
     */
    int getSizeBytes();

    /**
     * @return the number of frames that the animated image has
     */
    int getFrameCount();

    /**
     * The duration of the image.
     */
    int getDuration();

    /**
     * Method that tells us whether the image is animated or not.
     *
     * @return true if animatable, false if not
     */
    boolean isAnimated();

    /**
     * @param frameNumber - the frame we are interested in
     * @return the frame info of the given frame.
     */
    AnimatedDrawableFrameInfo getFrameInfo(int frameNumber);

    /**
     * Returns the array of duration for each frame.
     */
    int[] getFrameDurations();

    /**
     * Loop count of the animated image.
     *
     * @return loop count of the image.
     */
    int getLoopCount();

    /**
     * Bitmap config that best represents the image
     *
     * @return bitmap config
     */
    @Nullable
    Bitmap.Config getBitmapConfig();

    /**
     * Dispose relevant resources.
     */
    void dispose();

    /**
     * Get the frame for specified position
     *
     * @param frameNumber the index of the frame in the image
     */
    AnimatedImageFrame getPreparedFrame(int frameNumber);
}
