package com.lorrilin.tbox.centercontrol.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.centercontrol.sound.custom.SoundEffectCustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * J45: the sound settings show the vehicle's prompt voice and volume from the cloud; turning the
 * prompt voice off is saved there, and the custom entry opens the custom sound screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundEffectSettingActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void promptVoiceOffIsSavedAndCustomOpensItsScreen() throws Exception {
        Map<String, String> voice = host.server.tbox.vehicle(TBoxTestHost.UUID).voice;
        voice.put("volume", "40");
        Application app = RuntimeEnvironment.getApplication();
        SoundEffectSettingActivity activity = Robolectric.buildActivity(SoundEffectSettingActivity.class,
                new Intent(app, SoundEffectSettingActivity.class)).setup().get();
        ImageView prompt = activity.findViewById(R.id.iv_prompt_check);
        TextView volume = activity.findViewById(R.id.tv_volume);
        TBoxTestHost.waitFor(() -> "(40%)".equals(volume.getText().toString()));
        assertEquals(R.drawable.icon_switch_checked, iconOf(prompt));

        prompt.performClick();
        assertEquals(R.drawable.icon_switch_normal, iconOf(prompt));
        TBoxTestHost.waitFor(() -> "0".equals(voice.get("voice")));
        assertEquals("40", voice.get("volume"));

        activity.findViewById(R.id.rl_custom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundEffectCustomActivity.class.getName(), next.getComponent().getClassName());
    }
}
