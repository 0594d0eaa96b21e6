/*
 * Thin wrapper holding the calling activity; startScan and showQrCode both open the link screen
 * the same way, and nothing comes back to this screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cytefen.thinkride.ft.link.MySQCustomLinkActivity;

/**
 * Leads the user to connect the device's Wi-Fi, which a theme or wallpaper transfer needs: it
 * opens the link screen with its Wi-Fi option, where the code on the device is scanned and the
 * connection is made.
 */
public class WifiScanHelper {

    public final Activity activity;

    public WifiScanHelper(Activity activity) {
        this.activity = activity;
    }

    public void startScan() {
        MySQCustomLinkActivity.launch(activity, true);
    }

    /**
     * A second entry point that behaves exactly like startScan.
     */
    public void showQrCode() {
        startScan();
    }

    /** The link screen connects by itself and returns nothing to this screen. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
