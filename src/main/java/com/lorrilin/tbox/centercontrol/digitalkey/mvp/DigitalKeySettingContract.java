/*
 * Callbacks that the digital key settings presenter delivers to its screen; each has an empty
 * default, so a screen overrides only the ones it handles.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.mvp;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.tbox.centercontrol.entity.DigitalKeyDetailEntity;

public class DigitalKeySettingContract {
    public interface View extends IBaseView {

        default void onGetDigitalKeyDetail(DigitalKeyDetailEntity entity) {
        }

        /**
         * bleSuccess is true when the reported state equals the one requested; state is the raw
         * reported value.
         */
        default void onBleSetBTKeyState(boolean bleSuccess, int state) {
        }

        default void onBleSetBTKeyDistance(boolean bleSuccess) {
        }

        default void onSetDigitalKeyResult(boolean result) {
        }

        default void onDeviceConnectState(int state) {
        }
    }
}
