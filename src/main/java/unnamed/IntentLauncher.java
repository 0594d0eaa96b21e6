/*
 * Starts the gallery to pick a picture, or starts the camera with a file to fill. The result comes
 * back to the activity under the given request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens the gallery to pick a picture, or the camera to take one into a given file. */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchCamera(Activity activity, String authority, int requestCode, String outputPath) {
        File file = new File(outputPath);
        // authority must match a FileProvider configured with a path that covers outputPath;
        // otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to, and read, the content URI for the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
