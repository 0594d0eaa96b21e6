/*
 * Tests the scene list. It covers the empty state, the server round trip for creating, renaming
 * and deleting a scene, and switching scenes on the linked screen from the key settings. Results
 * between screens are not delivered by Robolectric. The test keeps each for-result intent and
 * passes the child's result code, and sometimes its result intent, back with receiveResult. The
 * save, answer and tap helpers share one pattern: click, idle the main looper, then read the
 * newest dialog or the laid-out row.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorrilin.flexiblescreen.FlexScreenLink;
import com.lorrilin.flexiblescreen.ui.keypair.KeyPairActivity;
import com.lorrilin.flexiblescreen.ui.scene.create.SceneCreateActivity;
import com.lorrilin.flexiblescreen.ui.scene.detail.SceneDetailActivity;
import com.lorrilin.flexiblescreen.ui.fragment.BaseFragmentTab;
import com.lorrilin.flexiblescreen.ui.screensetting.ActionImagePickActivity;
import com.lorrilin.flexiblescreen.ui.screensetting.ScreenSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.device.LedScreen;
import unnamed.SceneManager;

@RunWith(RobolectricTestRunner.class)
public class SceneListActivityTest {

    @Test
    public void anEmptyListShowsNoSceneAndCreateOpensTheCreateScreen() {
        // Without a host session the list stays empty.
        SceneListActivity activity = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = activity.findViewById(R.id.tv_scene_label);
        // The label is formatted with 0 and 2; after one scene is created it reads 1 and 2, so the
        // first number follows the list size.
        assertEquals(activity.getString(R.string.flex_scene_i_created, 0, 2), label.getText().toString());
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals(activity.getString(R.string.flex_no_scene), tip.getText().toString());

        activity.findViewById(R.id.bt_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A scene made on the create screen is saved on the server and listed; its detail opens, edits and deletes it. */
    @Test
    public void aCreatedSceneIsListedEditedAndDeleted() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Li");
        try {
            SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
            list.findViewById(R.id.bt_create).performClick();
            // The for-result intent is kept so the form's result can be passed back to the list.
            ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
            SceneCreateActivity form = Robolectric.buildActivity(SceneCreateActivity.class, create.intent).setup().get();
            save(form, "Ride");

            // receiveResult hands the form's result code to the list, which then reloads from the
            // server.
            shadowOf(list).receiveResult(create.intent, shadowOf(form).getResultCode(), null);
            HomeTestHost.waitFor(() -> list.adapter.getData().size() == 1);
            assertEquals("Ride", list.adapter.getItem(0).getTitle());
            // The three keys named in save become three entries of the scene's datas.
            assertEquals(3, list.adapter.getItem(0).getDatas().size());
            assertEquals(list.getString(R.string.flex_scene_i_created, 1, 2), list.labelView.getText().toString());

            list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
            SceneDetailActivity detail = HomeTestHost.launch(open.intent);
            // The detail loads asynchronously; sceneDetail stays null until it arrives.
            HomeTestHost.waitFor(() -> detail.sceneDetail != null);
            detail.findViewById(R.id.btn_edit).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
            SceneCreateActivity editor = HomeTestHost.launch(edit.intent);
            editor.findViewById(R.id.ll_scene_name).performClick();
            answer("Trip");
            editor.findViewById(R.id.bt_save).performClick();
            HomeTestHost.waitFor(editor::isFinishing);
            // The editor's result makes the detail reload, so the new title shows up there.
            shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
            HomeTestHost.waitFor(() -> "Trip".equals(detail.sceneDetail.getTitle()));

            detail.findViewById(R.id.btn_del).performClick();
            // Deleting needs the confirm button of the dialog that opens.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            HomeTestHost.waitFor(detail::isFinishing);
            // The result intent is passed as well, because the list must drop the deleted scene.
            shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
            HomeTestHost.waitFor(() -> list.adapter.getData().isEmpty());
        } finally {
            host.stop();
        }
    }

    /**
     * From the key settings of the linked screen, the rider's riding scene (from the server) is
     * switched on the screen, which answers; a created scene is switched once a key got an animation
     * from the gallery, which reached the screen.
     */
    @Test
    public void aSceneIsSwitchedOnTheScreen() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Zhou");
        try {
            LedScreen screen = FlexScreenLink.link();
            // The screen starts on scene 1001, so switching to scene 1 is a visible change.
            screen.scene = 1001;
            // Saves a scene named "Work" first, so the switch list has a created entry.
            save(HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SceneCreateActivity.class)), "Work");
            SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
            // Three tabs on the frame show its screen section has loaded.
            HomeTestHost.waitFor(() -> ((TabLayout) frame.findViewById(R.id.tab_layout_flexscreen)).getTabCount() == 3);
            KeyPairActivity.start(frame, FlexScreenLink.MAC);
            KeyPairActivity keys = HomeTestHost.launch(shadowOf(frame).getNextStartedActivity());
            keys.findViewById(R.id.cl_scene_switch).performClick();
            SceneSwitchActivity scenes = HomeTestHost.launch(shadowOf(keys).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            // The first entry, "Riding", comes from the server, not from the saved scene.
            assertEquals("Riding", scenes.sceneAdapter.getItem(0).getTitle());
            scenes.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The screen takes the switch and reports scene 1.
            HomeTestHost.waitFor(() -> screen.scene == 1);
            // on the screen's answer the key settings ask the riding scene's keys again
            HomeTestHost.waitFor(() -> screen.received.stream().filter(m -> "get_led_keymessage".equals(m.optString("act"))).count() > 1);

            // the created scene has no animation yet: its scene setting gives its first key one from the gallery
            SceneData work = scenes.sceneAdapter.getItem(2);
            // The created scene sits at position 2, after the server's entries.
            assertEquals("Work", work.getTitle());
            tap(scenes.recyclerView, 2);
            // Confirming the tip opens the scene setting for the scene that has no animation.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
            ScreenSettingActivity setting = HomeTestHost.launch(shadowOf(scenes).getNextStartedActivity());
            setting.keysView.findViewHolderForAdapterPosition(0).itemView.performClick();
            ActionImagePickActivity pick = HomeTestHost.launch(shadowOf(setting).getNextStartedActivity());
            // The gallery is the BaseFragmentTab held in the pick screen's container.
            BaseFragmentTab gallery = (BaseFragmentTab) pick.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            // Four gallery entries must have loaded before the first can be tapped.
            HomeTestHost.waitFor(() -> gallery.adapter.getData().size() == 4);
            gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The first option of the item's action list sends it to the screen.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            // Both must hold: the screen stored the file under the scene's id, and the scene list
            // marks scene 2 as having a resource.
            HomeTestHost.waitFor(() -> screen.files.containsKey(work.getId() + "/1.pic") && SceneManager.getSceneList().get(2).hasResource());
            // the screen holds it now: opened again, the switch list switches to it
            keys.findViewById(R.id.cl_scene_switch).performClick();
            SceneSwitchActivity again = HomeTestHost.launch(shadowOf(keys).getNextStartedActivity());
            tap(again.recyclerView, 2);
            // The switch now succeeds, and the screen reports the created scene's id.
            HomeTestHost.waitFor(() -> screen.scene == work.getId());
        } finally {
            // Releases the link before stopping the host session.
            FlexScreenLink.release();
            host.stop();
        }
    }

    /** Names the scene on the create screen, gives it three named keys and saves it. */
    private static void save(SceneCreateActivity form, String name) throws InterruptedException {
        form.findViewById(R.id.ll_scene_name).performClick();
        answer(name);
        form.findViewById(R.id.ll_scene_desc).performClick();
        answer("To work");
        // The key-number dialog is confirmed with its own value; the loop below expects three key
        // rows.
        form.findViewById(R.id.ll_key_num).performClick();
        answer(null);
        for (int i = 0; i < 3; i++) {
            form.keyRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            answer("Key " + i);
        }
        form.findViewById(R.id.bt_save).performClick();
        // Waits until the form finishes, meaning the server save completed.
        HomeTestHost.waitFor(form::isFinishing);
    }

    /** Taps a row of a list once it is laid out. */
    private static void tap(RecyclerView list, int position) {
        // A row off screen has no view holder, so the list scrolls and idles before the row is
        // fetched.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the text into the latest dialog (a text input) and confirms it. */
    private static void answer(String text) {
        // Idles first so the dialog opened by the last click is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With null, the dialog's current value is confirmed unchanged.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
