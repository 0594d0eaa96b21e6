/*
 * Display operations the digital key settings screen calls: connection status, switch state,
 * distance label and showMore.
 */
package com.lorrilin.tbox.centercontrol.digitalkey;

import unnamed.PageBaseView;

public interface IDigitalKeySettingView extends PageBaseView {
    void setDeviceConnect(boolean isConnect);

    void setNofeelingCheck(boolean isCheck);

    void setDistanceText(String text);

    void showMore();
}
