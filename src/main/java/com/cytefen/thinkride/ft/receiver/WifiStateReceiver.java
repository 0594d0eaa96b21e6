/*
 * Turns Wi-Fi system broadcasts into EventBus events for the rest of the app. Nothing is posted
 * until AppContext and its application context exist and the intent carries an action. After the
 * branch for its specific action runs, each such intent is also forwarded unchanged as a
 * WifiBroadcastEvent. This includes the state-change and scan-result actions, whose own branches
 * do nothing.
 */
package com.cytefen.thinkride.ft.receiver;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import unnamed.AppContext;
import unnamed.MessageEvent;
import unnamed.WifiBroadcastEvent;
import unnamed.WifiConnectStateEvent;

public class WifiStateReceiver extends BroadcastReceiver {

    public String pendingAction;

    public WifiStateReceiver() {
        pendingAction = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppContext.getInstance() == null || AppContext.getAppContext() == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // WiFi状态变化

        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // Wi-Fi连接状态
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Without NetworkInfo nothing connection-specific is posted. WifiConnectStateEvent
            // carries 1 only for CONNECTING and 0 for every other state.
            if (parcelableExtra != null) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();

                if (state == NetworkInfo.State.CONNECTING) {

                    // 代表连接过后，连接 / 连接中断重新连接中
                    EventBus.getDefault().post(new WifiConnectStateEvent(1));
                } else {

                    EventBus.getDefault().post(new WifiConnectStateEvent(0));
                }

                // A DISCONNECTED state posts MessageEvent(150, false) here and again below, since
                // connected stays false, so subscribers receive it twice.
                if (state == NetworkInfo.State.DISCONNECTED) {
                    // 已经断开 发送Event
                    EventBus.getDefault().post(new MessageEvent(150, false));
                }

                // 判断是否在WiFi连接状态下
                boolean connected = false;
                // The final flag needs all three conditions: state CONNECTED, network type Wi-Fi,
                // and DeviceWrapper reporting Wi-Fi connected; a connected mobile network, for
                // example, yields false.
                if (state == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    connected = true;
                }
                EventBus.getDefault().post(new MessageEvent(150, connected && DeviceWrapper.INSTANCE.isWiFiConnected()));
            }

        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // WiFi连接前的设备选择动作
            WifiManager wm = (WifiManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Reads the current supplicant state from WifiManager rather than from the intent, so
            // it reflects the state at the moment of handling.
            WifiInfo wifiInfo = wm.getConnectionInfo();
            SupplicantState supplicantState = wifiInfo.getSupplicantState();
            if (supplicantState == SupplicantState.DISCONNECTED) { // 已经断开 发送Event
                EventBus.getDefault().post(new MessageEvent(150, false));
            }

        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Wi-Fi扫描结果

        }

        EventBus.getDefault().post(new WifiBroadcastEvent(intent));
    }

}
