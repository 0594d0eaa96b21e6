/*
 * Merges two rides chosen in RideRecordMergeActivity. Two finished rides are stored, and the merge
 * screen is opened from the home quick panel under a HomeTestHost. Both rows are checked and
 * merged, and the one merged record is opened in track playback to check its summed mileage and
 * duration. check holds the steps so the host is always stopped in finally.
 */
package com.cytefen.thinkride.ft.record.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.ft.record.TrackPlayActivity;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppContext;
import unnamed.GlobalData;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;

/** From the home's quick panel, two of the phone's rides are merged into one record, which track playback then shows as one ride. */
@RunWith(RobolectricTestRunner.class)
public class RideRecordMergeActivityTest {

    /**
     * Stores a finished, unmerged ride that ends at start + millis, with totalDuration equal to
     * that span.
     */
    private static RideRecordEntity ride(long start, double meters, long millis) {
        RideRecordEntity ride = new RideRecordEntity();
        ride.setCreateTime(start);
        ride.setStatus(3);
        ride.setIsMerge(0);
        ride.setStartTime(start);
        ride.setEndTime(start + millis);
        ride.setTotalDuration(millis);
        ride.setDistance(meters);
        ride.setCalorie(50);
        AppContext.getDbHelper().getRideRecordDao().insert(ride);
        return ride;
    }

    /**
     * Up to 200 rounds of an idle plus a 25 ms sleep, about 5 s, followed by an assertion, so
     * unlike WifiTestHost.await a timeout fails here.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void twoCheckedRidesBecomeOneMergedRideThatPlaysBackAsOne() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Sun");
        try {
            check();
        } finally {
            host.stop();
        }
    }

    private void check() throws Exception {
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        RideRecordEntityDao dao = AppContext.getDbHelper().getRideRecordDao();
        dao.deleteAll();
        long now = System.currentTimeMillis();
        // Rides that started two hours and one hour ago: 4000 m over 15 min and 6500 m over 20
        // min.
        ride(now - 7_200_000L, 4_000, 900_000L);
        ride(now - 3_600_000L, 6_500, 1_200_000L);

        // The home's quick panel: shortcut 3 is the ride-record merge.
        SQFrameActivity panel = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) panel.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        home.quickBar.onShortcutClick(3);
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        // The panel starts the merge for a result, so the intent comes from the for-result queue.
        RideRecordMergeActivity merge = Robolectric.buildActivity(RideRecordMergeActivity.class, request.intent).setup().get();
        idleUntil(() -> merge.recordAdapter.getData().size() == 2);

        RecyclerView list = merge.recordList;
        // Laying out the list creates view holders for both rows so their check boxes can be
        // reached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_record_select)).setChecked(true);
        }
        assertTrue(merge.mergeButton.isEnabled());
        merge.mergeButton.performClick();
        idleUntil(merge::isFinishing);
        // The screen sets result code 15 before finishing.
        assertEquals(15, shadowOf(merge).getResultCode());

        // Exactly one record has isMerge 1 after the merge, while both stored rides were saved
        // with 0.
        List<RideRecordEntity> merged = dao.queryBuilder().where(RideRecordEntityDao.Properties.IsMerge.eq(1)).list();
        assertEquals(1, merged.size());
        RideRecordEntity record = merged.get(0);
        TrackPlayActivity.launch(panel, record, 0, record.getId(), false, false);
        TrackPlayActivity play = Robolectric.buildActivity(TrackPlayActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 4000 + 6500 = 10500 m, shown as 10.5 through float_format.
        assertEquals(play.getString(R.string.float_format, 10.5), play.mileageText.getText().toString());
        // 900000 + 1200000 = 2100000 ms, which is 35 min and shows as 00:35:00.
        assertEquals("00:35:00", play.durationText.getText().toString());
    }
}
