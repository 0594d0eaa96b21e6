/*
 * Decides whether an earlier download of the upgrade package can be reused. The requested version
 * must be non-empty and equal to the stored version, and the stored path must be an existing
 * regular file.
 */
package unnamed;

import android.text.TextUtils;

import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;

/** The app's own upgrade package kept from an earlier download. */
public class ApkCache {

    /** True when the saved package is of this version and its file is still there. */
    public static boolean isDownloaded(String version, String tag) {
        String path = PreferencesManager.getUpgradeApkPath();
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(path)
                || !TextUtils.equals(version, PreferencesManager.getUpgradeApkVersion())) {
            return false;
        }
        return new File(path).isFile();
    }
}
