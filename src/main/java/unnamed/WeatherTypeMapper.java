/*
 * Maps a weather description string to one of the WEATHER_* int codes. It checks the string
 * against string-array resources in a fixed order: sunny, rainy (current and old), cloudy (both),
 * snowy (both), cloudy-sunny, thunder-rainy, overcast, dense fog. The first array holding an
 * exactly equal string decides the code, and a string that matches nothing gives WEATHER_UNKNOWN.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class WeatherTypeMapper {

  public static final int WEATHER_UNKNOWN = 0;

  public static final int WEATHER_SUNNY = 1;
  public static final int WEATHER_RAINY = 2;
  public static final int WEATHER_CLOUDY = 3;
  public static final int WEATHER_SNOWY = 4;
  public static final int WEATHER_CLOUDY_SUNNY = 5;
  public static final int WEATHER_THUNDER_RAINY = 6;
  public static final int WEATHER_OVERCAST = 7;
  public static final int WEATHER_DENSE_FOG = 8;

  /**
   * Each array is fetched from Resources again on every call. Order matters when a string appears
   * in more than one array: a name in both weather_rainy and weather_thunder_rainy maps to
   * WEATHER_RAINY, because rainy is checked first. TextUtils.equals makes the match exact and
   * case-sensitive.
   */
  public static int getWeatherType(Context context, String weather) {
    for (String name : context.getResources().getStringArray(R.array.weather_sunny)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_SUNNY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_rainy)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_RAINY;
      }
    }
    // The _old arrays map to the same code as their current counterparts, so strings from either
    // array give the same code.
    for (String name : context.getResources().getStringArray(R.array.weather_rainy_old)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_RAINY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_cloudy)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_CLOUDY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_cloudy_old)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_CLOUDY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_snowy)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_SNOWY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_snowy_old)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_SNOWY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_cloudy_sunny)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_CLOUDY_SUNNY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_thunder_rainy)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_THUNDER_RAINY;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_overcast)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_OVERCAST;
      }
    }
    for (String name : context.getResources().getStringArray(R.array.weather_dense_fog)) {
      if (TextUtils.equals(name, weather)) {
        return WEATHER_DENSE_FOG;
      }
    }
    return WEATHER_UNKNOWN;
  }
}
