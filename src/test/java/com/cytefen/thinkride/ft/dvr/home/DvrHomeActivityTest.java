/*
 * Drives the DVR page end to end against the dash-cam that WifiTestHost serves from a temporary
 * folder. setUp writes two videos, one locked video and one photo. Each test opens the page,
 * either directly through DvrWrapper or from the home screen, then taps rows, tabs and the edit
 * bar, and checks the lists, the dash-cam's files and the activities started. pageOpened is the
 * shared step: it takes the started intent, builds the page and waits for the five-row video list
 * that the folder's files produce. The page's controller is kept in a field so tearDown can close
 * it before the host stops.
 */
package com.cytefen.thinkride.ft.dvr.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.google.gson.JsonObject;
import com.lorrilin.data.DeviceFunctionManager;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import android.app.Dialog;

import com.cytefen.thinkride.ft.wifiap.connecting.WIfiConnectingActivity;

import org.robolectric.shadows.ShadowDialog;

import unnamed.ConnectHelper;
import unnamed.OtaChannel;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;
import unnamed.SqDevice;


/**
 * The home screen's DVR entry opens the dash-cam's page; its video tab lists the dash-cam's
 * videos by date, and a tapped video opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class DvrHomeActivityTest {
    /**
     * A fresh folder for each test, so setUp writes the files again and a file one test deletes or
     * unlocks is back for the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started in setUp and stopped last in tearDown; openPageFromHome also uses its app to shadow
     * the phone's running services.
     */
    private WifiTestHost host;
    /**
     * Set only by pageOpened, and still null when a test fails before the page is built, hence the
     * null check in tearDown.
     */
    private ActivityController<DvrHomeActivity> pageController;

    @Before
    public void setUp() throws Exception {
        host = new WifiTestHost(folder.getRoot());
        // The subfolder decides where a file shows: files under video list as unlocked videos,
        // files under lock as locked videos, and files under photo go to the picture tab.
        Files.write(new File(folder.getRoot(), "video/20261212_210000_F.mp4").toPath(), "yesterday".getBytes());
        Files.write(new File(folder.getRoot(), "video/20261213_081000_F.mp4").toPath(), "today".getBytes());
        Files.write(new File(folder.getRoot(), "lock/20261213_083000_F.mp4").toPath(), "locked".getBytes());
        Files.write(new File(folder.getRoot(), "photo/20261213_090000_F.jpg").toPath(), "photo".getBytes());
        host.start();
    }

    @After
    public void tearDown() {
        // a page left open would still take the next test's dash-cam events and ask for lists
        if (pageController != null) {
            // Runs before host.stop below, so the page is closed while the dash-cam host is still
            // up.
            pageController.pause().stop().destroy();
        }
        host.stop();
    }

    private DvrHomeActivity openPage() throws Exception {
        // Starts the page the way the app's DVR wrapper does, for the same unit that
        // openPageFromHome selects; the shadow application only records the intent, so pageOpened
        // must build the activity itself.
        DvrWrapper.getInstance().startDvrHomePage("AA:BB:CC:00:00:31", "SQ31", 1, true, 0);
        return pageOpened();
    }

    /**
     * The home's dash-cam entry, with the dash-cam unit selected: model R7, whose functions the home
     * fetches and keeps under its product code.
     */
    private DvrHomeActivity openPageFromHome() throws Exception {
        // Creating the home host logs a rider in against a fresh backend; the finally block stops
        // it, so neither outlives this helper.
        HomeTestHost home = new HomeTestHost("Rider Dvr");
        ActivityManager phone = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // The product code UC-R7 ties the saved unit to the product added below, and the model
            // R7 matches it.
            HomeTestHost.saveUnit("AA:BB:CC:00:00:31", "SQ31", unit -> {
                unit.setUc("UC-R7");
                unit.setModel("R7");
            });
            JsonObject product = new JsonObject();
            // The function field is itself a JSON string, as the home reads it, giving the product
            // video_record and video_lock.
            product.addProperty("function", "{\"video_record\":1,\"video_lock\":1}");
            home.server.products.add("UC-R7", "SQ-R7", "R7", product);
            // Selecting the unit makes the home show it as its current device, which the wait
            // below needs.
            PreferencesManager.setLastSelected("AA:BB:CC:00:00:31");
            // the Wi-Fi process's service is running, as the phone reports it
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(host.app, MobileControlService.class);
            shadowOf(phone).setServices(Collections.singletonList(running));
            // launch also records the frame, so home.stop closes it.
            SQFrameActivity frame = HomeTestHost.launch(new Intent(host.app, SQFrameActivity.class));
            HomeFragment tab = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
            // Polls for up to about five seconds until the home holds a current device and
            // DeviceFunctionManager has UC-R7's functions, so the tap acts on the selected unit
            // with its functions known.
            HomeTestHost.waitFor(() -> tab.getCurrentDevice() != null && DeviceFunctionManager.hasFunction("UC-R7"));
            tab.onClickToCamera();
            // pageOpened runs inside the try, so the list has loaded before the finally clears the
            // services, the selection and the saved units.
            return pageOpened();
        } finally {
            // Every setting made above is undone whether or not the page opened, so later tests
            // see no running service, no selected unit and no saved devices.
            shadowOf(phone).setServices(Collections.emptyList());
            PreferencesManager.setLastSelected("");
            HomeTestHost.dropUnits();
            home.stop();
        }
    }

    private DvrHomeActivity pageOpened() throws Exception {
        // Pops the latest intent started from the app; the assert makes a start of the wrong page
        // fail here rather than later.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(DvrHomeActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the page through create, start and resume.
        pageController = Robolectric.buildActivity(DvrHomeActivity.class, intent).setup();
        DvrHomeActivity page = pageController.get();
        // Five rows: a day row for the later day, that day's locked and unlocked videos (latest
        // first), then a day row for the earlier day and its one video; the photo is not in this
        // list.
        WifiTestHost.await(() -> page.videoFragment.adapter.getData().size() == 5);
        return page;
    }

    /** The row at position as the user sees it (the list laid out on a phone's screen). */
    private static View row(DvrHomeActivity page, int position) {
        // RecyclerView creates view holders only in a layout pass, so the list is measured and
        // laid out at a fixed phone size first; without it findViewHolderForAdapterPosition
        // returns null.
        page.videoFragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.videoFragment.recyclerView.layout(0, 0, 1080, 1920);
        // The click target is the row's dvr_video_grid_ll view, not the item's root.
        return page.videoFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.dvr_video_grid_ll);
    }

    @Test
    public void theDashCamsVideosAreListedByDateAndATappedOneIsPlayed() throws Exception {
        DvrHomeActivity page = openPageFromHome();

        List<VideoWrapperBean> rows = page.videoFragment.adapter.getData();
        // Positions 0 and 3 are day rows, and the first has type 1; positions 1 and 2 hold the
        // later day's videos, with the locked one first.
        assertEquals(5, rows.size());
        assertEquals(1, rows.get(0).getType());
        assertEquals("12-13", rows.get(0).getMonth());
        assertEquals("20261213_083000_F.mp4", rows.get(1).getName());
        assertTrue(rows.get(1).isLock());
        assertEquals("20261213_081000_F.mp4", rows.get(2).getName());
        assertFalse(rows.get(2).isLock());
        assertEquals("12-12", rows.get(3).getMonth());
        // The join-Wi-Fi prompt stays hidden while the dash-cam is linked.
        assertEquals(View.GONE, page.findViewById(R.id.dvr_connect_wifi_rl).getVisibility());

        // the user taps today's video
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Row 2 is the later day's unlocked video; the player's intent carries its file name under
        // bundle_key_video_name.
        row(page, 2).performClick();
        // The player is started from the page, so its intent is taken from the page's shadow, not
        // the app's.
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(DvrPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("20261213_081000_F.mp4", play.getStringExtra("bundle_key_video_name"));

        // the user asks to join the dash-cam's Wi-Fi: the app opens the connecting page for its network
        SqDevice device = new SqDevice();
        // The Wi-Fi name and password go on a device in ConnectHelper's shared list whose MAC
        // matches the page's unit; the connecting page's extras must carry them.
        device.setMac("AA:BB:CC:00:00:31");
        device.setWifi("DVR-31");
        device.setWifiPass("pass3131");
        ConnectHelper.getInstance().deviceList.add(device);
        // DvrWrapper starts the page from the app context, which an earlier test's app may still hold
        java.lang.reflect.Field appContext = unnamed.GlobalData.class.getDeclaredField("appContext");
        // The field is private and static, so it is opened for reflection and set with a null
        // receiver.
        appContext.setAccessible(true);
        appContext.set(null, host.app);
        try {
            // The handler is called directly with the button view; it shows a dialog, and that
            // dialog's confirm button starts the connecting page.
            page.videoFragment.onButtonClick(page.findViewById(R.id.dvr_connect_wifi));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_confirm).performClick();
            // This intent is read from the app's shadow because the page is started from the
            // application context.
            Intent connect = shadowOf(host.app).getNextStartedActivity();
            assertEquals(WIfiConnectingActivity.class.getName(), connect.getComponent().getClassName());
            assertEquals("DVR-31", connect.getStringExtra("wifi_name"));
            assertEquals("pass3131", connect.getStringExtra("wifi_password"));
        } finally {
            // The device is removed whatever happens, since ConnectHelper's list is shared by
            // every later test in the run.
            ConnectHelper.getInstance().deviceList.remove(device);
        }
    }

    /** A dash-cam video opened from the page is saved from the player to the phone. */
    @Test
    public void aVideoOpenedFromThePageIsSavedFromThePlayer() throws Exception {
        // a new process: the page makes the downloader the player saves with
        unnamed.VideoDownloader.instance = null;
        // openPage runs after the reset, so the page builds the downloader anew.
        DvrHomeActivity page = openPage();
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        row(page, 2).performClick();
        // The player is built from the intent that the row's tap recorded.
        DvrPlayingActivity player = Robolectric.buildActivity(DvrPlayingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        player.findViewById(R.id.dvr_play_down).performClick();
        // The copy lands in FileAssistant's cache path, which lies outside the temporary folder
        // and so is kept between tests; it is deleted at the end so the phone-tab test finds only
        // the file it writes itself.
        File saved = new File(FileAssistant.INSTANCE.getCachePath(), "20261213_081000_F.mp4");
        // The download finishes off the main thread, so the test polls until the file exists
        // before reading it.
        WifiTestHost.await(saved::isFile);
        // The content shows the copy came from the later day's unlocked video.
        assertEquals("today", new String(Files.readAllBytes(saved.toPath())));
        saved.delete();
    }

    /** The edit bar: a selected video is deleted on the dash-cam; select all, then unlock, frees the locked one. */
    @Test
    public void theEditBarDeletesAndUnlocksTheSelectedVideos() throws Exception {
        DvrHomeActivity page = openPage();
        // The edit bar stays hidden until the video tab's edit entry is tapped, and with nothing
        // selected delete is disabled.
        assertEquals(View.GONE, page.editBar.getVisibility());
        page.findViewById(R.id.dvr_video_down_tx).performClick();
        assertEquals(View.VISIBLE, page.editBar.getVisibility());
        assertFalse(page.deleteButton.isEnabled());

        // yesterday's only video is selected and deleted: its day leaves the list, and the list
        // asked for after it brings no deleted file back
        row(page, 4).performClick();
        // Row 4 is the earlier day's only video; selecting it enables download, while unlock stays
        // off because the video is not locked.
        assertTrue(page.downloadButton.isEnabled());
        assertFalse(page.unlockButton.isEnabled());
        page.deleteButton.performClick();
        // The delete waits on the confirm dialog, and the bar closes once the delete is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, page.editBar.getVisibility());
        // Waits until the page has no list loading and the task manager has no request open, so
        // the rows checked below come from the list asked for after the delete.
        WifiTestHost.await(() -> page.videoFragment.loadingCount == 0 && !unnamed.DvrTaskManager.getInstance().isRequesting());
        assertFalse(new File(folder.getRoot(), "video/20261212_210000_F.mp4").exists());
        List<VideoWrapperBean> rows = page.videoFragment.adapter.getData();
        // Three rows: the earlier day's row went with its only video, leaving one day row and the
        // two later videos.
        assertEquals(3, rows.size());
        assertEquals("20261213_083000_F.mp4", rows.get(1).getName());
        assertEquals("20261213_081000_F.mp4", rows.get(2).getName());

        // select all holds the locked video: it is unlocked on the dash-cam
        page.findViewById(R.id.dvr_video_down_tx).performClick();
        // Select all switches the button's text to un_select_all; because the locked video is in
        // the selection, unlock becomes enabled.
        page.selectAllButton.performClick();
        assertEquals(page.getString(R.string.un_select_all), page.selectAllButton.getText().toString());
        assertTrue(page.unlockButton.isEnabled());
        page.unlockButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Polls the lock flag of the row list read before the unlock; the file check after it
        // shows the dash-cam now keeps the video under video instead of lock.
        WifiTestHost.await(() -> !rows.get(1).isLock());
        assertTrue(new File(folder.getRoot(), "video/20261213_083000_F.mp4").exists());
        assertEquals(View.GONE, page.editBar.getVisibility());
    }

    /** On the picture tab the bar has no unlock; select all and download bring the photo to the phone. */
    @Test
    public void theEditBarDownloadsThePictureTabsSelection() throws Exception {
        DvrHomeActivity page = openPage();
        // The picture tab's list has two rows, the day row and the photo.
        page.findViewById(R.id.dvr_tab_picture).performClick();
        WifiTestHost.await(() -> page.pictureFragment.adapter.getData().size() == 2);
        page.findViewById(R.id.dvr_pic_down_tx).performClick();
        assertEquals(View.VISIBLE, page.editBar.getVisibility());
        // Unlock is hidden on this tab, and download stays disabled until something is selected.
        assertEquals(View.GONE, page.unlockButton.getVisibility());
        assertFalse(page.downloadButton.isEnabled());

        page.selectAllButton.performClick();
        assertTrue(page.downloadButton.isEnabled());
        // Download closes the bar at once, but the copy reaches FileAssistant's cache path later,
        // hence the wait.
        page.downloadButton.performClick();
        assertEquals(View.GONE, page.editBar.getVisibility());
        File downloaded = new File(FileAssistant.INSTANCE.getCachePath(), "20261213_090000_F.jpg");
        WifiTestHost.await(downloaded::isFile);
        assertEquals("photo", new String(Files.readAllBytes(downloaded.toPath())));
    }

    /** On the phone's tab the bar has delete only: select all and delete empty the phone's DVR folder. */
    @Test
    public void theEditBarDeletesThePhonesSelectedVideos() throws Exception {
        // The phone's DVR folder is FileAssistant's cache path; one video is put there before the
        // page opens so the local tab lists it.
        File saved = new File(FileAssistant.INSTANCE.getCachePath(), "20261212_210000_F.mp4");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "yesterday".getBytes());
        DvrHomeActivity page = openPage();
        page.findViewById(R.id.dvr_tab_local).performClick();
        // The local list is read right after the tab tap, with no wait.
        assertEquals(1, page.localFragment.adapter.getData().size());
        page.findViewById(R.id.dvr_local_all_tx).performClick();
        assertEquals(View.VISIBLE, page.editBar.getVisibility());
        // Download is hidden on this tab, and delete stays disabled until a selection is made.
        assertEquals(View.GONE, page.downloadButton.getVisibility());
        assertFalse(page.deleteButton.isEnabled());

        page.selectAllButton.performClick();
        assertTrue(page.deleteButton.isEnabled());
        page.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits for the list to empty, then checks on disk that the file is gone.
        WifiTestHost.await(() -> page.localFragment.adapter.getData().isEmpty());
        assertFalse(saved.exists());
        assertEquals(View.GONE, page.editBar.getVisibility());
    }

    /** The dash-cam's link drops: the tab asks to join its Wi-Fi; linked again, the list comes back. */
    @Test
    public void theVideoTabFollowsTheDashCamsLink() throws Exception {
        // openPage has already waited for the five rows, so the prompt starts hidden.
        DvrHomeActivity page = openPage();
        View prompt = page.findViewById(R.id.dvr_connect_wifi_rl);
        // Stopping the dash-cam drops the link, and the tab then shows the join-Wi-Fi prompt.
        host.dashCam.stop();
        WifiTestHost.await(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The old rows are cleared so the wait for five rows below can pass only on a list fetched
        // over the new link.
        page.videoFragment.clearList();
        // The file server and the link on OtaChannel.PORT_DVR both come back; the list then
        // reloads and the prompt hides.
        host.dashCam.startFileServer();
        host.dashCam.connect(OtaChannel.PORT_DVR);
        WifiTestHost.await(() -> page.videoFragment.adapter.getData().size() == 5);
        assertEquals(5, page.videoFragment.adapter.getData().size());
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
