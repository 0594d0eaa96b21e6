package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

import java.util.List;

/**
 * Every method has an empty default body, so an implementer overrides only the events it uses. An
 * event that is not overridden is ignored.
 */
public interface WallpaperDownloadListener extends IBaseView {

    default void onListLoaded(int totalPage, int totalCount, List<ListItem2> list) {
        
    }

    default void onPositionChanged(int position) {

    }

    default void onMoreListLoaded(int level, int totalCount, List<ListItem2> list, boolean clear) {
        
    }

    default void onFlagChanged(boolean enabled) {
        
    }

    default void onTextResult(int position, String text) {
        
    }

    default void onWallpaperSelected(WallpaperInfo item, String title, boolean showIcon) {
        
    }

    default void onVideoSelected(UpgradeTask item, String title, boolean showTag) {
        
    }

    default void onVideoChecked(UpgradeTask item, boolean forceOverride) {
        
    }

    default void onVideoToggled(UpgradeTask item, boolean forcePlay) {
        
    }

    default void onStringsReceived(String packagePath, String imgUrl) {
        
    }

    default void onStateChanged(boolean isLoading) {

    }
}
