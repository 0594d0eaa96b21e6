/*
 * Only declares these callbacks on top of PageBaseView's; the implementing screen decides how the
 * wallpaper, the retry view and the button look.
 */
package unnamed;

import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

/**
 * A wallpaper's preview page as its screens drive it: the wallpaper, the retry view when it could
 * not be loaded, and the action button held while an order is being made.
 */
public interface WallpaperPageView extends PageBaseView {

    void showWallpaper(WallpaperInfo info);

    void setWallpaperInfo(WallpaperInfo info);

    void showRetry();

    void setLoading(boolean enabled);
}
