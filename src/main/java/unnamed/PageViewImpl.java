/*
 * Adapts WallpaperPreviewView to WallpaperPageView by forwarding each page call to the matching
 * preview method.
 */
package unnamed;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

/**
 * The wallpaper preview page (WallpaperPreviewView) for the preview screen: its button installs
 * the wallpaper, which the screen does in onRetry.
 */
public class PageViewImpl extends WallpaperPreviewView implements WallpaperPageView {

    public interface RetryListener {
        void onRetry();
    }

    public PageViewImpl(BaseProActivity activity, RetryListener listener) {
        // The method reference turns the RetryListener into the callback type the base view takes,
        // so the view's button ends in onRetry.
        super(activity, listener::onRetry);
    }

    @Override
    public void showWallpaper(WallpaperInfo info) {
        bindWallpaper(info);
    }

    @Override
    public void setWallpaperInfo(WallpaperInfo info) {
        // Binds exactly as showWallpaper does; both entry points lead to the same view state.
        bindWallpaper(info);
    }

    @Override
    public void showRetry() {
        setupEmptyView();
    }

    @Override
    public void setLoading(boolean enabled) {
        setTransferEnabled(enabled);
    }
}
