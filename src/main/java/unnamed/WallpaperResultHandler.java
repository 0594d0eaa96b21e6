/*
 * Works in a fixed order. A broken or full disk ends handling at once. Then the disk figures are
 * stored and synced to ConnectHelper, and a reply without a task asks again. Only after that does
 * upresult pick the outcome. Both final outcomes clear the task count and report through
 * OtaRequest before the screens hear.
 */
package unnamed;

import android.text.TextUtils;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;
import com.pelnorex.thinkride.util.LogWrapper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The unit's OTA reply for the wallpaper task being installed, handled the way the theme's install
 * result is (BleMessageRouter.handleThemeInstallResult): the disk space is stored and the outcome
 * goes to the wallpaper screens as a TypeEvent (1 disk broken, 2 no space, 3 ask again, 8 failed,
 * 9 installed, 10 and 115 the task's progress states).
 */
public class WallpaperResultHandler {

    public static void handleResult(JSONObject jsonObject, boolean isEnableFT69, String mac, DiskSpaceHolder spaceHolder) {
        String task = jsonObject.optString("task");
        // Defaults to -1, so a reply without upresult matches none of 0 to 3. It then posts 3 if
        // the task is empty, and nothing otherwise.
        int upresult = jsonObject.optInt("upresult", -1);
        long diskspace = jsonObject.optLong("diskspace");
        long themeSpace = jsonObject.optLong("themespace");
        // A disk space of -1 is reported with 100 and ends handling before anything is stored.
        if (diskspace == -1L) {
            OtaRequest.reportDiskSpace(diskspace, 100);
            EventBus.getDefault().post(new TypeEvent(1));
            return;
        }
        // A full disk also stops early, leaving the stored figures unchanged.
        if (jsonObject.optInt("spst") == 1) {
            EventBus.getDefault().post(new TypeEvent(2));
            return;
        }
        // The holder, when given, takes the figures instead of DeviceWrapper.
        // WallpaperMessageHandler passes null, so its figures go to DeviceWrapper.
        if (spaceHolder != null) {
            spaceHolder.setDiskSpace(diskspace);
            spaceHolder.setThemeDiskSpace(themeSpace);
        } else {
            DeviceWrapper.INSTANCE.setDiskSpace(diskspace);
            DeviceWrapper.INSTANCE.setDiskSpaceTheme(themeSpace);
        }
        ConnectHelper.getInstance().updateDiskSpace(mac, diskspace, themeSpace);
        // Only a non-zero result with an empty task or the text NULL asks again; a success without
        // a task still falls through to 9.
        if (upresult != 0 && (TextUtils.isEmpty(task) || "NULL".equals(task))) {
            EventBus.getDefault().post(new TypeEvent(3));
            return;
        }
        SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
        // If the device is not in the list, empty versions are reported.
        String version = device == null ? "" : device.getVersion();
        String themeVersion = device == null ? "" : device.getThemeVersion();
        if (upresult == 0) {
            LogWrapper.e("WallpaperResultHandler", "wallpaper installed: " + jsonObject);
            WallpaperEventManager.INSTANCE.clearTaskNum();
            OtaRequest.reportThemeResult(version, themeVersion, task, 502);
            EventBus.getDefault().post(new TypeEvent(9));
        } else if (upresult == 1) {
            LogWrapper.e("WallpaperResultHandler", "wallpaper install failed: " + jsonObject);
            WallpaperEventManager.INSTANCE.clearTaskNum();
            OtaRequest.reportThemeResult(version, themeVersion, task, 501);
            EventBus.getDefault().post(new TypeEvent(8));
        } else if (upresult == 2) {
            EventBus.getDefault().post(new TypeEvent(10, task));
        } else if (upresult == 3) {
            EventBus.getDefault().post(new TypeEvent(115, task));
        }
    }
}
