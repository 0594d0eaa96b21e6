package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.dcloudimageloader.core.assist.ViewScaleType;

/**
 * Target that receives a loaded image; getWrappedView returns the underlying Android view.
 */
public interface ImageTarget {

    int getId();

    int getWidth();

    int getHeight();

    ViewScaleType getScaleType();

    View getWrappedView();

    boolean isCollected();

    /**
     * Sets the bitmap to display.
     *
     * @param loadedBitmap Bitmap to display
     */
    boolean setImageBitmap(Bitmap loadedBitmap);

    /**
     * Sets the drawable to display.
     *
     * @param drawable Drawable to display
     */
    boolean setDrawable(Drawable drawable);
}
