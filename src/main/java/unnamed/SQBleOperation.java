/*
 * Holds the host's BLE scan settings in plain fields, which start as false, null, 0 and an empty
 * set. It forwards scan start and stop to the BLE service that ConnectHelper owns, and scan
 * results to ScanEventDispatcher.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.sdk.imp.ISQBle;
import com.cytefen.thinkride.sdk.imp.ISQTireInterceptor;

import java.util.HashSet;

/**
 * The SDK's BLE operator (SQSdk.getSQBleOperator()): starts and stops the app's BLE scan and keeps
 * the host's scan settings, the scan mode (above 1 a guard thread connects the saved devices
 * instead of a scan; from 3 on the host scans for tyre sensors itself, through the interceptor),
 * the service UUIDs a result must carry and whether the SDK filters results by them itself.
 */
public class SQBleOperation implements ISQBle {

    /**
     * A set, so adding the same UUID twice keeps one entry. The getter hands out this live set, so
     * a caller's edits change the filter directly.
     */
    private final HashSet<String> scanFilterServiceUuids = new HashSet<>();
    private boolean manualFilteringScanResult;
    private ISQTireInterceptor tireInterceptor;
    /**
     * Stays 0 until the host sets it.
     */
    private int scanMode;

    /** Starts the BLE service's scan (and the service first, when it is not running). */
    @Override
    public void startBleScan() {
        // The scan starts from this callback, after the service is up. If the service or its
        // controller is still missing at that point, nothing starts and no error is reported.
        ConnectHelper.getInstance().startBleServiceDefault(false, () -> {
            BleService service = ConnectHelper.getInstance().getBleService();
            if (service != null && service.getBleController() != null) {
                service.getBleController().startScanning();
            }
        });
    }

    /** Stops the scan; with needImm also the scan thread. False when nothing was scanning. */
    @Override
    public boolean stopBleScan(boolean needImm) {
        // The scan thread is released before the state check, so the release happens even when the
        // method then returns false.
        if (needImm) {
            ConnectHelper.getInstance().releaseScanThread("SQBleOperation");
        }
        BleService service = ConnectHelper.getInstance().getBleService();
        if (service == null || service.getBleController() == null || !service.getBleController().isScanning()) {
            return false;
        }
        service.getBleController().stopScan();
        return true;
    }

    /** Hands a scan result to the host's scan callbacks. */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // The host receives the result later, on the main thread, through the dispatcher.
        ScanEventDispatcher.getInstance().dispatchScanResult(callbackType, result);
    }

    @Override
    public boolean isManualFilteringScanResult() {
        return manualFilteringScanResult;
    }

    @Override
    public void seManualFilteringScanResult(boolean manualFilteringScanResult) {
        this.manualFilteringScanResult = manualFilteringScanResult;
    }

    @Override
    public HashSet<String> getScanFilterServiceUuids() {
        return scanFilterServiceUuids;
    }

    @Override
    public void addScanFilterServiceUuid(String scanFilterServiceUuid) {
        scanFilterServiceUuids.add(scanFilterServiceUuid);
    }

    @Override
    public ISQTireInterceptor getSQTireInterceptor() {
        return tireInterceptor;
    }

    @Override
    public void setSQTireInterceptor(ISQTireInterceptor tireInterceptor) {
        this.tireInterceptor = tireInterceptor;
    }

    @Override
    public int getSQBleScanMode() {
        return scanMode;
    }

    @Override
    public void setSQBleScanMode(int value) {
        scanMode = value;
    }
}
