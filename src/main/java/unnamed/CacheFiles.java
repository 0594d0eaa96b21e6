package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloaded files are kept: the app's cache folder "download", one file per URL named after
 * the URL's last path segment.
 */
public class CacheFiles {

    public static File getCacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode());
        }
        return new File(dir, name);
    }

    public static String getFileMd5(File file) {
        return Md5Utils.getFileMd5(file);
    }
}
