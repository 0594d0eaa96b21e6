/*
 * Drives every step through the WallpaperEventManager singleton. prepare and startTransfer first
 * hand the activity to the manager when it implements TransferTimeoutListener. startTransfer then
 * stores the wallpaper, runs the caller's runnable and calls transfer, which stores the task and
 * triggers the send. stopTransfer and release both clear the manager's transfer status.
 */
package unnamed;

import android.app.Activity;

import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

/**
 * Sends a wallpaper over the device's Wi-Fi (OTA) port through WallpaperEventManager: prepare asks
 * the device for its disk info (the answer comes back as the screen's onPrepareRequest), a
 * transfer asks the device to accept the file and then sends it. The manager keeps its own
 * timeouts, so scheduleTimeout has nothing to add.
 */
public class DefaultTransferStrategy implements TransferStrategy {

    @Override
    public void prepare(Activity activity) {
        // The context is only replaced when the activity implements TransferTimeoutListener;
        // otherwise the manager keeps whatever context it had before.
        if (activity instanceof TransferTimeoutListener) {
            WallpaperEventManager.INSTANCE.setContext((TransferTimeoutListener) activity);
        }
        WallpaperEventManager.reqInfo(true);
    }

    @Override
    public void stopTransfer(Activity activity, Runnable runnable) {
        // The status is cleared before the caller's runnable, so the runnable sees the transfer
        // stopped.
        release();
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void startTransfer(Activity activity, UpgradeTask upgradeTask, WallpaperInfo wallpaperInfo, Runnable runnable) {
        if (activity instanceof TransferTimeoutListener) {
            WallpaperEventManager.INSTANCE.setContext((TransferTimeoutListener) activity);
        }
        // The wallpaper is stored before transfer runs, so the manager already holds it when the
        // send starts.
        WallpaperEventManager.INSTANCE.setWallpaper(wallpaperInfo);
        if (runnable != null) {
            runnable.run();
        }
        // The task goes to the manager through transfer, so both entry points take the same path.
        transfer(upgradeTask, null);
    }

    @Override
    public void release() {
        WallpaperEventManager.INSTANCE.clearTransferStatus();
    }

    @Override
    public void scheduleTimeout(boolean start) {
    }

    @Override
    public void transfer(UpgradeTask upgradeTask, WallpaperTransferListener wallpaperTransferListener) {
        // The task must be set before doSendPreparedPre, because that call starts the exchange for
        // the manager's current task.
        WallpaperEventManager.INSTANCE.setUpgradeTask(upgradeTask);
        WallpaperEventManager.INSTANCE.doSendPreparedPre();
    }
}
