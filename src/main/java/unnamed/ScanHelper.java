/*
 * Owns a dialog holding a RecyclerView, which the caller fills through getRecyclerView, plus a
 * main-thread timer. scanning is true from startScan until the timer fires, the user cancels or
 * release is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of devices a BLE scan found, shown in a dialog over the activity. startScan shows it
 * for one scan period (20 s), after which it closes and the callback hears onTimeout; closing it
 * by hand reports onCancel.
 */
public class ScanHelper {

    public interface ScanCallback {
        void onTimeout();

        void onCancel();
    }

    private static final long SCAN_PERIOD = 20 * 1000;

    private final Dialog dialog;
    private final RecyclerView recyclerView;
    private final ScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks can find and drop the pending timeout.
     */
    private final Runnable timeout = this::onTimeout;
    private boolean scanning;

    public ScanHelper(Activity activity, ScanCallback callback) {
        this.callback = callback;
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        dialog = new Dialog(activity);
        dialog.setContentView(recyclerView);
        dialog.setCanceledOnTouchOutside(false);
        // Cancel covers the back key, since touches outside are turned off. It stops the timer, so
        // onTimeout cannot follow onCancel.
        dialog.setOnCancelListener(d -> {
            handler.removeCallbacks(timeout);
            scanning = false;
            this.callback.onCancel();
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan() {
        scanning = true;
        // Calling startScan again while the dialog shows restarts the 20 s window instead of
        // adding a second timeout.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, SCAN_PERIOD);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void onTimeout() {
        scanning = false;
        // dismiss does not fire the cancel listener, so a timeout reports only onTimeout.
        dialog.dismiss();
        callback.onTimeout();
    }

    public void release() {
        // Closes without reporting: neither callback method is called.
        handler.removeCallbacks(timeout);
        scanning = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
