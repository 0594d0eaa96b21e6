package com.cytefen.thinkride.ft.tire.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.tire.pair.TirePairListActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GlobalData;
import unnamed.TireConfigManager;
import unnamed.PrivacyConsent;

/** J68: the tire monitor loads the account's limits and paired sensors; its pair entry lists them per wheel. */
@RunWith(RobolectricTestRunner.class)
public class TirePressureMonitorActivityTest {

    private static final String SENSOR = "C4:7F:51:00:00:01";

    private static void pairOnServer(HomeTestHost host, int wheel, String sensor) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.getBaseUrl() + "api/pair_tire").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("token=" + GlobalData.getToken() + "&index=" + wheel + "&mac=" + sensor).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void theMonitorLoadsLimitsAndSensorsAndThePairListShowsTheFrontSensor() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        try {
            PrivacyConsent.agreed();
            TireConfigManager.clear();
            pairOnServer(host, 1, SENSOR);

            Activity home = Robolectric.setupActivity(Activity.class);
            TirePressureMonitorActivity.start(home, 1, "", 1);
            TirePressureMonitorActivity monitor = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
            HomeTestHost.waitFor(TireConfigManager::isMacReady);

            monitor.findViewById(R.id.top_bar_right_title_tv).performClick();
            Intent next = shadowOf(monitor).getNextStartedActivity();
            assertEquals(TirePairListActivity.class.getName(), next.getComponent().getClassName());
            TirePairListActivity pairs = HomeTestHost.launch(next);
            assertEquals(SENSOR, ((TextView) pairs.findViewById(R.id.tv_tire_pair_front)).getText().toString());
            assertEquals(pairs.getString(R.string.tire_not_paired),
                    ((TextView) pairs.findViewById(R.id.tv_tire_pair_rear)).getText().toString());
        } finally {
            TireConfigManager.clear();
            host.stop();
        }
    }
}
