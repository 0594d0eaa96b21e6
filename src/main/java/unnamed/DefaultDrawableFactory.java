/*
 * Turns decoded images into Drawables. A static bitmap becomes a BitmapDrawable, wrapped in an
 * OrientedDrawable when its rotation angle or EXIF orientation calls for it. Any other image type
 * goes to the optional delegate factory. Tracing sections are opened and closed around the work
 * when tracing is on.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class DefaultDrawableFactory implements DrawableFactory {

    public final Resources mResources;
    @Nullable
    public final DrawableFactory mDelegateFactory;

    public DefaultDrawableFactory(
            Resources resources,
            @Nullable DrawableFactory delegateFactory) {
        mResources = resources;
        mDelegateFactory = delegateFactory;
    }

    @Override
    public boolean supportsImageType(CloseableImage image) {
        // This always claims the image, yet createDrawable can still return null for images it and the
        // delegate cannot draw.
        return true;
    }

    /**
     * True for any EXIF orientation except normal and undefined, so a flipped or transposed image
     * is also reoriented, even when its rotation angle is 0.
     */
    public static boolean needsRotation(CloseableStaticBitmap closeableStaticBitmap) {
        return closeableStaticBitmap.getExifOrientation() != ExifInterface.ORIENTATION_NORMAL &&
                closeableStaticBitmap.getExifOrientation() != ExifInterface.ORIENTATION_UNDEFINED;
    }

    // -1 marks an unknown rotation angle
    public static boolean needsTransform(CloseableStaticBitmap closeableStaticBitmap) {
        // A rotation of 0 needs nothing, so only a known nonzero angle counts.
        return closeableStaticBitmap.getRotationAngle() != 0 &&
                closeableStaticBitmap.getRotationAngle() != -1;
    }

    @Override
    @Nullable
    public Drawable createDrawable(CloseableImage closeableImage) {
        try{
            // The matching endSection is in the finally block, so the trace section is closed on
            // every return path and when an exception is thrown.
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.beginSection("DefaultDrawableFactory#createDrawable");
            }
            if (closeableImage instanceof CloseableStaticBitmap) {
                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(
                        mResources,
                        closeableStaticBitmap.getUnderlyingBitmap());
                // Either check is enough to wrap the bitmap. OrientedDrawable gets both the angle
                // and the EXIF value, so it can apply a rotation, a flip, or both.
                if (needsTransform(closeableStaticBitmap) || needsRotation(closeableStaticBitmap)) {
                    return new OrientedDrawable(
                            bitmapDrawable,
                            closeableStaticBitmap.getRotationAngle(),
                            closeableStaticBitmap.getExifOrientation());
                }
                return bitmapDrawable;
            } else if (mDelegateFactory != null && mDelegateFactory.supportsImageType(closeableImage)) {
                return mDelegateFactory.createDrawable(closeableImage);
            }
        } finally {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.endSection();
            }
        }
        return null;

    }
}
