/*
 * Wraps an inflated list layout in a cancelable dialog and turns its cancel and dismiss events
 * into the two callback methods; the caller fills the exposed RecyclerView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;

/**
 * The list of devices a BLE scan found, shown in a dialog over the screen that scans. Cancelling
 * it (back or outside) closes the scan; any dismissal is reported.
 */
public class ScanResultPanel {

    public interface Callback {
        void onClosed();

        void onDismissed();
    }

    /**
     * Public, so callers can set further dialog listeners, but setting another cancel or dismiss
     * listener replaces the callback wiring below.
     */
    public final Dialog dialog;
    public final RecyclerView recyclerView;

    public ScanResultPanel(Context context, Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ble_scan_result, null);
        recyclerView = view.findViewById(R.id.ble_scan_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // A cancel also dismisses, so onClosed is followed by onDismissed; a call to dismiss
        // reports only onDismissed.
        dialog.setOnCancelListener(d -> callback.onClosed());
        dialog.setOnDismissListener(d -> callback.onDismissed());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
