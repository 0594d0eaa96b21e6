package com.cytefen.thinkride.ft.bean.amap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.lorrilin.map.common.constant.ScreenNaviConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProjectionCommandEvent;

/** J41: the projection settings change the projected map's zoom, within -3..3, and tell the projection. */
@RunWith(RobolectricTestRunner.class)
public class NaviProjectionSettingActivityTest {

    private final List<Integer> commands = new ArrayList<>();

    @Subscribe
    public void onCommand(ProjectionCommandEvent event) {
        commands.add(event.getCommand());
    }

    @Test
    public void zoomStepsAreStoredAndSentUpToTheLimit() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NaviProjectionSettingActivity.launch(caller, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        NaviProjectionSettingActivity activity = Robolectric.buildActivity(NaviProjectionSettingActivity.class, intent).setup().get();
        EventBus.getDefault().register(this);
        try {
            TextView level = activity.findViewById(R.id.tv_scale_level);
            for (int i = 0; i < 4; i++) {
                activity.findViewById(R.id.ib_scale_add).performClick();
            }
            assertEquals("3", level.getText().toString());
            assertFalse(activity.findViewById(R.id.ib_scale_add).isEnabled());
            assertEquals(3, ScreenNaviConfig.findConfig(activity.screenMode).getMapLevel());
            // The click at the limit changes nothing and sends nothing.
            assertEquals(3, commands.size());
            assertEquals(3, (int) commands.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
