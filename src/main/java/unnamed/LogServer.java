/*
 * Handles act 1 car-log instructions on this session and starts downloading the listed files from
 * the first URL. send() passes instructions back through the most recently created session's
 * config. The download host is the system property when it is set and non-empty; otherwise it is
 * the Wi-Fi gateway address built from DHCP.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;

import com.cytefen.thinkride.ft.process.wifi.log.CarLogInstruction;
import com.google.gson.Gson;
import com.pelnorex.thinkride.util.LogWrapper;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi process's end of pulling the unit's logs (car-log channel): an act 1 instruction from
 * the mobile process (CarLogWrapper) makes LogFileDownloader fetch the listed files, which the unit
 * serves over HTTP; the act 2 instruction sent once they are on the phone goes back to the mobile
 * process, which uploads them. The unit is the gateway of its own Wi-Fi; the system property
 * {@code thinkride.unit.logs} sets the base address instead (a run on this machine points it at a
 * stand-in).
 */
public class LogServer extends BaseSession<Object, Object, Object> {
    /** notifyData type of a car-log instruction for the mobile process (MobileController). */
    public static final int TYPE_CAR_LOG = 4;

    /**
     * Volatile so that send() on any thread sees the latest session.
     */
    private static volatile LogServer current;

    public LogServer(Connection connection, Config config, ConnectionListener listener) {
        super(0, connection, config, listener);
        // Each new session replaces the previous one as the target of send().
        current = this;
    }

    @Override
    public void onReceive(String data) {
        CarLogInstruction instruction = new Gson().fromJson(data, CarLogInstruction.class);
        // Null JSON, any act other than 1, or a missing URL list is ignored without a reply.
        if (instruction == null || instruction.getAct() != 1 || instruction.getUrls() == null) {
            return;
        }
        // Starts at index 0 of the URL list, with the current time in milliseconds as the pull's
        // time.
        LogFileDownloader.downloadNext(ConfigSource.getContext(), instruction.getVersion(), System.currentTimeMillis(),
                instruction.getUrls(), 0, instruction.getTuc(), instruction.isFactory());
    }

    public static void send(CarLogInstruction instruction) {
        LogServer server = current;
        // With no session or config, the instruction is dropped silently.
        if (server == null || server.config == null) {
            return;
        }
        try {
            server.config.notifyData(server.port, TYPE_CAR_LOG, instruction.getAct(),
                    new Gson().toJson(instruction).getBytes(StandardCharsets.UTF_8));
        } catch (RemoteException e) {
            LogWrapper.e("LogServer", "instruction not passed on: " + e.getMessage());
        }
    }

    /** Where the files are fetched from: the set address, else the unit. */
    public static String getActiveHost() {
        return getDynamicHost();
    }

    public static String getDynamicHost() {
        String setting = System.getProperty("thinkride.unit.logs");
        // An empty property counts as unset. A set value is normalised by ServerUrls.withSlash
        // before use.
        return setting != null && !setting.isEmpty() ? ServerUrls.withSlash(setting) : getBackupHost();
    }

    /** The unit as the gateway of the Wi-Fi the phone is on. */
    public static String getBackupHost() {
        Context context = ConfigSource.getContext();
        WifiManager manager = context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
        int ip = dhcp == null ? 0 : dhcp.gateway;
        return "http://" + (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF) + "/";
    }
}
