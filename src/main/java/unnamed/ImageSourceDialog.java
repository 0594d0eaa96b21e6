/*
 * Shows a two-item list dialog the moment it is constructed and forwards the tap to the listener.
 * Cancel dismisses the dialog without calling the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.cytefen.thinkride.R;

/**
 * Asks where a picture comes from: the camera or the album. The dialog shows as soon as it is
 * created.
 */
public class ImageSourceDialog {

    public interface OnSelectListener {
        void onTakePhoto();

        void onPickAlbum();
    }

    public ImageSourceDialog(Activity activity, OnSelectListener listener) {
        String[] items = {activity.getString(R.string.image_source_camera), activity.getString(R.string.image_source_album)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    // which is the tapped row's index in items, so 0 means camera and any other
                    // index means album.
                    if (which == 0) {
                        listener.onTakePhoto();
                    } else {
                        listener.onPickAlbum();
                    }
                })
                .setNegativeButton(R.string.image_source_cancel, null)
                .show();
    }
}
