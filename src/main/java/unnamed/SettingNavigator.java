/*
 * One callback supplied by the host, given the device's identifiers and list position so it can
 * open that device's settings.
 */
package unnamed;

import android.content.Context;

/**
 * Opens the device settings of a flexible screen (PageAction.gotoSetting); the host registers it
 * with AppManager.setSettingNavigator.
 */
public interface SettingNavigator {

    void openSetting(Context context, String tuc, String mac, String blt, String name, int position, String product);
}
