package com.lorrilin.flexiblescreen.ui.keypair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SceneManager;

/** J57: key settings need the LED screen linked; without it a key tap only asks to connect. */
@RunWith(RobolectricTestRunner.class)
public class KeyPairActivityTest {

    @Test
    public void withTheScreenNotLinkedAKeyTapAsksToConnectAndOpensNothing() {
        SceneManager.setSceneList(new ArrayList<>());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPairActivity.start(caller, "AA:BB:CC:DD:EE:03");
        KeyPairActivity activity = Robolectric.buildActivity(KeyPairActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView connect = activity.findViewById(R.id.bt_ble_connect);
        assertEquals(activity.getString(R.string.flex_ble_connect), connect.getText().toString());

        activity.findViewById(R.id.rl_key_short_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.flex_connect_ble_screen), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
