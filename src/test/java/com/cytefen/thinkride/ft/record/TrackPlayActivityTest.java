package com.cytefen.thinkride.ft.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytefen.thinkride.ft.sport.details.SportDataDetailsActivity;
import com.cytefen.thinkride.ft.sport.landscape.LandScapeSportChartActivity;
import com.lorrilin.data.entity.RideRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.RidePoint;

/** Mine's ride list -> the ride's detail -> its map opens track playback, which plays only a chosen period that holds at least two fixes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackPlayActivityTest {

    @Test
    public void aPeriodWithTheRidesFixesPlaysAndAnEmptyPeriodSaysSo() {
        AppContext.getDbHelper().getRideRecordDao().deleteAll();
        AppContext.getDbHelper().getRidingLocationDao().deleteAll();
        RideRecordEntity ride = new RideRecordEntity();
        ride.setCreateTime(1_000_000L);
        ride.setStatus(3);
        ride.setIsMerge(0);
        ride.setStartTime(1_000_000L);
        ride.setEndTime(1_030_000L);
        ride.setTotalDuration(30_000L);
        ride.setDistance(420);
        ride.setCalorie(30);
        long id = AppContext.getDbHelper().getRideRecordDao().insert(ride);
        Activity mine = Robolectric.setupActivity(Activity.class);
        RidingRecordListActivity.start(mine);
        RidingRecordListActivity records = Robolectric.buildActivity(RidingRecordListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        records.recordList.measure(0, 0);
        records.recordList.layout(0, 0, 1080, 1920);
        records.recordList.findViewHolderForAdapterPosition(0).itemView.performClick();
        SportDataDetailsActivity detail = Robolectric.buildActivity(SportDataDetailsActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fixes are stored once the detail is shown: its map draws markers, which the map
        // stand-in (no native renderer) does not hand back. Playback reads them from the table.
        for (int i = 0; i < 4; i++) {
            RidePoint fix = new RidePoint();
            fix.setRecordId(id);
            fix.setCreateTime(1_000_000L + i * 10_000L);
            fix.setLatitude(30.10 + i * 0.01);
            fix.setLongitude(120.10 + i * 0.01);
            fix.setSpeed(8f);
            AppContext.getDbHelper().getRidingLocationDao().insert(fix);
        }

        // The speed chart opens landscape with the ride's entries
        detail.speedChart.performClick();
        ActivityController<LandScapeSportChartActivity> chartScreen = Robolectric.buildActivity(LandScapeSportChartActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        assertTrue(chartScreen.get().chart.getData() != null);
        // turned (recreated), it still has them
        assertTrue(chartScreen.recreate().get().chart.getData() != null);
        chartScreen.get().finish();

        detail.mapFragmentLayout.performClick();
        ActivityController<TrackPlayActivity> playScreen = Robolectric.buildActivity(TrackPlayActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        TrackPlayActivity play = playScreen.get();
        shadowOf(Looper.getMainLooper()).idle();

        play.chooseText.performClick();
        assertFalse(play.timeWindow.onSelect(1_000_000L, 1_020_000L, "00:16:40", "00:17:00"));
        assertTrue(play.chooseText.getText().toString().endsWith("00:16:40 - 00:17:00"));

        assertTrue(play.timeWindow.onSelect(5_000_000L, 6_000_000L, "01:23:20", "01:40:00"));
        assertEquals("此时段无骑行记录", ShadowToast.getTextOfLatestToast());

        // a point that comes in after the screen is gone finds the brake bar off its window
        playScreen.destroy();
        play.brakingForceView.setData(5);
    }
}
