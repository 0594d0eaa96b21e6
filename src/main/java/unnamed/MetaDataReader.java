/*
 * Looks up one string value in the app's own manifest meta-data by key, returning null when there
 * is no meta-data or the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import java.util.Set;

public class MetaDataReader {
    public static String getMetaDataValue(Context context, String metaKey) {
        try {
            // 取出所有metadata
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final BaseBundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return null;
            }
            Set<String> keys = metaData.keySet();
            for (String key : keys) {
                if (TextUtils.equals(metaKey, key)) {
                    // getString yields null when the stored value is not a String, such as an
                    // integer meta-data entry.
                    return applicationInfo.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this package's own info becomes an unchecked exception instead of a
            // null result.
            throw new RuntimeException("Unable to find metadata to parse ConfigModule", e);
        }
        return null;
    }
}
