/*
 * Hands the app's upgrade package to the system installer, or a version's download link to any app
 * that opens it; both methods return silently when the path or URL is missing. installApk reads
 * the stored package path, exposes the file through a FileProvider content URI under the flavor's
 * authority, and starts a view intent typed as an Android package.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.business.BusinessUtil;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;

/** Installs the downloaded upgrade package, or opens the download page of the new version. */
public class AppInstaller {

    public static void installApk(Activity activity) {
        String path = PreferencesManager.getUpgradeApkPath();
        // An empty stored path or a file that no longer exists ends the call here, so no intent is
        // sent and nothing is reported.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, BusinessUtil.getProviderAuthority(), new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, which another app could not read
        // without it; NEW_TASK keeps the intent usable from any caller.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openDownloadPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
