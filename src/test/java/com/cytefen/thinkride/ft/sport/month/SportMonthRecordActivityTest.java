/*
 * Walks the ride-record screens against local records and the test server. A saved unit's ride
 * from this month appears on the month screen and opens its detail with a map, and the map opens
 * track playback. The AI month screen lists a unit's rides from the server, opens on the month of
 * the newest ride, and switches month through its picker. The latest-ride screen shows the start
 * of the newest local ride. Each test builds its own HomeTestHost and stops it in finally.
 */
package com.cytefen.thinkride.ft.sport.month;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.record.TrackPlayActivity;
import com.cytefen.thinkride.ft.sport.details.SportDataDetailsActivity;
import com.cytefen.thinkride.ft.sport.last.SportDataLastDetailsActivity;
import com.google.gson.JsonObject;
import com.lorrilin.data.entity.RideRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppContext;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.SqDevice;

/** The home screen's monthly ride data lists this month's rides; a ride opens its detail with the route map, whose map opens the ride's track playback; the AI month lists the unit's uploaded rides, and another month chosen in its picker lists that month's. */
@RunWith(RobolectricTestRunner.class)
public class SportMonthRecordActivityTest {

    /**
     * Product code of the unit saved in check(); the local ride is stored under it.
     */
    private static final String TUC = "TUC0065";

