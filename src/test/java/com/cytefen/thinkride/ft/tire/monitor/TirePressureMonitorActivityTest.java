/*
 * Each of the three tests builds its own HomeTestHost inside try/finally, so the tire config and
 * the host are cleared even when a test fails. The first pairs a front sensor on the server,
 * starts the BLE service and opens the pair list from the monitor; there the rear slot starts
 * unpaired, switches to searching on click, and takes the MAC of a simulated advertiser named
 * TR_TP. The second calls requestPair with a null presenter and still expects the rear MAC to be
 * stored. The third opens the alert records before and after posting one alert, checking first the
 * empty text and then a single row.
 */
package com.cytefen.thinkride.ft.tire.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.tire.pair.TirePairListActivity;
import com.cytefen.thinkride.ft.tire.record.abnormal.AbnormalTirePressureRecordActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.device.BleAir;
import unnamed.GlobalData;
import unnamed.TireConfigManager;
import unnamed.TireDevice;
import unnamed.TirePairModel;
import unnamed.PrivacyConsent;

/** The tire monitor loads the account's limits and paired sensors; its pair list pairs a sensor heard nearby; its records list the unit's alerts. */
@RunWith(RobolectricTestRunner.class)
public class TirePressureMonitorActivityTest {

    private static final String SENSOR = "C4:7F:51:00:00:01";
    private static final String REAR_SENSOR = "C4:7F:51:00:00:02";
    private static final String UNIT = "11:22:33:44:55:68";

    /** Posts a form with the rider's token straight to the backend. */
    private static void post(HomeTestHost host, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.getBaseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            // The token is sent as the first form field; form must already be URL-encoded and is
            // written as UTF-8.
            out.write(("token=" + GlobalData.getToken() + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at once, before the app is opened.
        assertEquals(200, http.getResponseCode());
    }

    /**
     * Starts the monitor from a bare activity and launches the intent it recorded, because under
     * Robolectric startActivity only records the intent.
     */
    private static TirePressureMonitorActivity openMonitor(String mac) {
        Activity home = Robolectric.setupActivity(Activity.class);
        TirePressureMonitorActivity.start(home, 1, mac, 1);
        return HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theMonitorLoadsTheSensorsAndItsPairListPairsASensorHeardNearby() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        // The default adapter's shadow is switched on so Bluetooth code sees an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ServiceController<BleService> ble = null;
        try {
            // Consent is recorded first, as in every test here, before any tire data is touched.
            PrivacyConsent.agreed();
            TireConfigManager.clear();
            // The sensor is paired at index 1 on the server before the monitor opens, and the pair
            // list later shows it in the front slot.
            post(host, "api/pair_tire", "index=1&mac=" + SENSOR);
            // create() runs only onCreate; the service is destroyed in finally.
            ble = Robolectric.buildService(BleService.class).create(); // the app's BLE service is running

            TirePressureMonitorActivity monitor = openMonitor("");
            // Waits until isMacReady holds before opening the pair list.
            HomeTestHost.waitFor(TireConfigManager::isMacReady);
            monitor.findViewById(R.id.top_bar_right_title_tv).performClick();
            Intent next = shadowOf(monitor).getNextStartedActivity();
            assertEquals(TirePairListActivity.class.getName(), next.getComponent().getClassName());
            TirePairListActivity pairs = HomeTestHost.launch(next);
            TextView rear = pairs.findViewById(R.id.tv_tire_pair_rear);
            assertEquals(SENSOR, ((TextView) pairs.findViewById(R.id.tv_tire_pair_front)).getText().toString());
            assertEquals(pairs.getString(R.string.tire_not_paired), rear.getText().toString());

            rear.performClick();
            // The text changes on the click itself, so it is asserted without waiting.
            assertEquals(pairs.getString(R.string.tire_pair_searching), rear.getText().toString());
            // The advertisement is sent only after the scan has begun.
            HomeTestHost.waitFor(BleAir::scanning);
            BleAir.advertise(REAR_SENSOR, "TR_TP");
            HomeTestHost.waitFor(() -> REAR_SENSOR.equals(rear.getText().toString()));
            // The pairing is stored in TireConfigManager as well as shown on screen.
            assertEquals(REAR_SENSOR, TireConfigManager.getRearMac());
        } finally {
            if (ble != null) {
                ble.destroy();
            }
            TireConfigManager.clear();
            host.stop();
        }
    }

    @Test
    public void aPairingAnsweredAfterThePairScreenClosedStillReachesTheSensorList() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        try {
            PrivacyConsent.agreed();
            TireConfigManager.clear();
            // the pair screen's presenter is detached before the server answers
            new TirePairModel(null).requestPair(new TireDevice(REAR_SENSOR, 0, 0, 0, 0, 0, 0), 2, UNIT);
            HomeTestHost.waitFor(() -> REAR_SENSOR.equals(TireConfigManager.getRearMac()));
        } finally {
            TireConfigManager.clear();
            host.stop();
        }
    }

    @Test
    public void theRecordsListTheUnitsAlertsAndSayNoneWhenThereAreNone() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        try {
            PrivacyConsent.agreed();
            TireConfigManager.clear();
            TirePressureMonitorActivity monitor = openMonitor(UNIT);
            monitor.findViewById(R.id.rl_tire_abnormal_record).performClick();
            Intent records = shadowOf(monitor).getNextStartedActivity();
            // The same records intent is launched twice, once before and once after an alert
            // exists.
            AbnormalTirePressureRecordActivity none = HomeTestHost.launch(records);
            TextView empty = none.findViewById(R.id.tv_abnormal_record_empty);
            HomeTestHost.waitFor(() -> none.getString(R.string.tire_abnormal_record_empty).equals(empty.getText().toString()));

            // One alert for UNIT is posted with pressure 3.6 and temperature 41, which the row's
            // text is later checked for.
            post(host, "v3/tire/pressure/alert", "mac_addr=" + UNIT + "&longitude=121.47&latitude=31.23&type=1&pressure=3.6&temperature=41");
            AbnormalTirePressureRecordActivity some = HomeTestHost.launch(records);
            LinearLayout list = some.findViewById(R.id.ll_abnormal_records);
            // Exactly one child is expected: one row for the one alert posted.
            HomeTestHost.waitFor(() -> list.getChildCount() == 1);
            assertEquals(View.GONE, some.findViewById(R.id.tv_abnormal_record_empty).getVisibility());
            String row = ((TextView) list.getChildAt(0)).getText().toString();
            // Both numbers only have to appear somewhere in the row text, whatever their
            // formatting around them.
            assertEquals(true, row.contains("3.6") && row.contains("41"));
        } finally {
            TireConfigManager.clear();
            host.stop();
        }
    }
}
