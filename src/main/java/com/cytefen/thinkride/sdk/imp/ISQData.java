/*
 * Declares read access to the current device model and identification code, plus a get/set pair
 * for notification parameters.
 */
package com.cytefen.thinkride.sdk.imp;

import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQNotificationParam;

public interface ISQData {

    SQDeviceModel getCurrentDeviceModel();

    void setNotificationParam(SQNotificationParam param);

    SQNotificationParam getNotificationParam();

    String getIdentificationCode();
}
