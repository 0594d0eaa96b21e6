/*
 * A builder that writes viewer settings into the shared ImageViewerConfig.INSTANCE and then opens
 * ImageViewerActivity. The constructor resets that config, so every builder starts from defaults.
 * Creating a second builder also wipes what an earlier one set. show first resolves placeholder
 * and error drawables into the config, then starts the activity with a shared-element or custom
 * transition. The intent carries no extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.imageviewer.ImageViewerActivity;

import java.util.List;

public final class ImageViewerBuilder {
    public ImageViewerConfig config;
    public ActivityOptionsCompat animationOptions;
    public int errorResId;
    public int placeholderResId;

    public ImageViewerBuilder(@NonNull List<?> imageList) {
        config = ImageViewerConfig.INSTANCE;
        config.reset();
        // The list is stored as given.
        config.images = imageList;
    }

    public static ImageViewerBuilder from(@NonNull List<?> imageList) {
        return new ImageViewerBuilder(imageList);
    }

    /// 设置开始默认选中查看的第几张图片
    public ImageViewerBuilder setStartPosition(int startPosition) {
        config.startPosition = startPosition;
        return this;
    }

    public ImageViewerBuilder setPosition(int position) {
        config.position = position;
        return this;
    }

    public ImageViewerBuilder setImageLoader(@NonNull ImageViewerLoader loader) {
        config.imageLoader = loader;
        return this;
    }

    /// 是否需要支持下载图片
    public ImageViewerBuilder setDownloadable(boolean downloadable) {
        config.downloadable = downloadable;
        return this;
    }

    /** A flag the viewer shows its pictures with. */
    public ImageViewerBuilder setFlag(boolean flag) {
        config.flag = flag;
        return this;
    }

    /** The viewer's display mode. */
    public ImageViewerBuilder setMode(int mode) {
        config.mode = mode;
        return this;
    }

    /// 设置图片展示的Activity主题
    public ImageViewerBuilder setThemeRes(@StyleRes int themeRes) {
        config.themeRes = themeRes;
        return this;
    }

    public void show(@NonNull Activity activity, @Nullable View view) {
        // Drawables must be loaded before the activity starts, so they are already in the config
        // when it opens.
        loadDrawables(activity);
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        // A caller can assign animationOptions beforehand to replace both defaults.
        if (animationOptions == null) {
            if (view != null) {
                // activity以共享视图的方式跳转过去
                animationOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "shared_element");
            } else {
                animationOptions = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.iv_anim_in, R.anim.iv_anim_out);
            }
        }
        activity.startActivity(intent, animationOptions != null ? animationOptions.toBundle() : null);
    }

    /**
     * A drawable is loaded only if the config has none yet and its resource id is set. Both ids
     * default to 0 and have no setter here, so by default nothing is loaded.
     */
    public final void loadDrawables(Context context) {
        if (config.placeholderDrawable == null && placeholderResId != 0) {
            config.placeholderDrawable = ContextCompat.getDrawable(context, placeholderResId);
        }
        if (config.errorDrawable == null && errorResId != 0) {
            config.errorDrawable = ContextCompat.getDrawable(context, errorResId);
        }
    }
}
