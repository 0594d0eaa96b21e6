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

/** The picture viewer's loader: Glide loads the path (a file or an address) into the view. */
public class ImageLoader implements ImageViewerLoader {

    @Override
    public void loadImage(Context context, ImageView imageView, Object path, @Nullable Drawable placeholder,
                          @Nullable Drawable errorDrawable, @Nullable ResultCallback<Boolean> callback) {
        Glide.with(context).load(path).placeholder(placeholder).error(errorDrawable)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.result(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.result(true);
                        }
                        return false;
                    }
                }).into(imageView);
    }
}
