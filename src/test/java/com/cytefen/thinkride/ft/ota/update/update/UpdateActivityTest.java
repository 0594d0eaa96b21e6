/*
 * Tests the Wi-Fi update flow against a local backend and a WifiTestHost unit. `setUp` serves a
 * 25,000-byte firmware and its ini, registers the release and a product, limits the SDK to one
 * unit and starts the host. `download` opens `UpdateActivity`, accepts the statement and
 * downloads, and the tests wait until the unit has an installed task or the failure screen opens.
 * `tearDown` destroys the open page, restores the device limit and removes the task folder, so the
 * next test's task1 starts from nothing.
 */
package com.cytefen.thinkride.ft.ota.update.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.cytefen.thinkride.ft.ota.update.fail.UpdateFailedActivity;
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

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.backend.OtaArea;
import unnamed.ConnectHelper;
import unnamed.FileUtil;
import unnamed.GlobalData;
import unnamed.PathUtils;
import unnamed.SqSdkImp;

/**
 * The update screen of a unit linked over Wi-Fi creates the upgrade task, downloads the
 * release and sends its files over the unit's OTA port; once the unit has them and its state
 * allows, the install starts. The unit's settings lead there through its About.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private WifiTestHost host;
    /**
     * A 25,000-byte payload filled from seed 22; the unit must end up holding exactly these bytes.
     */
    private final byte[] firmware = new byte[25000];
    private ActivityController<UpdateActivity> page;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        // Logs in with a token issued by the local server, so the app's requests are made for that
        // account.
        GlobalData.getAccount().login("u-22", "13800000022", server.store.newToken(server.store.addAccount("13800000022", "secret")));
        new Random(22).nextBytes(firmware);
        // The ini's content is not checked here; its bytes are served so their length and MD5
        // match the release record.
        byte[] config = "[update]\nversion=2.2.0\n".getBytes(StandardCharsets.UTF_8);
        server.serveFile("firmware/2.2.0.td", firmware);
        server.serveFile("firmware/2.2.0_config.ini", config);
        OtaArea ota = new OtaArea();
        server.register(ota);
        // The release's URLs point at the files just served, with sizes and MD5s computed from the
        // same bytes.
        ota.releases.add(new OtaArea.Release("2.2.0", server.getBaseUrl() + "firmware/2.2.0.td", firmware.length, md5(firmware),
                server.getBaseUrl() + "firmware/2.2.0_config.ini", config.length, md5(config)));
        // The rider's unit (a known product), new to the app, is on the phone's Wi-Fi: linked, it is
        // saved, and kept by the clean-up of a host that allows one unit.
        JsonObject product = new JsonObject();
        product.addProperty("name", "R7");
        server.products.add("SQ", "R7", product);
        host = new WifiTestHost(folder.getRoot());
        host.unit.tuc = "SQ86001234560022";
        // Only one unit is allowed while the host links; `tearDown` turns this back to true.
        SqSdkImp.getFactory().setSupportMoreDevice(false);
        host.start();
    }

    @After
    public void tearDown() {
        // a page left open would take the next test's task and download it a second time
        if (page != null) {
            page.destroy();
        }
        SqSdkImp.getFactory().setSupportMoreDevice(true);
        host.stop();
        ConnectHelper.getInstance().deviceDao.deleteAll();
        // the task's files stay in the app's OTA folder; the next test's task has the same name
        FileUtil.deleteFile(new File(PathUtils.getOtaDir(GlobalData.getAppContext()), "task1"));
        GlobalData.getAccount().reset();
        System.clearProperty("thinkride.server");
        server.stop();
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger with signum 1 treats the digest as non-negative, and %032x pads with zeros. A
        // digest starting with byte 0x0a therefore still yields 32 characters beginning with "0a".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Repeats `WifiTestHost.await` up to four times, stopping as soon as the condition holds.
        // It does not assert, so callers check the result themselves.
        for (int i = 0; i < 4 && !done.getAsBoolean(); i++) {
            WifiTestHost.await(done);
        }
    }

    /** The rider opens the unit's update, accepts the statement and downloads. */
    private UpdateActivity download() throws Exception {
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 is passed, the same type the about screen's intent carries.
        UpdateActivity.start(about, host.unit.tuc, 1);
        page = Robolectric.buildActivity(UpdateActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        UpdateActivity update = page.get();
        // The device must be loaded before the statement and download buttons are used.
        await(() -> update.device != null);
        update.findViewById(R.id.tv_read).performClick();
        update.findViewById(R.id.tv_download).performClick();
        return update;
    }

    @Test
    public void theUnitsSettingsListAboutWhichLeadsToItsUpdate() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingActivity.start(home, host.unit.tuc, host.unit.mac);
        ActivityController<DeviceSettingActivity> screen = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DeviceSettingActivity settings = screen.get();
        // the server says the unit's firmware is updated from there
        await(() -> settings.aboutEquipmentItem.isShown());
        // Asserts after waiting, because `await` returns without failing even when the item never
        // shows.
        assertTrue(settings.aboutEquipmentItem.isShown());
        settings.aboutEquipmentItem.performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutEquipmentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(host.unit.tuc, about.getStringExtra("tuc"));
        // This screen is not held in page, so the test destroys it itself.
        screen.pause().stop().destroy();
    }

    @Test
    public void theReleaseSentOverWifiStartsTheInstall() throws Exception {
        UpdateActivity update = download();
        await(() -> host.unit.installedTask != null);
        // The unit keeps received files by name; the package must arrive whole under 2.2.0.td.
        assertArrayEquals(firmware, host.unit.files.get("2.2.0.td"));
        assertEquals(update.getString(R.string.action_update_order_sended), update.actionText.getText().toString());
    }

    @Test
    public void aFileTheUnitRejectsOpensTheSendFailureWhoseRetrySendsAgain() throws Exception {
        // With acceptFiles off the unit refuses the file, so the upload fails and the failure
        // screen is started.
        host.unit.acceptFiles = false;
        UpdateActivity update = download();
        // `peekNextStartedActivity` leaves the intent in place, so the following
        // `getNextStartedActivity` can still take it to build the failure screen.
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        UpdateFailedActivity failed = Robolectric.buildActivity(UpdateFailedActivity.class, shadowOf(update).getNextStartedActivity()).setup().get();
        assertEquals(failed.getString(R.string.send_failed), failed.contentView.getText().toString());
        // Acceptance is turned back on before retry, so the second send succeeds and the install
        // starts.
        host.unit.acceptFiles = true;
        failed.retryButton.performClick();
        await(() -> host.unit.installedTask != null);
        assertEquals(update.getString(R.string.action_update_order_sended), update.actionText.getText().toString());
    }
}
