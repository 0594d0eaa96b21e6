/*
 * Singleton that provides one fallback MediaStore Uri.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The content Uri used for media of no known type: all external files.
 */
public final class DefaultMediaUri {
    public static final DefaultMediaUri INSTANCE = new DefaultMediaUri();

    private DefaultMediaUri() {
    }

    public Uri getUri() {
        // MediaStore.Files on the "external" volume covers files of every media type.
        return MediaStore.Files.getContentUri("external");
    }
}
