/*
 * Maps a weather description to one of nine integer weather types by exact comparison with keyword
 * lists read from string-array resources. One lazily created instance is shared. loadKeywords
 * fills the arrays for a style; matchWeatherType then scans the categories in a fixed order and
 * returns the first one that contains the text. The old style refreshes only the four basic
 * categories, so the other four keep their empty defaults or whatever was loaded before.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class WeatherTypeMatcher {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile WeatherTypeMatcher INSTANCE = null;
    /**
     * The four basic arrays start null, so loadKeywords must run before matchWeatherType; the
     * for-each over a null array would throw.
     */
    public String[] cloudyKeywords;
    /**
     * The four new-style arrays start empty, so until a new-style load their loops match nothing.
     */
    public String[] cloudySunnyKeywords = new String[0];
    public String[] denseFogKeywords = new String[0];
    public String[] overcastKeywords = new String[0];
    public String[] rainyKeywords;
    public String[] snowyKeywords;
    public String[] sunnyKeywords;
    public String[] thunderRainyKeywords = new String[0];

    /**
     * Style values for loadKeywords; only the value 2 of STYLE_NEW is tested there.
     */
    public static final int STYLE_OLD = 1;
    public static final int STYLE_NEW = 2;
    /**
     * Results of matchWeatherType; TYPE_NONE means no keyword matched.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SUNNY = 1;
    public static final int TYPE_RAINY = 2;
    public static final int TYPE_CLOUDY = 3;
    public static final int TYPE_SNOWY = 4;
    public static final int TYPE_CLOUDY_SUNNY = 5;
    public static final int TYPE_THUNDER_RAINY = 6;
    public static final int TYPE_OVERCAST = 7;
    public static final int TYPE_DENSE_FOG = 8;

    private WeatherTypeMatcher() {
    }

    public static WeatherTypeMatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (WeatherTypeMatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeatherTypeMatcher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * TextUtils.equals compares whole strings and treats two nulls as equal, so a null description
     * matches only a null entry. Categories are tried in the order below, so a text listed under
     * both sunny and cloudy-sunny returns TYPE_SUNNY (1).
     */
    public int matchWeatherType(String weatherDesc) {
        for (String keyword : this.sunnyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_SUNNY;
            }
        }
        for (String keyword : this.rainyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_RAINY;
            }
        }
        for (String keyword : this.cloudyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_CLOUDY;
            }
        }
        for (String keyword : this.snowyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_SNOWY;
            }
        }
        for (String keyword : this.cloudySunnyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_CLOUDY_SUNNY;
            }
        }
        for (String keyword : this.thunderRainyKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_THUNDER_RAINY;
            }
        }
        for (String keyword : this.overcastKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_OVERCAST;
            }
        }
        for (String keyword : this.denseFogKeywords) {
            if (TextUtils.equals(keyword, weatherDesc)) {
                return TYPE_DENSE_FOG;
            }
        }
        return TYPE_NONE;
    }

    /**
     * Only style == 2 (STYLE_NEW) loads all eight arrays; any other value loads the four old basic
     * arrays. The other four arrays are not reset, so switching from the new style to the old
     * keeps the new style's cloudy-sunny, thunder, overcast and fog keywords.
     */
    public void loadKeywords(Context context, int style) {
        Resources resources = context.getResources();
        if (style == 2) {
            this.sunnyKeywords = resources.getStringArray(ModuleR.array.weather_sunny);
            this.rainyKeywords = resources.getStringArray(ModuleR.array.weather_rainy);
            this.cloudyKeywords = resources.getStringArray(ModuleR.array.weather_cloudy);
            this.snowyKeywords = resources.getStringArray(ModuleR.array.weather_snowy);
            this.cloudySunnyKeywords = resources.getStringArray(ModuleR.array.weather_cloudy_sunny);
            this.thunderRainyKeywords = resources.getStringArray(ModuleR.array.weather_thunder_rainy);
            this.overcastKeywords = resources.getStringArray(ModuleR.array.weather_overcast);
            this.denseFogKeywords = resources.getStringArray(ModuleR.array.weather_dense_fog);
            return;
        }
        // Older style only provides the four basic categories
        this.sunnyKeywords = resources.getStringArray(ModuleR.array.weather_sunny_old);
        this.rainyKeywords = resources.getStringArray(ModuleR.array.weather_rainy_old);
        this.cloudyKeywords = resources.getStringArray(ModuleR.array.weather_cloudy_old);
        this.snowyKeywords = resources.getStringArray(ModuleR.array.weather_snowy_old);
    }
}
