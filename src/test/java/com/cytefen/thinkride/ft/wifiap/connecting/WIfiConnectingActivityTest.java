/*
 * Checks that WIfiConnectingActivity adds the device network from the given SSID and password, and
 * that it finishes with result code 10102 once the phone reports a connection to that network. The
 * WifiManager comes from the application context that AppHolder exposes. The test clears its saved
 * networks at the start and again in tearDown, and tearDown also resets its connection info. The
 * join is completed by installing a WifiInfo with the added network's id and a COMPLETED
 * supplicant state.
 */
package com.cytefen.thinkride.ft.wifiap.connecting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AppHolder;
import unnamed.DeviceSessionManager;

import java.util.List;

/**
 * The device's Wi-Fi read from its QR code is joined on the connecting page; once the phone
 * is on that network the page hands the caller its success result. Robolectric's Wi-Fi shadows
 * keep added networks but do not join them, so the test plays the system's part of the join.
 */
@RunWith(RobolectricTestRunner.class)
public class WIfiConnectingActivityTest {

    @Test
    public void theDevicesNetworkIsAddedAndJoiningItEndsThePageWithSuccess() throws Exception {
        // a join thread left by an earlier test (its clock does not run on its own here) is dropped
        DeviceSessionManager.releaseConnectThread();
        // Clearing the singleton makes this test's session start without an earlier test's state.
        DeviceSessionManager.sInstance = null;
        // the Wi-Fi the app's join thread works with (the context the SDK kept at its first start)
        WifiManager wifi = (WifiManager) AppHolder.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Earlier networks are removed so that the first configured network afterwards is the one
        // this page adds.
        for (WifiConfiguration old : wifi.getConfiguredNetworks()) {
            wifi.removeNetwork(old.networkId);
        }
        // Wi-Fi is switched on so the page has an enabled adapter to add the network to.
        wifi.setWifiEnabled(true);

        // the link screen read "SQ-DVR" / "12345678" from the device's QR code
        Activity link = Robolectric.buildActivity(Activity.class).setup().get();
        // 2 is passed as it stands; the SSID and password are the values read from the QR code.
        WIfiConnectingActivity.launch(link, 2, "SQ-DVR", "12345678");
        Intent intent = shadowOf(link).getNextStartedActivityForResult().intent;
        WIfiConnectingActivity page = Robolectric.buildActivity(WIfiConnectingActivity.class, intent).setup().get();

        // The network is not there as soon as setup returns, so the test polls until it appears.
        TBoxTestHost.waitFor(() -> !wifi.getConfiguredNetworks().isEmpty());
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        // WifiConfiguration keeps a text SSID and pre-shared key inside double quotes, which is
        // why the expected values are quoted.
        assertEquals("\"SQ-DVR\"", networks.get(0).SSID);
        assertEquals("\"12345678\"", networks.get(0).preSharedKey);

        // the system joins the network the app enabled
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"SQ-DVR\"");
        // The connection must match the added network by both its id and its quoted SSID, with a
        // completed supplicant state.
        shadowOf(info).setNetworkId(networks.get(0).networkId);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);

        TBoxTestHost.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(10102, shadowOf(page).getResultCode());
    }

    @After
    public void tearDown() {
        // the Wi-Fi the SDK's context keeps outlives this test: the phone leaves the device's network
        WifiManager wifi = (WifiManager) AppHolder.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An empty WifiInfo ends the simulated connection before the saved networks are removed.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            wifi.removeNetwork(network.networkId);
        }
    }
}
