package com.cytefen.thinkride.ft.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BleDvrEvent;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:02";

    @Test
    public void afterTheDeviceReportsItsLayoutPickingAnotherShowsItsTip() {
        Activity deviceSettings = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSettingActivity.start(deviceSettings, MAC, "TUC0001");
        ScreenSettingActivity activity = Robolectric.buildActivity(ScreenSettingActivity.class,
                shadowOf(deviceSettings).getNextStartedActivity()).setup().get();

        EventBus.getDefault().post(new BleDvrEvent(2, MAC, 1));
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.screen_gv);
        grid.performItemClick(null, 3, 3);
        TextView tip = activity.findViewById(R.id.screen_tip_tv);
        assertEquals(activity.getString(R.string.screen_tip_composite_pic_b), tip.getText().toString());
    }
}
