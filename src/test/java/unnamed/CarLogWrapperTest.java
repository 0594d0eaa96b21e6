/*
 * Drives the factory-log path end to end inside one Robolectric process. A BackendServer stands in
 * for the app's server, and a UnitLogServer serves files as the unit does over Wi-Fi. The first
 * test binds the app-side and Wi-Fi-side services to each other and simulates the unit's port
 * linking and version reply. It then waits for the pulled file to be uploaded. The second test
 * calls LogFileDownloader directly to see a file the unit lacks left out. tearDown resets the
 * singletons both tests touch, so a later test starts without this one's account, unit or
 * channels.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.process.service.WifiControlService;
import com.cytefen.thinkride.manager.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.backend.BackendServer;
import standin.backend.Call;
import standin.device.UnitLogServer;

/**
 * Once the unit on Wi-Fi reports its version, a unit the server holds no logs of is asked for
 * its self-check result; the Wi-Fi process pulls the file from the unit and the app uploads it as
 * the unit's factory log.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLogWrapperTest {

    /**
     * The unit code sent in the version reply, and the key the uploaded log is expected under.
     */
    private static final String TUC = "SQ86001234567890";

    private BackendServer server;
    private UnitLogServer unit;
    private WifiControlService wifiProcess;

    @After
    public void tearDown() {
        // Clearing the saved token and reloading the account logs the app side out again.
        PreferencesManager.saveToken(null);
        GlobalData.getAccount().load();
        System.clearProperty("thinkride.server");
        System.clearProperty("thinkride.unit.logs");
        if (wifiProcess != null && wifiProcess.msgCenter != null) {
            // Releases the Wi-Fi process's message center only if the test got far enough to
            // create it.
            wifiProcess.msgCenter.release();
        }
        // the unit's Wi-Fi link ends with the test: a version kept would make a later link's report a repeat (468)
        com.cytefen.thinkride.ft.ota.DeviceWrapper.INSTANCE.reSet();
        com.cytefen.thinkride.ft.ota.DeviceWrapper.INSTANCE.setMobileMsgCenter(null);
        // the version report saved the unit (no MAC came): a later test's unit would not be saved beside it
        com.cytefen.thinkride.ft.home.HomeTestHost.dropUnits();
        CarLogWrapper.getInstance().setMsgCenter(null);
        // the Wi-Fi process's copy of the account and the unit's tuc goes with it (as WifiTestHost.stop)
        LoginManager wifiSide = LoginManager.getInstance();
        wifiSide.mobile = wifiSide.token = wifiSide.tuc = wifiSide.mac = wifiSide.version = null;
        // These null checks matter because the second test never starts a backend server, and a
        // failed test may not have started either server.
        if (unit != null) {
            unit.stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Polls up to seconds*20 times, idling the main looper and sleeping 50 ms each turn. With
        // 40 seconds that is 800 turns and about 40 s of sleeping.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition met on the last turn still passes and a
        // timeout fails with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void theSelfCheckResultOfAUnitWithoutLogsIsPulledAndUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GlobalData's context may still be an earlier test's app: the start hands it this one.
        GlobalData.init(app, GlobalData.getApiService(), GlobalData.getDiffBusiness(), GlobalData.getAuthListener());
        server = new BackendServer().start(0);
        System.setProperty("thinkride.server", server.getBaseUrl());
        // Saved as the app's token, and load then makes the account pick it up, so the upload is
        // made as this account.
        PreferencesManager.saveToken(server.store.newToken(server.store.addAccount("13800000026", "secret")));
        GlobalData.getAccount().load();
        // The unit holds its self-check result and serves it on its Wi-Fi.
        File folder = Files.createTempDirectory("unit-logs").toFile();
        byte[] result = "self check: brakes ok, battery 12.6V".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "check_result.db").toPath(), result);
        serveOnTheUnitsWifi(app, folder);

        // The app's process and the Wi-Fi process, bound to each other.
        MobileControlService mobile = Robolectric.buildService(MobileControlService.class).get();
        mobile.initComponents();
        wifiProcess = Robolectric.buildService(WifiControlService.class).get();
        wifiProcess.initComponents();
        mobile.wifiService = wifiProcess.binder;
        mobile.createMsgCenter();
        wifiProcess.mobileService = mobile.mobileBinder;
        wifiProcess.createMsgCenter();
        // No device sockets in this test (their threads end and report their ports lost); the
        // car-log channel stays.
        wifiProcess.msgCenter.release();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("WifiSocket-")), 5);

        // The unit's device port links (after any earlier link ended) and its version reply comes in.
        mobile.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 0, null);
        mobile.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 1, null);
        byte[] version = ("TUC:" + TUC + ";MO:R7;UC:U1;VE:V1\0MCU-5\0S1\0F1\0N1\0FN1\0BT1\0TH1\0").getBytes(StandardCharsets.UTF_8);
        // The version reply enters through the app-side binder, as a reply from the unit would.
        new RemoteCommandSender(null, mobile.mobileBinder).sendCommand(1, version);

        // After the unit's 15 s grace period the file is pulled and uploaded under the unit's code.
        waitFor(() -> server.carLogs.factoryLogs.containsKey(TUC), 40);
        List<Call.Upload> uploads = server.carLogs.factoryLogs.get(TUC);
        assertEquals(1, uploads.size());
        assertArrayEquals(result, unzip(uploads.get(0).bytes, "check_result.db"));
        // The unit was asked for the self-check file alone, and only once.
        assertEquals(List.of("check_result.db"), unit.requested);
    }

    @Test
    public void aFileTheUnitAnswersWithAnErrorIsNotKeptAsALog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = Files.createTempDirectory("unit-logs").toFile();
        Files.write(new File(folder, "check_result.db").toPath(), "self check: ok".getBytes(StandardCharsets.UTF_8));
        serveOnTheUnitsWifi(app, folder);
        ConfigSource.init(app);

        // The unit holds no "lost.db" and answers 404 for it; only the file it has is kept.
        long time = System.currentTimeMillis();
        LogFileDownloader.downloadNext(app, "V1", time, List.of("lost.db", "check_result.db"), 0, TUC, true);
        // The result folder's name is built from the same time and version passed to downloadNext,
        // so the test can find it.
        File pulled = new File(LogFiles.getLogDir(app), time + "V1_complete");
        waitFor(pulled::exists, 10);
        // Only the file the unit served is kept; the name it answered with 404 left nothing in the
        // folder.
        assertArrayEquals(new String[]{"check_result.db"}, pulled.list());
    }

    /** The unit serves the folder's files on its Wi-Fi, which the phone is on. */
    private void serveOnTheUnitsWifi(Context app, File folder) throws Exception {
        unit = new UnitLogServer(folder).start(0);
        // Requests for the unit's logs go to the base URL in this property, which tearDown clears
        // again.
        System.setProperty("thinkride.unit.logs", unit.getBaseUrl());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on and given connection info with a network id set, so the phone
        // appears joined to a network.
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private static byte[] unzip(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Reads entries in order and returns the first whose name ends with the wanted name,
            // so any folder prefix inside the zip is ignored. Returns null when none matches.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return out.toByteArray();
                }
            }
        }
        return null;
    }
}
