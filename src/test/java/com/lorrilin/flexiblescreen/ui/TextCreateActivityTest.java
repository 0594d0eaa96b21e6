/*
 * Robolectric tests drive the custom-action editors with real clicks. The custom-action host opens
 * the text editor by intent, and the editor turns typed text into preview cells. Saved creations
 * appear in their tabs and are sent to the linked LED screen. Each screen is launched from the
 * intent recorded on the previous screen's shadow, so the steps must follow the order of the
 * user's taps. After each click the main looper is idled, or HomeTestHost.waitFor is polled,
 * because posted work and background saves only land then.
 */
package com.lorrilin.flexiblescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrilin.flexiblescreen.ui.fragment.TextFragmentTab;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.flexiblescreen.FlexScreenLink;
import com.lorrilin.flexiblescreen.ui.fragment.BaseFragmentTab;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.device.LedScreen;
import unnamed.R;
import unnamed.SpeechColorDialogDelegate;

@RunWith(RobolectricTestRunner.class)
public class TextCreateActivityTest {

    /** The custom-action screen's text tab opens the editor; typed text becomes one preview cell per char. */
    @Test
    public void theTextTabOpensTheEditorAndTypedTextFillsThePreview() {
        // The host forwards signal_type to the editor as the "signal" extra, so the value 2 is
        // checked after both hops.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomActionCreateActivity.class)
                .putExtra("mac", "AA:BB:CC:DD:EE:FF").putExtra("signal_type", 2);
        CustomActionCreateActivity host = Robolectric.buildActivity(CustomActionCreateActivity.class, start).setup().get();
        // Idles so the tab fragments have views before getView() is called on them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.tabFragments.get(0) instanceof TextFragmentTab);
        host.tabFragments.get(0).getView().findViewById(R.id.rl_new_action).performClick();
        // Under Robolectric a click only records the started intent, so it is read here and
        // launched by hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TextCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("signal", -1));

        TextCreateActivity editor = Robolectric.buildActivity(TextCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, editor.signalType);
        // Reads the width before typing, so the expected preview width uses the same value the
        // editor saw.
        int screen = editor.getScreenWidth();
        // The spaces around the text must be dropped: the assertions expect "ABC" and three cells.
        editor.inputText.setText(" ABC ");
        editor.inputDoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ABC", editor.text);
        assertEquals(3, editor.textCells.size());
        // three chars of 16 columns each span one and a half screens of 32 cells
        assertEquals(48 * (screen / 32), editor.doodleView.getLayoutParams().width);
        // The text drawn into the preview must leave an undo step.
        assertTrue(editor.doodleView.canUndo());
    }

    /** A second tap on the colour toning replaces the colour dialog, and the new one stays open. */
    @Test
    public void aSecondTapOnTheToningLeavesTheColourDialogOpen() {
        // Starts the editor directly with only the signal extra, without the host screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextCreateActivity.class).putExtra("signal", 2);
        TextCreateActivity editor = Robolectric.buildActivity(TextCreateActivity.class, start).setup().get();
        editor.toningLayout.performClick();
        // The two clicks come with no idle between them, so the second dialog is built while the
        // first is still pending.
        editor.toningLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closes the delegate's open dialog so it does not stay showing after the test ends.
        SpeechColorDialogDelegate.dismissCurrent();
    }

    /**
     * Two texts and an animation made in "my creations" are saved (object store, then the
     * server), each with its own picture, listed, and sent to the linked screen.
     */
    @Test
    public void twoTextsAndAnAnimationAreSavedListedAndSentToTheLinkedScreen() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Qian");
        try {
            // The returned screen records every file and file description the app sends to it.
            LedScreen screen = FlexScreenLink.link();
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomActionCreateActivity.class)
                    .putExtra("mac", FlexScreenLink.MAC).putExtra("type", 3);
            CustomActionCreateActivity mine = HomeTestHost.launch(start);
            BaseFragmentTab texts = mine.tabFragments.get(0);
            // Each pass opens a fresh editor from the tab's new-action row.
            for (String text : new String[] {"GO", "UP"}) {
                texts.getView().findViewById(R.id.rl_new_action).performClick();
                TextCreateActivity editor = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
                editor.inputText.setText(text);
                editor.inputDoneButton.performClick();
                editor.saveButton.performClick();
                // Waiting for the editor to finish means the save ended, so the next pass reads a
                // new started intent.
                HomeTestHost.waitFor(editor::isFinishing);
            }
            // The tab list is refreshed asynchronously after each save.
            HomeTestHost.waitFor(() -> texts.adapter.getData().size() == 2);
            assertEquals("GO", texts.adapter.getItem(0).getDataContent());
            // Each saved text must carry its own picture, not a shared one.
            assertNotEquals(texts.adapter.getItem(0).getImage(), texts.adapter.getItem(1).getImage());
            send(texts);
            HomeTestHost.waitFor(() -> screen.files.containsKey("1001.pic"));
            JSONObject info = screen.fileInfo.get("1001.pic");
            assertEquals(3, info.getInt("type"));
            // The size the screen was told must equal the bytes it actually stored.
            assertEquals(screen.files.get("1001.pic").length, info.getInt("size"));

            // an animation of two drawn frames
            BaseFragmentTab animations = mine.tabFragments.get(2);
            animations.getView().findViewById(R.id.rl_new_action).performClick();
            AnimCreateActivity animation = HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
            for (int frame = 0; frame < 2; frame++) {
                animation.addFrameButton.performClick();
                // The first entry of the add-frame chooser opens a frame editor.
                ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
                // Saving the frame editor from its title bar adds a frame to the animation.
                tapSave(HomeTestHost.launch(shadowOf(animation).getNextStartedActivity()));
            }
            tapSave(animation);
            // Saving the animation asks for its name in an alert whose view is a text field.
            AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(name).getView()).setText("Wave");
            name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            HomeTestHost.waitFor(animation::isFinishing);
            HomeTestHost.waitFor(() -> animations.adapter.getData().size() == 1);
            send(animations);
            HomeTestHost.waitFor(() -> screen.files.containsKey("1005.pic"));
            // The count reported for the animation file matches the two frames drawn.
            assertEquals(2, screen.fileInfo.get("1005.pic").getInt("count"));
        } finally {
            // Releases the link before stopping the host session.
            FlexScreenLink.release();
            host.stop();
        }
    }

    /** Sends the first item of a "my creations" tab to the screen. */
    private static void send(BaseFragmentTab tab) {
        // The row at position 0 must already be laid out, or findViewHolderForAdapterPosition
        // gives null.
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first option of the item's action list sends it to the screen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
    }

    /** Taps the save at the right of an editor's title bar. */
    private static void tapSave(Activity editor) {
        // Walks from the content frame to the layout root, whose first child must be the
        // QMUITopBarLayout; a layout change breaks this cast.
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        List<View> right = new ArrayList<>();
        ((QMUITopBarLayout) root.getChildAt(0)).getTopBar().eachLeftRightView((view, index, left) -> {
            // The callback's flag tells left-side views from right-side ones; only right-side
            // views are kept.
            if (!left) {
                right.add(view);
            }
        });
        // The first right-side view is taken as the save button. If there is none, get(0) throws.
        right.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
