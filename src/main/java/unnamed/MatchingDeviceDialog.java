/*
 * Builds one line per device, with product name, model and version separated by spaces, and shows
 * the lines in an AlertDialog titled with the header.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cytefen.thinkride.R;

import java.util.List;

/**
 * Lists the devices and versions a theme fits, one a line, under a header.
 */
public class MatchingDeviceDialog {

    public static void show(Context context, String header, List<ThemeDevice> devices) {
        StringBuilder text = new StringBuilder();
        // A null list gives an empty message instead of failing.
        if (devices != null) {
            for (ThemeDevice device : devices) {
                // The newline goes only between entries, so the text never ends with a line break.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(device.getProductName()).append(' ').append(device.getModel())
                        .append(' ').append(device.getVersion());
            }
        }
        // The positive button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(header)
                .setMessage(text.toString())
                .setPositiveButton(R.string.known, null)
                .show();
    }
}
