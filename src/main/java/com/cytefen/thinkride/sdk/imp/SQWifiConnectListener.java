/*
 * Has two no-argument callbacks, one for the Wi-Fi connection being gained and one for it being
 * lost.
 */
package com.cytefen.thinkride.sdk.imp;

public interface SQWifiConnectListener {

    void onWifiDisConnected();

    void onWifiConnected();
}
