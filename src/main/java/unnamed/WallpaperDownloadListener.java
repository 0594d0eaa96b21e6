/*
 * View callbacks for wallpaper pages, downloads, upgrade tasks, file checks, orders, log uploads
 * and reports, added to IBaseView. Every method has an empty default body, so an implementer
 * overrides only the events it handles and the rest are ignored.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

import java.util.List;

public interface WallpaperDownloadListener extends IBaseView {

    default void onPageLoaded(int currentPage, int totalCount, List<WallpaperItem> list) {
        
    }

    default void onDownloadProgress(int progress) {

    }

    /**
     * Differs from onPageLoaded only by the extra supportCustom flag.
     */
    default void onDataLoaded(int page, int totalCount, List<WallpaperItem> list, boolean supportCustom) {
        
    }

    default void onLogUploaded(boolean success) {
        
    }

    default void onDownloadFailed(int type, String error) {
        
    }

    default void onWallpaperInfoLoaded(WallpaperInfo info, String errorMessage, boolean retryAvailable) {
        
    }

    default void onUpgradeTaskCreated(UpgradeTask task, String error, boolean shouldShowDialog) {
        
    }

    default void onDownloadSuccess(UpgradeTask task, boolean isLatestVersion) {
        
    }

    default void onFileVerified(UpgradeTask task, boolean success) {
        
    }

    default void onOrderCreated(String orderNumber, String errorMessage) {
        
    }

    default void onReportResult(boolean success) {

    }
}
