/*
 * Converts between two integer media-type numberings and builds MediaStore content URIs from them;
 * INSTANCE is the only instance because the constructor is private.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.NonNull;

public final class MediaTypeHelper {
    public static final @NonNull MediaTypeHelper INSTANCE = new MediaTypeHelper();

    private MediaTypeHelper() {
    }

    /**
     * Keeps 1, swaps 2 and 3, and maps anything else to 0; toMediaTypeId uses the same table, so
     * each undoes the other (3 → 2 → 3).
     */
    public final int toMediaTypeCode(int mediaTypeId) {
        switch (mediaTypeId) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    public final int toMediaTypeId(int mediaTypeCode) {
        switch (mediaTypeCode) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Example: 3 gives the external video URI; 0 or any unknown value falls back to
     * DefaultMediaUri.
     */
    public final @NonNull Uri getContentUri(int mediaTypeId) {
        switch (mediaTypeId) {
            case 1:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 2:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case 3:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return DefaultMediaUri.INSTANCE.getUri();
        }
    }

    /**
     * Appends id as the last path segment; for example, id 42 with type 1 gives the external
     * images URI ending in /42.
     */
    public final @NonNull Uri getContentUriWithId(long id, int mediaTypeId) {
        return ContentUris.withAppendedId(this.getContentUri(mediaTypeId), id);
    }
}
