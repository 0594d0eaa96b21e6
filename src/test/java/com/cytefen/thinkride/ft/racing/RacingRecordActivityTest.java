/*
 * Checks the racing record screen and its share card. record builds a RacingRecord by writing
 * fields into a Parcel and reading them back through CREATOR. open launches the screen from a
 * plain activity with a fixed IMEI and device name, then builds the activity from the intent it
 * started. One test uploads runs through HomeFraModel under a HomeTestHost, reads the unit's rank
 * back and opens the screen with it.
 */
package com.cytefen.thinkride.ft.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import org.junit.Test;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.ApiResponseConsumer;
import unnamed.GlobalData;
import unnamed.HomeFraModel;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The racing records of a unit, its rank, and the share card with the device's best runs. */
@RunWith(RobolectricTestRunner.class)
public class RacingRecordActivityTest {

    private static RacingRecord record(int type, float maxSpeed, float rate) {
        // Values are written in the order CREATOR reads them: an int type, two longs 12 s apart,
        // two floats, then an int, so any change to RacingRecord's parcel layout must be matched
        // here.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(type);
        parcel.writeLong(1_700_000_000_000L);
        parcel.writeLong(1_700_000_012_000L);
        parcel.writeFloat(maxSpeed);
        parcel.writeFloat(rate);
        parcel.writeInt(0);
        // Reading starts at the current position, which is at the end after the writes, so it is
        // rewound to zero.
        parcel.setDataPosition(0);
        RacingRecord record = RacingRecord.CREATOR.createFromParcel(parcel);
        // The record has been fully read, so the parcel can go back to the pool.
        parcel.recycle();
        return record;
    }

    private static RacingRecordActivity open(RacingRecordRank rank) {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = Robolectric.setupActivity(android.app.Activity.class);
        RacingRecordActivity.launch(home, "IMEI0001", "Bluestar 500", rank);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RacingRecordActivity.class, started).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sharingShowsTheBestSpeedAndDistanceRunsOnTheCard() {
        RacingRecordRank rank = new RacingRecordRank(record(1, 0f, 12.9f), record(2, 88.4f, 402.6f));
        RacingRecordActivity activity = open(rank);
        assertEquals(activity.getString(R.string.drag_racing_record), activity.tvTitle.getText().toString());

        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(RacingShareActivity.class.getName(), share.getComponent().getClassName());

        RacingShareActivity card = Robolectric.buildActivity(RacingShareActivity.class, share).setup().get();
        assertEquals("Bluestar 500", text(card, R.id.tv_device_name));
        // The card truncates instead of rounding: 12.9 shows as 12, 88.4 as 88 and 402.6 as 402.
        assertEquals("12", text(card, R.id.tv_racing_top_rate_speed));
        assertEquals("88", text(card, R.id.tv_racing_top_maxspeed));
        assertEquals("402", text(card, R.id.tv_racing_top_distance));
    }

    @Test
    public void uploadedRunsAreListedQuickestFirstAndRanked() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        try {
            // the home uploads the runs the unit reported, and reads back the unit's rank
            HomeFraModel home = new HomeFraModel(null);
            // Two type-1 runs lasting 8000 ms (1000 to 9000) and 6500 ms (20000 to 26500), both
            // with max speed 100.
            String runs = "[{\"type\":1,\"start_time\":1000,\"end_time\":9000,\"max_speed\":100},"
                    + "{\"type\":1,\"start_time\":20000,\"end_time\":26500,\"max_speed\":100}]";
            List<ApiResponse> saved = new ArrayList<>();
            home.uploadRacingRecords(GlobalData.getToken3(), "IMEI0001", runs).subscribe(new ApiResponseConsumer(saved::add));
            HomeTestHost.waitFor(() -> !saved.isEmpty());
            assertEquals(200, saved.get(0).getCode());
            List<RacingRecordRank> rank = new ArrayList<>();
            home.getRacingRank(GlobalData.getToken3(), "IMEI0001").subscribe(new RacingRecordConsumer(rank::add));
            HomeTestHost.waitFor(() -> !rank.isEmpty());
            // The rank keeps the quicker 6500 ms run over the 8000 ms one.
            assertEquals(6500, rank.get(0).getSpeedRecord().getDuration());
            assertEquals(100, (int) rank.get(0).getSpeedRecord().getRate());

            RacingRecordActivity activity = open(rank.get(0));
            // The list loads after the screen opens, so the test waits for both runs; 6500 in
            // first place shows that the quickest run is listed first.
            HomeTestHost.waitFor(() -> activity.speedLowRecords != null && activity.speedLowRecords.size() == 2);
            assertEquals(6500, activity.speedLowRecords.get(0).getDuration());
        } finally {
            // In finally, so a failed assertion does not leave the host running for later tests.
            host.stop();
        }
    }

    @Test
    public void withoutARankTheShareMenuDoesNothing() {
        // A null rank is allowed here, and with it the share action starts no activity.
        RacingRecordActivity activity = open(null);
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
