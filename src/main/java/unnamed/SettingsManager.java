/*
 * Lazily created process singleton that reads the video grid flag from the "dvr_view" preferences
 * once and caches it in a ViewSettings. setGridPreference writes only to the preferences, so
 * getViewSettings keeps returning the cached object until reset() drops the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The DVR tabs' saved view choices: the video tab's (ViewSettings, here) and the picture tab's
 * (ConfigManager.getDvrSettings), kept in one preferences file.
 */
public class SettingsManager {
    static final String KEY_VIDEO_GRID = "video_grid";
    static final String KEY_PIC_LIST = "pic_list";
    private static SettingsManager instance;

    private ViewSettings viewSettings;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /** Drops the choices in memory; the next use reads the saved ones. */
    public static synchronized void reset() {
        instance = null;
    }

    static SharedPreferences preferences() {
        return GlobalData.getAppContext().getSharedPreferences("dvr_view", Context.MODE_PRIVATE);
    }

    public ViewSettings getViewSettings() {
        if (viewSettings == null) {
            // Defaults to false when the key was never saved, and is read only once per instance.
            viewSettings = new ViewSettings(preferences().getBoolean(KEY_VIDEO_GRID, false));
        }
        return viewSettings;
    }

    /** Keeps the video tab's choice for the next time. */
    public void setGridPreference(boolean gridLayout) {
        // apply() commits in the background, and the cached ViewSettings is not touched here.
        preferences().edit().putBoolean(KEY_VIDEO_GRID, gridLayout).apply();
    }
}
