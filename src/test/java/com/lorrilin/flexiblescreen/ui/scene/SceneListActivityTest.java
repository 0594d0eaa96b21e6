package com.lorrilin.flexiblescreen.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.flexiblescreen.ui.scene.create.SceneCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SceneListActivityTest {

    @Test
    public void anEmptyListShowsNoSceneAndCreateOpensTheCreateScreen() {
        SceneListActivity activity = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = activity.findViewById(R.id.tv_scene_label);
        assertEquals(activity.getString(R.string.flex_scene_i_created, 0, 2), label.getText().toString());
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals(activity.getString(R.string.flex_no_scene), tip.getText().toString());

        activity.findViewById(R.id.bt_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J56: a scene made on the create screen is saved on the server and then listed. */
    @Test
    public void aCreatedSceneIsListed() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Li");
        try {
            SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
            list.findViewById(R.id.bt_create).performClick();
            ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
            SceneCreateActivity form = Robolectric.buildActivity(SceneCreateActivity.class, create.intent).setup().get();
            form.findViewById(R.id.ll_scene_name).performClick();
            answer("Ride");
            form.findViewById(R.id.ll_scene_desc).performClick();
            answer("To work");
            form.findViewById(R.id.ll_key_num).performClick();
            answer(null);
            for (int i = 0; i < 3; i++) {
                form.keyRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                answer("Key " + i);
            }
            form.findViewById(R.id.bt_save).performClick();
            HomeTestHost.waitFor(form::isFinishing);

            shadowOf(list).receiveResult(create.intent, shadowOf(form).getResultCode(), null);
            HomeTestHost.waitFor(() -> list.adapter.getData().size() == 1);
            assertEquals("Ride", list.adapter.getItem(0).getTitle());
            assertEquals(3, list.adapter.getItem(0).getDatas().size());
            assertEquals(list.getString(R.string.flex_scene_i_created, 1, 2), list.labelView.getText().toString());
        } finally {
            host.stop();
        }
    }

    /** Types the text into the latest dialog (a text input) and confirms it. */
    private static void answer(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
