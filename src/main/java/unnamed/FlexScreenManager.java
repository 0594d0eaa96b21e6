/*
 * Every lookup reads ConnectHelper's current device list, keeps only ecology type 4 and passes
 * through screenOf, which returns the cached FlexScreenDevice for that mac after refreshing its
 * tuc and id from the SqDevice. The update methods find the screen the same way, so they do
 * nothing for a mac that is not a bound flexible screen.
 */
package unnamed;

import com.lorrilin.flexiblescreen.entity.FlexScreenDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The flexible LED screens among the bound devices (ecology type 4 in ConnectHelper's list), each
 * kept as one FlexScreenDevice by mac so its associations and upgrade time last across calls. It
 * is also the LED-screen module's registry under the name the key-pair page uses (AppManager's
 * static members).
 */
public class FlexScreenManager extends AppManager {

    /** Ecology type of a flexible screen. */
    public static final int TYPE_FLEX_SCREEN = 4;

    /**
     * Filled only by screenOf and emptied only by removeDevice, so a screen that is unbound keeps
     * its entry until removeDevice is called.
     */
    private static final Map<String, FlexScreenDevice> screens = new ConcurrentHashMap<>();

    /** Every bound flexible screen, in the device list's order. */
    public static List<FlexScreenDevice> getDevices() {
        List<FlexScreenDevice> list = new ArrayList<>();
        List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
        // A null list gives an empty list, never null.
        if (devices == null) {
            return list;
        }
        for (SqDevice device : devices) {
            if (device.getEcologyType() == TYPE_FLEX_SCREEN) {
                list.add(screenOf(device));
            }
        }
        return list;
    }

    /** The screen with this mac, or null when no bound flexible screen has it. */
    public static FlexScreenDevice getDevice(String mac) {
        SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
        if (device == null || device.getEcologyType() != TYPE_FLEX_SCREEN) {
            return null;
        }
        return screenOf(device);
    }

    /**
     * Same result as getDevice: null for an unknown mac or another device type.
     */
    public static FlexScreenDevice findDevice(String mac) {
        return getDevice(mac);
    }

    /** Forgets the screen's state (associations, upgrade time). */
    public static void removeDevice(String mac) {
        if (mac != null) {
            screens.remove(mac);
        }
    }

    /** Sets the time of the screen's last upgrade; 0 means none, so upgrades are allowed. */
    public static void updateTime(String mac, long time) {
        FlexScreenDevice screen = getDevice(mac);
        if (screen != null) {
            screen.setInstallTime(time);
        }
    }

    public static void upgradeDone(String mac) {
        FlexScreenDevice screen = getDevice(mac);
        if (screen != null) {
            screen.upgradeDone();
        }
    }

    /** True unless the screen was upgraded in the last 40 s. */
    public static boolean upgradeEnabled(String mac) {
        FlexScreenDevice screen = getDevice(mac);
        // An unknown mac counts as enabled, so nothing here blocks its upgrade.
        return screen == null || screen.upgradeEnabled();
    }

    private static FlexScreenDevice screenOf(SqDevice device) {
        String mac = device.getMacOrEmpty();
        FlexScreenDevice screen = screens.get(mac);
        // First sight of a mac creates the entry; later calls reuse it, so state set on it lasts.
        if (screen == null) {
            screen = new FlexScreenDevice(mac);
            screens.put(mac, screen);
        }
        screen.setTuc(device.getTucOrEmpty());
        // A null id keeps the id stored earlier, while tuc is overwritten on every call.
        if (device.getId() != null) {
            screen.setId(device.getId());
        }
        return screen;
    }
}
