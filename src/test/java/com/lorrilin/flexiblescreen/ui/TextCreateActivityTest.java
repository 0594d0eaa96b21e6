package com.lorrilin.flexiblescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorrilin.flexiblescreen.ui.fragment.TextFragmentTab;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.flexiblescreen.FlexScreenLink;
import com.lorrilin.flexiblescreen.ui.fragment.BaseFragmentTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.device.LedScreen;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class TextCreateActivityTest {

    /** J59: the custom-action screen's text tab opens the editor; typed text becomes one preview cell per char. */
    @Test
    public void theTextTabOpensTheEditorAndTypedTextFillsThePreview() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomActionCreateActivity.class)
                .putExtra("mac", "AA:BB:CC:DD:EE:FF").putExtra("signal_type", 2);
        CustomActionCreateActivity host = Robolectric.buildActivity(CustomActionCreateActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.tabFragments.get(0) instanceof TextFragmentTab);
        host.tabFragments.get(0).getView().findViewById(R.id.rl_new_action).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TextCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("signal", -1));

        TextCreateActivity editor = Robolectric.buildActivity(TextCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, editor.signalType);
        int screen = editor.getScreenWidth();
        editor.inputText.setText(" ABC ");
        editor.inputDoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ABC", editor.text);
        assertEquals(3, editor.textCells.size());
        // three chars of 16 columns each span one and a half screens of 32 cells
        assertEquals(48 * (screen / 32), editor.doodleView.getLayoutParams().width);
        assertTrue(editor.doodleView.canUndo());
    }

    /** J59: text made in "my creations" is saved (object store, then the server) and sent to the linked screen. */
    @Test
    public void aSavedTextIsListedAndSentToTheLinkedScreen() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Qian");
        try {
            LedScreen screen = FlexScreenLink.link();
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomActionCreateActivity.class)
                    .putExtra("mac", FlexScreenLink.MAC).putExtra("type", 3);
            CustomActionCreateActivity mine = HomeTestHost.launch(start);
            BaseFragmentTab texts = mine.tabFragments.get(0);
            texts.getView().findViewById(R.id.rl_new_action).performClick();
            TextCreateActivity editor = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
            editor.inputText.setText("GO");
            editor.inputDoneButton.performClick();
            editor.saveButton.performClick();
            HomeTestHost.waitFor(editor::isFinishing);

            HomeTestHost.waitFor(() -> texts.adapter.getData().size() == 1);
            assertEquals("GO", texts.adapter.getItem(0).getDataContent());
            texts.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            HomeTestHost.waitFor(() -> screen.files.containsKey("1001.pic"));
            JSONObject info = screen.fileInfo.get("1001.pic");
            assertEquals(3, info.getInt("type"));
            assertEquals(screen.files.get("1001.pic").length, info.getInt("size"));
        } finally {
            FlexScreenLink.release();
            host.stop();
        }
    }
}
