/*
 * Tests KeyPairActivity under three link states. With no link, the connect button stays and a key
 * tap only raises a toast. When the link appears later, an open page updates itself. With a linked
 * screen, a key choice is stored and a restore runs to its end. SceneManager's scene list is set
 * at the start of each test because the key pages read it. KeySettingManager's settings and the
 * screen link are cleared in finally blocks, so later tests start from nothing.
 */
package com.lorrilin.flexiblescreen.ui.keypair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.google.gson.Gson;
import com.lorrilin.flexiblescreen.FlexScreenLink;
import com.lorrilin.flexiblescreen.entity.KeyType;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.device.LedScreen;
import unnamed.KeySettingManager;
import unnamed.SceneManager;

/** Key settings need the LED screen linked (without it a key tap only asks to connect); set on the linked screen, they are kept. */
@RunWith(RobolectricTestRunner.class)
public class KeyPairActivityTest {

    @Test
    public void withTheScreenNotLinkedAKeyTapAsksToConnectAndOpensNothing() {
        // An empty scene list keeps the page from reading scenes left over from an earlier test.
        SceneManager.setSceneList(new ArrayList<>());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the caller, which is launched on the next line.
        KeyPairActivity.start(caller, "AA:BB:CC:DD:EE:03");
        KeyPairActivity activity = Robolectric.buildActivity(KeyPairActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView connect = activity.findViewById(R.id.bt_ble_connect);
        // With no link, the button still offers to connect.
        assertEquals(activity.getString(R.string.flex_ble_connect), connect.getText().toString());

        activity.findViewById(R.id.rl_key_short_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.flex_connect_ble_screen), ShadowToast.getTextOfLatestToast());
        // A tap with no link must not open the key setting screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A pairing page opened before the screen links hears it link: it no longer offers to connect. */
    @Test
    public void aPageOpenedBeforeTheScreenLinksShowsItConnected() throws Exception {
        SceneManager.setSceneList(new ArrayList<>());
        // The page is set up before the link exists, with the same MAC the link later uses.
        ActivityController<KeyPairActivity> page = Robolectric.buildActivity(KeyPairActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeyPairActivity.class).putExtra("mac", FlexScreenLink.MAC)).setup();
        TextView connect = page.get().findViewById(R.id.bt_ble_connect);
        try {
            FlexScreenLink.link();
            // The button becomes selected once the page hears the link; waitFor polls until then.
            HomeTestHost.waitFor(() -> connect.isSelected());
            assertEquals(page.get().getString(R.string.flex_ble_connected), connect.getText().toString());
        } finally {
            // Destroys the page before releasing the link.
            page.destroy();
            FlexScreenLink.release();
        }
    }

    /** A key set to a position of the riding scene is stored as the screen holds it; restoring the others runs to its end. */
    @Test
    public void aKeySetOnTheLinkedScreenIsStoredAndRestoringTheOthersFinishes() throws Exception {
        LedScreen screen = FlexScreenLink.link();
        try {
            // Key 1 starts with two eight-value rows. The test later waits for the first value of
            // the second row to change from 2 to 1.
            screen.keys.put(1, new int[][] {{1, 1, 1, 1, 0, 0, 0, 0}, {2, 3, 4, 1006, 0, 0, 0, 0}});
            // One scene with three positions; it decides which rows the setting list shows.
            SceneManager.setSceneList(List.of(new Gson().fromJson("{\"id\":1,\"type\":1,\"title_en\":\"Riding\","
                    + "\"datas\":[{\"name_en\":\"Brake\"},{\"name_en\":\"Horn\"},{\"name_en\":\"Lamp\"}]}", SceneData.class)));
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            KeyPairActivity.start(caller, FlexScreenLink.MAC);
            KeyPairActivity pairing = HomeTestHost.launch(shadowOf(caller).getNextStartedActivity());
            // The LONG_4 entry appearing means the page has read every key from the screen on
            // opening.
            HomeTestHost.waitFor(() -> KeySettingManager.keySettings.containsKey(KeyType.LONG_4));

            pairing.findViewById(R.id.rl_key_short_1).performClick();
            KeyActionSettingActivity setting = HomeTestHost.launch(shadowOf(pairing).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            // the rows: the default action, the scene's title, then its positions (the first: Brake)
            setting.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
            // The screen's stored row must change, not just the app's copy.
            HomeTestHost.waitFor(() -> screen.keys.get(1)[1][0] == 1);
            // KeySettingManager must then report the pair (1, 1) for SHORT_1.
            HomeTestHost.waitFor(() -> new Pair<>(1, 1).equals(KeySettingManager.getKeyPair(null, KeyType.SHORT_1)));

            pairing.findViewById(R.id.tv_pair_short_restore).performClick();
            HomeTestHost.waitFor(() -> !pairing.pairing);
            // Counts every read request the screen got in the whole test, the page's opening reads
            // included, so an extra or missing read changes the 4.
            assertEquals(4, screen.received.stream().filter(m -> "get_led_wirelessbtn".equals(m.optString("act"))).count());
            assertFalse(pairing.pendingKeys.size() > 0);
        } finally {
            // keySettings outlives the test, so it is emptied here.
            KeySettingManager.keySettings.clear();
            FlexScreenLink.release();
        }
    }
}
