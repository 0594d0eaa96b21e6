package com.cytefen.thinkride.sdk.imp;

/**
 * Change signal only; fetch the new data through ISQData.
 */
public interface SQDeviceInfoListener {

    /**
     * device information has changed
     */
    void onDeviceInfoChanged();

}
