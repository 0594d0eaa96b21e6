/*
 * Moves PendingIntent scan results from the receiver's intent queue to a ScanCallback, so the rest
 * of the scan code gets them as ordinary callback scans. The background loop never touches the
 * queue itself: every POLL_MS it posts drain to the main looper, and drain empties the queue
 * there. Both read the same running flag, so clearing it ends the loop after its current sleep and
 * also stops a drain between two intents.
 */
package unnamed;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cytefen.thinkride.ft.bluetooth.connect.scan.ScanResulReceiver;

import java.util.List;

/**
 * Hands the scan results that the PendingIntent scan leaves in ScanResulReceiver to the scan
 * callback, every {@link #POLL_MS}, on the main thread where the receiver fills its queue.
 */
public class ScanResultThread extends Thread {
    public static final long POLL_MS = 100L;

    public final ScanResulReceiver receiver;
    public final ScanCallback callback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setRunning is called on another thread than the one running run and drain.
     */
    public volatile boolean running = true;

    public ScanResultThread(ScanResulReceiver receiver, ScanCallback callback) {
        super("ScanResultThread");
        this.receiver = receiver;
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            mainHandler.post(this::drain);
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, whatever running holds.
                return;
            }
        }
    }

    public void drain() {
        if (receiver == null || callback == null) {
            return;
        }
        Intent intent;
        // Polls until the queue is empty; intents still queued when running turns false stay in
        // the queue.
        while (running && (intent = receiver.getIntents().poll()) != null) {
            // -1 is the default when the extra is absent: an intent without an error code carries
            // results, and one with a code reports a failed scan and nothing else.
            int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
            if (errorCode != -1) {
                callback.onScanFailed(errorCode);
                continue;
            }
            // A missing callback type is treated as all-matches.
            int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            if (results != null) {
                for (ScanResult result : results) {
                    callback.onScanResult(callbackType, result);
                }
            }
        }
    }
}
