/*
 * Each step takes what it needs. prepare, startTransfer and stopTransfer get the Activity, and the
 * start and stop calls also take a Runnable. transfer reports through a WallpaperTransferListener.
 */
package unnamed;

import android.app.Activity;

import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

/**
 * How a wallpaper package reaches the device: prepared, started, sent in parts, stopped (then
 * retried), guarded by a timeout, and released when the screen closes.
 */
public interface TransferStrategy {

    void prepare(Activity activity);

    void stopTransfer(Activity activity, Runnable runnable);

    void startTransfer(Activity activity, UpgradeTask upgradeTask, WallpaperInfo wallpaperInfo, Runnable runnable);

    void release();

    void scheduleTimeout(boolean start);

    void transfer(UpgradeTask upgradeTask, WallpaperTransferListener wallpaperTransferListener);
}
