package com.cytefen.thinkride.ft.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cytefen.thinkride.ft.process.service.WifiTestHost;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;
import com.google.gson.Gson;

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

import unnamed.GlobalData;
import unnamed.UpgradeTask;

/**
 * J62 over Wi-Fi: a downloaded and checked wallpaper package is sent to the unit through its OTA
 * port; the unit's check of it ends on the success view, or on the failure view when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTransferActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WifiTestHost host;
    private final byte[] config = "[wallpaper]\nfile=W62.zip\n".getBytes();
    private final byte[] pack = new byte[25000];

    @Before
    public void setUp() throws Exception {
        host = new WifiTestHost(folder.getRoot()).start();
        WallpaperEventManager.initialize();
    }

    @After
    public void tearDown() {
        WallpaperEventManager.release();
        host.stop();
    }

    /** The transfer screen of wallpaper W62, once its package (config and data) is downloaded and checked. */
    private WallpaperTransferActivity transfer() throws Exception {
        WallpaperInfo wallpaper = new WallpaperInfo();
        wallpaper.setWallpaperCode("W62");
        File dir = new File(wallpaper.getStoragePath(GlobalData.getAppContext()));
        dir.mkdirs();
        Files.write(new File(dir, "W62_config.ini").toPath(), config);
        Files.write(new File(dir, "W62.zip").toPath(), pack);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperTransferActivity.launch(preview, wallpaper, "TH1");
        WallpaperTransferActivity activity = Robolectric.buildActivity(WallpaperTransferActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        UpgradeTask task = new Gson().fromJson("{\"taskId\":\"t62\",\"taskNum\":\"N62\",\"tuc\":\"" + host.unit.tuc
                + "\",\"pkgFileName\":\"W62.zip\",\"configFileName\":\"W62_config.ini\"}", UpgradeTask.class);
        task.setDirPath(dir.getPath());
        // the presenter's check of the downloaded package passed
        activity.onFileVerified(task, true);
        return activity;
    }

    @Test
    public void aCheckedPackageEndsOnTheSuccessView() throws Exception {
        WallpaperTransferActivity activity = transfer();
        WifiTestHost.await(() -> activity.pageView.getStatus() == 3);
        assertEquals(3, activity.pageView.getStatus());
        assertArrayEquals(pack, host.unit.files.get("W62.zip"));
        WifiTestHost.await(() -> "N62".equals(host.unit.installedWallpaper));
        assertEquals("N62", host.unit.installedWallpaper);
    }

    @Test
    public void aPackageTheUnitRejectsEndsOnTheFailureView() throws Exception {
        host.unit.acceptFiles = false;
        WallpaperTransferActivity activity = transfer();
        WifiTestHost.await(() -> activity.pageView.getStatus() == 2);
        assertEquals(2, activity.pageView.getStatus());
    }
}
