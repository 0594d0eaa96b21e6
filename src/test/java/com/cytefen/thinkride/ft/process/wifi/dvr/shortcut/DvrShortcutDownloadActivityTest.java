package com.cytefen.thinkride.ft.process.wifi.dvr.shortcut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SaveVideoFinishEvent;

/**
 * The home screen's "save recordings" shortcut lists the dash-cam's newest videos and saves
 * the chosen ones, downloaded from the dash-cam.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrShortcutDownloadActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    public final List<SaveVideoFinishEvent> saved = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(SaveVideoFinishEvent event) {
        saved.add(event);
    }

    @Before
    public void setUp() throws Exception {
        host = new WifiTestHost(folder.getRoot());
        // Files.write creates no parent folders, so the video folder must already exist once the
        // WifiTestHost constructor has run; the two names differ only in their last part, so
        // 081000 sorts after 080000.
        Files.write(new File(folder.getRoot(), "video/20261213_080000.mp4").toPath(), "older clip".getBytes());
        Files.write(new File(folder.getRoot(), "video/20261213_081000.mp4").toPath(), "newer clip".getBytes());
        // The host starts after the writes, so the folder it serves already holds both clips.
        host.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.stop();
    }

    @Test
    public void theNewestVideosAreListedAndTheChosenOnesDownloaded() throws Exception {
        DvrWrapper.getInstance().shortcutDownloadAndSave(host.app, "AA:BB:CC:00:00:31", "SQ31", 1, true, 0);
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        DvrShortcutDownloadActivity activity = Robolectric.buildActivity(DvrShortcutDownloadActivity.class, intent).setup().get();
        // Moves the main looper's clock 5 s ahead so that delayed posts run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        WifiTestHost.await(() -> activity.videos.size() == 2);

        assertEquals(2, activity.videos.size());
        // Newest first: the 081000 clip comes before the 080000 one.
        assertEquals("20261213_081000.mp4", activity.videos.get(0).getName());
        assertEquals("20261213_080000.mp4", activity.videos.get(1).getName());

        // both are selected; the user saves them
        activity.listPopup.getContentView().findViewById(R.id.btn_save_album).performClick();
        WifiTestHost.await(() -> saved.size() == 2);
        assertEquals(2, saved.size());
        assertArrayEquals("newer clip".getBytes(), Files.readAllBytes(new File(saved.get(0).getFilePath()).toPath()));
    }
}
