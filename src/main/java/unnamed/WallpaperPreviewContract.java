/*
 * Declares three callbacks on top of PageBaseView's; setTransferEnabled takes one flag that turns
 * the transfer button on or off.
 */
package unnamed;

import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

/**
 * A wallpaper's preview page: the wallpaper, the transfer button's state, and the view shown
 * when the wallpaper is gone.
 */
public interface WallpaperPreviewContract extends PageBaseView {

    void setupEmptyView();

    void setTransferEnabled(boolean enabled);

    void bindWallpaper(WallpaperInfo wallpaper);
}
