/*
 * Downloads an image through Glide as a file and returns the cached file's path.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/** Fetches an image into Glide's cache; call it off the main thread. */
public final class GlideHelper {

    private GlideHelper() {
    }

    /** The cached file of the image at url; throws when it can't be fetched. */
    public static String loadThumbnail(Context context, String url) throws Exception {
        // submit().get() blocks the calling thread until the file is ready or the load fails; the
        // application context keeps the request away from any screen's lifecycle.
        File file = Glide.with(context.getApplicationContext()).asFile().load(url).submit().get();
        return file.getAbsolutePath();
    }
}
