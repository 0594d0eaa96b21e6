/*
 * Loads an image into an ImageView with Glide, using the given placeholder and error drawables,
 * and reports through an optional callback whether the load succeeded. An ImageHolder is first
 * unwrapped to its getSource() value; any other object is handed to Glide as the model.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader implements ImageViewerLoader {

    @Override
    public void loadImage(Context context, ImageView imageView, Object path, @Nullable Drawable placeholder, @Nullable Drawable errorDrawable, final ResultCallback<Boolean> callback) {
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.result(false);
                }
                // Returning false lets Glide go on to show the error drawable on the target, while
                // the callback only receives false.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.result(true);
                }
                // Returning false lets Glide set the loaded drawable on the ImageView as usual,
                // after the callback has received true.
                return false;
            }
        };
        if (path instanceof ImageHolder) {
            Glide.with(context).load(((ImageHolder) path).getSource()).placeholder(placeholder).error(errorDrawable).listener(requestListener).into(imageView);
        } else {
            Glide.with(context).load(path).placeholder(placeholder).error(errorDrawable).listener(requestListener).into(imageView);
        }
    }

}
