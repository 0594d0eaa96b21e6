/*
 * Finds the cached answer in two steps. It reads the URL hash stored under the group key, then
 * scans every preference whose key starts with that hash and an underscore, skipping the _time and
 * _type entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * The projection screen configurations as the server last sent them: RideApi.getScreenConfigInfo
 * is cached by the HTTP cache under the group "cache_navi_config" (CacheInterceptor), and this
 * reads the configurations' JSON list out of that cached answer.
 */
public final class NaviConfigStore {

    public static final String CACHE_GROUP = "cache_navi_config";

    private NaviConfigStore() {
    }

    /** The "data" list of the cached answer; null when nothing is cached yet. */
    public static String readConfigJson() {
        Context context = AppEnvironment.get().getContext();
        if (context == null) {
            return null;
        }
        // The HTTP cache's preferences file is opened under the name AnalyticsHelper.FILE_NAME.
        SharedPreferences cache = context.getSharedPreferences(AnalyticsHelper.FILE_NAME, Context.MODE_PRIVATE);
        String urlHash = cache.getString(CACHE_GROUP, null);
        if (urlHash == null) {
            return null;
        }
        // The first matching entry with a "data" field wins. An entry without one is passed over,
        // and one that is not valid JSON ends the search with null.
        for (Map.Entry<String, ?> entry : cache.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(urlHash + "_") && !key.endsWith("_time") && !key.endsWith("_type")
                    && entry.getValue() instanceof String) {
                try {
                    JSONObject answer = new JSONObject((String) entry.getValue());
                    if (answer.has("data")) {
                        return answer.get("data").toString();
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
