/*
 * Works through ConnectHelper, looking devices up by tuc. Each call looks the device up on a
 * background runner, then posts the result to the main thread through one shared Handler. There
 * the attached screen gets onDeviceLoaded or onDeviceChanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;

/**
 * The about-device screen's presenter: reads the device record by its tuc and switches its
 * update reminder, off the main thread, and hands the result to the screen on the main thread.
 */
public class AboutEquipmentPresenter extends BasePresenter<AboutEquipmentActivity, Object> {
    /**
     * Bound to the main looper, so the screen callbacks run on the UI thread whichever thread did
     * the lookup.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadDevice(String tuc) {
        BackgroundRunner.execute(() -> {
            SqDevice device = ConnectHelper.getInstance().findByTuc(tuc);
            mainHandler.post(() -> {
                // mView is read when the post runs, so a screen gone by then receives nothing.
                if (mView != null) {
                    mView.onDeviceLoaded(device);
                }
            });
        });
    }

    public void toggleUpdateAttention(String tuc) {
        BackgroundRunner.execute(() -> {
            SqDevice device = ConnectHelper.getInstance().findByTuc(tuc);
            // An unknown tuc saves nothing, but the screen is still told, with a null device.
            if (device != null) {
                // Flips the stored flag; two quick calls each read the saved record and so toggle
                // twice.
                device.setUpdateAttention(!device.isUpdateAttention());
                ConnectHelper.getInstance().saveDevice(device);
                // The list is refreshed after the save so that others reading it see the new flag.
                ConnectHelper.getInstance().refreshDeviceList();
            }
            mainHandler.post(() -> {
                if (mView != null) {
                    mView.onDeviceChanged(device);
                }
            });
        });
    }
}
