/*
 * Seeds the ecology device table with a single radar row, registers an EventBus subscriber, and
 * opens the remove screen from a plain activity. After the remove click, the test alternates 20 ms
 * sleeps with idling the main looper for up to 250 rounds, about five seconds, because the removal
 * completes asynchronously. It then requires that the screen is finishing, that exactly two event
 * codes arrived in order, and that the table is empty.
 */
package com.cytefen.thinkride.ft.adas.external.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytefen.thinkride.R;
import com.lorrilin.data.entity.EcologyDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlobalData;
import unnamed.MessageEvent;

/** Force-removing a radar forgets it and tells the screens before closing. */
@RunWith(RobolectricTestRunner.class)
public class AdasRemoveActivityTest {

    private static final String RADAR = "AA:BB:CC:00:11:33";

    /**
     * Records the code of every MessageEvent posted while registered, in arrival order, so the
     * exact sequence can be compared.
     */
    public static class Events {
        public final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void forceRemovalDeletesTheStoredRadarAndCloses() throws Exception {
        // Emptied first so the final isEmpty check proves this radar's row was deleted.
        GlobalData.getDbManager().getEcologyDeviceDao().deleteAll();
        GlobalData.getDbManager().getEcologyDeviceDao().insert(new EcologyDevice(RADAR, "ADAS", 1, 0));
        Events events = new Events();
        EventBus.getDefault().register(events);

        Activity settings = Robolectric.setupActivity(Activity.class);
        AdasRemoveActivity.start(settings, "", RADAR, true);
        Intent started = shadowOf(settings).getNextStartedActivity();
        AdasRemoveActivity activity = Robolectric.buildActivity(AdasRemoveActivity.class, started).setup().get();

        activity.findViewById(R.id.bt_remove).performClick();
        // Stops as soon as the screen is finishing; the assertion after the loop fails if five
        // seconds pass first.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // List equality is order-sensitive, so both codes must arrive in exactly this order with
        // nothing else posted.
        assertEquals(List.of(426, 435), events.codes);
        assertTrue(GlobalData.getDbManager().getEcologyDeviceDao().loadAll().isEmpty());
        EventBus.getDefault().unregister(events);
    }
}
