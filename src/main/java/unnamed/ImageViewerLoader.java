/*
 * The loader reports success or failure through the optional callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** Loads one picture of the full-screen viewer into its view and says whether it worked. */
public interface ImageViewerLoader {
    void loadImage(Context context, ImageView imageView, Object path, @Nullable Drawable placeholder,
                   @Nullable Drawable errorDrawable, @Nullable ResultCallback<Boolean> callback);
}
