/*
 * Tests the BLE update path for a stored unit. The first test checks the info screen's row against
 * the server's upgrade check for a radar. The second drives a full install: a local server serves
 * a package and an ini, a simulated unit is linked over BLE, the rider clicks through
 * `OtaInfoActivity`, and `BleOtaActivity` then sends both images. The third calls `verifyBinFiles`
 * directly on files laid out under a task folder. Token, server property and connection singletons
 * are global, so `tearDown` resets them after every test.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.ota.hc.update.BleOtaActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import io.reactivex.Observable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.backend.BackendServer;
import standin.backend.OtaArea;
import standin.device.UnitLogServer;
import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.DeviceConfig;
import unnamed.GlobalData;
import unnamed.OtaUpgradeHelper;
import unnamed.TaskResult;
import unnamed.SqDevice;
import unnamed.PrivacyConsent;

/**
 * On the update-info screen of a unit linked over BLE the rider accepts the statement and
 * installs; the update screen downloads and checks the release's package, announces its files to
 * the unit and, once the unit confirms, sends both images over the unit's OTA service. The screen
 * shows the new version and its size as the server's upgrade check tells them.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaInfoActivityTest {

    /**
     * The stored device and the BLE-attached unit share this address and tuc, so the linked unit
     * matches the stored record.
     */
    private static final String MAC = "AA:BB:CC:00:00:23";
    private static final String TUC = "SQ86001234560023";

    /**
     * Kept as fields so `tearDown` can stop whichever servers a test started. The first test never
     * creates the file server, hence the null checks.
     */
    private BackendServer server;
    private UnitLogServer files;

    @After
    public void tearDown() {
        // Clears the saved token and reloads the account so the next test starts logged out.
        PreferencesManager.saveToken(null);
        GlobalData.getAccount().load();
        System.clearProperty("thinkride.server");
        DeviceConfig.release();
        ConnectHelper.getInstance().releaseAll();
        if (files != null) {
            files.stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs seconds × 20 rounds of 50 ms, idling the main looper each time. A final idle and assert
     * fail the test with a message if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Lower-case hex with two digits per byte, the same form written into the ini and the release
     * record.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void theUpdateInfoShowsTheNewestReleaseAboveTheUnitsVersionAndItsSize() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        // The token is saved and the account reloaded so that later requests to the server are
        // made for this account.
        PreferencesManager.saveToken(server.store.newToken(server.store.addAccount("13800000024", "secret")));
        GlobalData.getAccount().load();
        OtaArea ota = new OtaArea();
        server.register(ota);
        // Both releases are listed, but the row must show V2.0 with 3,145,728 bytes, that is
        // 3,145,728 / 1,048,576 = 3, formatted as 3.00.
        ota.releases.add(new OtaArea.Release("V1.5", "", 1_048_576, "", "", 0, ""));
        ota.releases.add(new OtaArea.Release("V2.0", "", 3_145_728, "", "", 0, ""));
        // a radar (ecology type 1) asks the server for its update when its info screen opens
        SqDevice device = new SqDevice();
        // This address differs from MAC and the device is not linked; only its stored version and
        // ecology type matter here.
        device.setMac("AA:BB:CC:00:00:24");
        device.setVersion("V1.0");
        device.setEcologyType(1);
        ConnectHelper.getInstance().deviceDao.insert(device);

        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        OtaInfoActivity.start(about, "AA:BB:CC:00:00:24", null);
        OtaInfoActivity info = Robolectric.buildActivity(OtaInfoActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // Waits until the adapter holds exactly one row.
        waitFor(() -> info.recyclerView.getAdapter() != null && info.recyclerView.getAdapter().getItemCount() == 1, 5);
        // An explicit measure and layout make the RecyclerView create its child views; without
        // them `getChildAt(0)` would return nothing to read.
        info.recyclerView.measure(0, 0);
        info.recyclerView.layout(0, 0, 1080, 1920);
        View row = info.recyclerView.getChildAt(0);
        assertEquals(info.getString(R.string.rtk_end_version_format, "V2.0"), ((TextView) row.findViewById(R.id.tv_new_version)).getText().toString());
        assertEquals(info.getString(R.string.rtk_file_size_format, String.format("%.2f", 3f)), ((TextView) row.findViewById(R.id.tv_file_size)).getText().toString());
    }

    @Test
    public void acceptedInstallSendsBothImagesToTheUnit() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        HomeTestHost.freeMainPoster();
        // The app has started and the rider agreed to the privacy terms.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrivacyConsent.agreed();
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        PreferencesManager.saveToken(server.store.newToken(server.store.addAccount("13800000023", "secret")));
        GlobalData.getAccount().load();

        // Release V2.0: a package with the image and the user data, and the ini naming them.
        Random random = new Random(23);
        byte[] image = new byte[5000];
        byte[] userData = new byte[1300];
        random.nextBytes(image);
        random.nextBytes(userData);
        // The zip puts both files under update_file/, and the ini names them by their bare file
        // names along with their MD5s.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("update_file/app.bin"));
            out.write(image);
            out.putNextEntry(new ZipEntry("update_file/user.bin"));
            out.write(userData);
        }
        byte[] ini = ("FILE1=\"app.bin\"\nMD5_FILE1=\"" + md5(image) + "\"\nFILE2=\"user.bin\"\nMD5_FILE2=\""
                + md5(userData) + "\"\n").getBytes(StandardCharsets.UTF_8);
        // The temporary folder is served by UnitLogServer, and the release's package and ini URLs
        // point into it.
        File folder = Files.createTempDirectory("firmware").toFile();
        Files.write(new File(folder, "V2.0.td").toPath(), zip.toByteArray());
        Files.write(new File(folder, "V2.0_config.ini").toPath(), ini);
        files = new UnitLogServer(folder).start(0);
        OtaArea ota = new OtaArea();
        server.register(ota);
        // The release carries the package URL, size and MD5, then the ini URL, size and MD5, all
        // computed from the exact bytes being served.
        ota.releases.add(new OtaArea.Release("V2.0", files.getBaseUrl() + "V2.0.td", zip.size(), md5(zip.toByteArray()),
                files.getBaseUrl() + "V2.0_config.ini", ini.length, md5(ini)));

        // The unit (V1.0) is known and linked over BLE.
        SqDevice device = new SqDevice();
        device.setMac(MAC);
        device.setTuc(TUC);
        device.setVersion("V1.0");
        ConnectHelper.getInstance().deviceDao.insert(device);
        VehicleUnit unit = new VehicleUnit(MAC, TUC);
        BluetoothDevice bt = VehicleUnitGatt.attach(unit);
        // The data link must be up before the info screen opens, which is why the wait comes right
        // after connecting.
        ConnectHelper.getInstance().connectDevice(bt, 0, true, false, false, 0);
        waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC), 5);
        // Also lists the unit as a connected GATT device with the shadow BluetoothManager.
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, bt);

        // The about screen opens the update info; the rider accepts the statement and installs.
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        OtaInfoActivity.start(about, MAC, null);
        OtaInfoActivity info = Robolectric.buildActivity(OtaInfoActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        waitFor(() -> info.device != null, 5);
        // The statement is accepted through tv_read before the install button is pressed.
        info.findViewById(R.id.tv_read).performClick();
        info.findViewById(R.id.tv_download_and_install).performClick();
        Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so the array keeps it once seen
        // and stops further calls from losing it.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(info).getNextStartedActivity()) != null, 10);
        assertEquals(BleOtaActivity.class.getName(), next[0].getComponent().getClassName());

        // Creating the update screen from the captured intent starts the transfer to the unit.
        Robolectric.buildActivity(BleOtaActivity.class, next[0]).setup();
        waitFor(() -> unit.installedImages.size() == 2, 40);
        // Images arrive in FILE1, FILE2 order: the app image first, then the user data.
        assertArrayEquals(image, unit.installedImages.get(0));
        assertArrayEquals(userData, unit.installedImages.get(1));
        // The rider is told the unit has been upgraded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5);
        // The completion prompt is formatted with an empty argument, its HTML stripped and
        // trimmed. The dialog's message must end with this text.
        String done = Html.fromHtml(app.getString(R.string.update_completion_prompt, "")).toString().trim();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().endsWith(done));
    }

    @Test
    public void aBlankLineInThePackagesIniStillNamesTheUserData() throws Exception {
        byte[] image = {1, 2, 3};
        byte[] userData = {4, 5};
        File root = Files.createTempDirectory("ota").toFile();
        // The task folder T23 holds the package under Td and the ini under Ini, which is where
        // `verifyBinFiles` is given them through the root path.
        RtkOtaTask task = new RtkOtaTask(0, 0, "T23", "", "V2.0.td", 0, "", "", "V2.0_config.ini", 0, "");
        new File(root, "T23/Td").mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root, "T23/Td/V2.0.td")))) {
            out.putNextEntry(new ZipEntry("update_file/app.bin"));
            out.write(image);
            out.putNextEntry(new ZipEntry("update_file/user.bin"));
            out.write(userData);
        }
        new File(root, "T23/Ini").mkdirs();
        // The empty line between the MD5_FILE1 and FILE2 entries is what this test checks.
        Files.write(new File(root, "T23/Ini/V2.0_config.ini").toPath(), ("FILE1=\"app.bin\"\nMD5_FILE1=\"" + md5(image)
                + "\"\n\nFILE2=\"user.bin\"\nMD5_FILE2=\"" + md5(userData) + "\"\n").getBytes(StandardCharsets.UTF_8));

        // `verifyBinFiles` emits through the emitter, and `blockingFirst` waits for its first
        // result.
        TaskResult<RtkOtaTask> result = Observable.<TaskResult<RtkOtaTask>>create(
                emitter -> new OtaUpgradeHelper(null).verifyBinFiles(emitter, task, root.getPath())).blockingFirst();
        assertEquals(9, result.getCode());
        // The user data path must hold user.bin's bytes, which shows FILE2 was still read after
        // the blank line.
        assertArrayEquals(userData, Files.readAllBytes(new File(task.getUserDataFilePath()).toPath()));
    }
}