    @Test
    public void thisMonthsRideOpensItsDetailWithTheRouteMap() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Qian");
        try {
            // check() runs inside the try, so the host stops even when an assertion fails.
            check();
        } finally {
            host.stop();
        }
    }

    @Test
    public void theAiMonthShowsTheUnitsRidesOfItsLatestMonth() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Zhou");
        try {
            // A single activated unit is saved; its database id is what the AI month screen is
            // opened with.
            SqDevice device = new SqDevice();
            device.setMac("AA:BB:CC:00:06:06");
            device.setTuc("TUC0066");
            device.setActivationStatus(1);
            GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
            GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);
            ConnectHelper.getInstance().refreshDeviceList();
            long now = System.currentTimeMillis();
            JsonObject ride = new JsonObject();
            // A ride that started two hours ago and lasted an hour.
            ride.addProperty("id", 7);
            ride.addProperty("start_time", now - 7_200_000L);
            ride.addProperty("end_time", now - 3_600_000L);
            ride.addProperty("ride_time", 3_600_000L);
            ride.addProperty("total_mile", 20.5);
            host.server.rides.addRide("TUC0066", ride);
            // The older copy starts 40 days back, which is always a different calendar month from
            // the newer ride. The L on 86_400_000L makes the product a long, since 40 * 86,400,000
            // = 3,456,000,000 overflows an int.
            JsonObject older = ride.deepCopy();
            older.addProperty("start_time", now - 40 * 86_400_000L);
            older.addProperty("end_time", now - 40 * 86_400_000L + 3_600_000L);
            host.server.rides.addRide("TUC0066", older);

            Activity home = Robolectric.setupActivity(Activity.class);
            AISportMonthRecordActivity.start(home, device.getId());
            AISportMonthRecordActivity month = Robolectric.buildActivity(AISportMonthRecordActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Only the newer ride is listed, because the screen opens on the month of the latest
            // ride.
            HomeTestHost.waitFor(() -> month.records != null && month.records.size() == 1);
            // The header is formatted from the ride's start rather than from now, so the check
            // holds even when now falls in the first two hours of a month.
            assertEquals(new SimpleDateFormat("yyyy年 MM月").format(new Date(now - 7_200_000L)), month.currentMonthView.getText().toString());

            // another month chosen in the picker
            month.timePicker.performClick();
            AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Item 0 of the picker is the older ride's month; the positive button must be visible
            // once an item is picked.
            shadowOf(picker).clickOnItem(0);
            Button ok = picker.getButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals(View.VISIBLE, ok.getVisibility());
            ok.performClick();
            // The wait also checks the start time, because the list already holds one entry before
            // the switch.
            HomeTestHost.waitFor(() -> month.records != null && month.records.size() == 1 && month.records.get(0).getStartTime() == now - 40 * 86_400_000L);
            assertEquals(new SimpleDateFormat("yyyy年 MM月").format(new Date(now - 40 * 86_400_000L)), month.currentMonthView.getText().toString());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theLatestRideScreenShowsTheNewestRide() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Wu");
        try {
            // the unit that recorded the rides, selected on the home screen
            HomeTestHost.saveUnit("AA:BB:CC:00:06:07", "TUC0067", saved -> { });
            ConnectHelper.getInstance().switchDevice("AA:BB:CC:00:06:07", false);
            SqDevice device = ConnectHelper.getInstance().findInListByMac("AA:BB:CC:00:06:07");
            // Local rides are cleared, then two are stored for this unit and user, 40 days and one
            // hour old, with status 3 and isMerge 0 as in check().
            AppContext.getDbHelper().getRideRecordDao().deleteAll();
            long now = System.currentTimeMillis();
            for (long start : new long[] {now - 40 * 86_400_000L, now - 3_600_000L}) {
                RideRecordEntity ride = new RideRecordEntity();
                ride.setTuc("TUC0067");
                ride.setUserId(AppContext.getUserId());
                ride.setCreateTime(start);
                ride.setStatus(3);
                ride.setIsMerge(0);
                ride.setStartTime(start);
                ride.setTotalDuration(1_800_000L);
                ride.setCalorie(120);
                AppContext.getDbHelper().getRideRecordDao().insert(ride);
            }

            // The cast makes device_id a primitive long extra.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), SportDataLastDetailsActivity.class)
                    .putExtra("device_id", (long) device.getId());
            SportDataLastDetailsActivity last = Robolectric.buildActivity(SportDataLastDetailsActivity.class, open).setup().get();
            // The newest ride wins over the 40-day-old one; its start is shown as month-day and
            // time.
            assertEquals(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(now - 3_600_000L)),
                    last.startTimeText.getText().toString());
        } finally {
            // dropUnits removes the saved unit before the host stops.
            HomeTestHost.dropUnits();
            host.stop();
        }
    }

    /**
     * Saves one unit and one finished ride from the last hour, then goes from the month list to
     * the ride detail and on to track playback.
     */
    private void check() {
        SqDevice device = new SqDevice();
        device.setName("Dash Ride");
        device.setMac("AA:BB:CC:00:06:05");
        device.setTuc(TUC);
        device.setActivationStatus(1);
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);
        ConnectHelper.getInstance().refreshDeviceList();

        AppContext.getDbHelper().getRideRecordDao().deleteAll();
        RideRecordEntity ride = new RideRecordEntity();
        ride.setTuc(TUC);
        ride.setUserId(AppContext.getUserId());
        ride.setCreateTime(System.currentTimeMillis());
        ride.setStatus(3);
        ride.setIsMerge(0);
        // Started an hour ago and ended half an hour ago, so the ride falls in the month the
        // screen opens on unless the hour crosses a month's start.
        ride.setStartTime(System.currentTimeMillis() - 3_600_000L);
        ride.setEndTime(System.currentTimeMillis() - 1_800_000L);
        ride.setTotalDuration(1_800_000L);
        ride.setDistance(12_345);
        ride.setCalorie(120);
        AppContext.getDbHelper().getRideRecordDao().insert(ride);

        Activity home = Robolectric.setupActivity(Activity.class);
        SportMonthRecordActivity.start(home, device.getId());
        SportMonthRecordActivity month = Robolectric.buildActivity(SportMonthRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the month list load before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, month.records.size());
        // One ride gives "1" in the month's ride-count text.
        assertEquals(month.getString(R.string.sport_motions_for_times, "1"), month.timesMonthView.getText().toString());

        RecyclerView list = month.recyclerView;
        // Measuring and laying out the list creates the view holder for position 0, which must
        // exist before it can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(month).getNextStartedActivity();
        assertEquals(SportDataDetailsActivity.class.getName(), next.getComponent().getClassName());

        SportDataDetailsActivity detail = Robolectric.buildActivity(SportDataDetailsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.mapFragment);
        // The stored distance of 12_345 is shown on the detail as 12.3, that is, divided by 1000
        // to one decimal.
        assertEquals("12.3", ((TextView) detail.findViewById(R.id.sport_distance)).getText().toString());

        detail.mapFragmentLayout.performClick();
        TrackPlayActivity play = Robolectric.buildActivity(TrackPlayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback formats the same distance, not rounded, as 12.345 through float_format.
        assertEquals(play.getString(R.string.float_format, 12.345), play.mileageText.getText().toString());
    }
}
