/*
 * Reads the EXIF orientation tag from an in-memory image and stores it in the given ImageInfo; the
 * class requires API level P.
 */
package unnamed;

import android.os.Build.VERSION_CODES;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import android.util.Log;

@RequiresApi(VERSION_CODES.P)
public class ExifOrientationReader {

    public static final String TAG = "ExifMetadataReader";

    public static void readOrientation(byte[] imageBytes, @NonNull ImageInfo imageInfo) {
        try {
            try (InputStream inputStream = new ByteArrayInputStream(imageBytes)) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                // When the tag is absent, the default ORIENTATION_NORMAL is stored, so the field
                // is overwritten on every successful read.
                int orientationTag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                imageInfo.orientation = orientationTag;
            }
        } catch (IOException e) {
            // On an IOException, orientation keeps its previous value and only a debug log is
            // written.
            Log.d(TAG, "Failed to read EXIF metadata", e);
        }
    }

}
