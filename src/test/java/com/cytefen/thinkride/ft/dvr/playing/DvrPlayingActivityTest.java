/*
 * Opens DvrPlayingActivity for a video the dash-cam serves from a temporary folder, using a bare
 * activity as the caller that starts it, then works the player's delete and unlock buttons and its
 * time display. The delete tests read the outcome from the folder and from the requests the
 * dash-cam host has received. The timing test drives Robolectric's media player shadow through the
 * main looper's clock.
 */
package com.cytefen.thinkride.ft.dvr.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A dash-cam video opened in the player is deleted on the dash-cam, and the player closes. */
@RunWith(RobolectricTestRunner.class)
public class DvrPlayingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    /**
     * The unlocked video written in setUp; the first test opens it and deletes it.
     */
    private File clip;

    @Before
    public void setUp() throws Exception {
        host = new WifiTestHost(folder.getRoot());
        // The clip sits under video, while the locked test writes its own file under lock.
        clip = new File(folder.getRoot(), "video/20261213_090000.mp4");
        Files.write(clip.toPath(), "clip".getBytes());
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The player for a dash-cam video, opened from its list with the media permission granted. */
    private DvrPlayingActivity openPlayer(File video, boolean locked) {
        // The player is started through the media permission, so the permission is granted before
        // the start call.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Of the arguments, only the file name and the locked flag come from the caller; the
        // resulting intent is recorded on list's shadow and built into the activity below.
        DvrPlayingActivity.startPlayerWithPermission(list, null, video.getName(), false, locked, false);
        return Robolectric.buildActivity(DvrPlayingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deletingAVideoRemovesItFromTheDashCamAndClosesThePlayer() throws Exception {
        DvrPlayingActivity player = openPlayer(clip, false);

        player.findViewById(R.id.dvr_play_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The delete reaches the dash-cam off the main thread, so the test waits until the player
        // finishes.
        WifiTestHost.await(player::isFinishing);

        // The file is gone from the served folder, and the latest toast is the success message.
        assertFalse(clip.exists());
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.successfully_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLockedVideoIsNotDeletedFromTheCannotDeleteDialog() throws Exception {
        File locked = new File(folder.getRoot(), "lock/20261213_091000.mp4");
        Files.write(locked.toPath(), "clip".getBytes());
        DvrPlayingActivity player = openPlayer(locked, true);

        player.findViewById(R.id.dvr_play_delete).performClick();
        // Confirms the dialog that delete shows for a locked video; the asserts below check that
        // no delete request followed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // an unlock asked afterwards goes down the same link, so once it has arrived so has anything before it
        player.findViewById(R.id.dvr_play_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits until a request with msg_type 20 has reached the dash-cam; by the comment above,
        // anything the earlier confirm sent has arrived too, so the check that no msg_type 18 came
        // is made at a point where one would show.
        WifiTestHost.await(() -> host.dashCam.requests().stream().anyMatch(r -> r.optInt("msg_type") == 20));

        assertTrue(host.dashCam.requests().stream().anyMatch(r -> r.optInt("msg_type") == 20));
        assertFalse(host.dashCam.requests().stream().anyMatch(r -> r.optInt("msg_type") == 18));
    }

    @Test
    public void theTimeGoesOnAfterTheVideoHasBuffered() throws Exception {
        // the phone's player (the host's part): a 60 s clip that stalls at 1 s for 2 s
        ShadowMediaPlayer.MediaInfo clipInfo = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // The clip is 60 000 ms long with no preparation delay, and the stall at 1 s lasts 2 s, so
        // after the first 5 s of looper time playback has run again for about 2 s.
        clipInfo.scheduleBufferUnderrunAtOffset(1_000, 2_000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> clipInfo);
        DvrPlayingActivity player = openPlayer(clip, false);
        TextView current = player.findViewById(R.id.video_current);
        TextView total = player.findViewById(R.id.video_total);

        // Advancing the looper's clock moves both the player shadow and the display's updates; the
        // second 5 s must change the text shown, so the display did not stop at the stall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String afterBuffering = current.getText() + " " + total.getText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(afterBuffering.equals(current.getText() + " " + total.getText()));
    }
}
