package com.lorrilin.flexiblescreen.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.lorrilin.flexiblescreen.ui.scene.create.SceneCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
