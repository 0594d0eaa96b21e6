/*
 * Keeps saved devices linked without a scan. Every PERIOD_MS, while Bluetooth is on, it walks
 * ConnectHelper's device list and asks ConnectHelper to connect each device with a valid address,
 * auto connect set to 1, and no connecting, connected or data-connected link. release stops the
 * loop from another thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * The thread that links the saved devices without scanning (SDK scan modes above 1): every
 * {@link #PERIOD_MS} it connects each saved, bonded device that allows auto connect and has no
 * link yet, straight by its MAC.
 */
public class ScanThread extends Thread {
    public static final long PERIOD_MS = 5000L;

    public volatile boolean running = true;

    public ScanThread() {
        super("ScanThread");
    }

    public boolean isRunning() {
        // True only while the loop may go on and the thread has not ended; a thread never started
        // or already returned counts as not running.
        return running && isAlive();
    }

    public void release(String from) {
        DeviceLog.log("ScanThread release " + from);
        running = false;
        // The interrupt wakes the five-second sleep, so the thread ends at once rather than after
        // the rest of its sleep.
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                ConnectHelper helper = ConnectHelper.getInstance();
                for (SqDevice device : helper.getDeviceList()) {
                    String mac = device.getMacOrEmpty();
                    // A malformed address is skipped before getRemoteDevice, which only accepts a
                    // valid one.
                    if (!BluetoothAdapter.checkBluetoothAddress(mac) || device.getAutoConnect() != 1
                            || helper.isConnecting(mac) || helper.isConnected(mac) || helper.isDataConnected(mac)) {
                        continue;
                    }
                    // The MAC is put in the scanned set as if a scan had found it, before the
                    // connect is asked for.
                    BleScanUtil.getScannedSet().add(mac);
                    // BLE connect mode 0: as for a scanned device, an unbonded one is not linked
                    helper.connectDevice(adapter.getRemoteDevice(mac), device.getEcologyType(), false,
                            device.isHasPairInfo(), true, 0);
                }
            }
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
