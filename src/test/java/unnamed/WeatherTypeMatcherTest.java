/*
 * Runs under Robolectric so that a real Android Context is available, and checks how Chinese
 * weather descriptions become weather types. WeatherTypeMatcher is a shared instance whose keyword
 * lists are loaded per style; WeatherTypeMapper is static and takes the Context on every call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTypeMatcherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theNewStyleTellsAllEightTypesApartAndUnknownTextIsNone() {
        // getInstance gives every test the same matcher, so each test loads its keywords before
        // matching instead of relying on what another test left.
        WeatherTypeMatcher matcher = WeatherTypeMatcher.getInstance();
        matcher.loadKeywords(context, WeatherTypeMatcher.STYLE_NEW);
        assertEquals(WeatherTypeMatcher.TYPE_SUNNY, matcher.matchWeatherType("晴"));
        assertEquals(WeatherTypeMatcher.TYPE_RAINY, matcher.matchWeatherType("小雨"));
        assertEquals(WeatherTypeMatcher.TYPE_CLOUDY, matcher.matchWeatherType("多云"));
        assertEquals(WeatherTypeMatcher.TYPE_SNOWY, matcher.matchWeatherType("大雪"));
        // 晴间多云 contains both 晴 and 多云, yet it must give TYPE_CLOUDY_SUNNY rather than either
        // single type.
        assertEquals(WeatherTypeMatcher.TYPE_CLOUDY_SUNNY, matcher.matchWeatherType("晴间多云"));
        assertEquals(WeatherTypeMatcher.TYPE_THUNDER_RAINY, matcher.matchWeatherType("雷阵雨"));
        assertEquals(WeatherTypeMatcher.TYPE_OVERCAST, matcher.matchWeatherType("阴"));
        assertEquals(WeatherTypeMatcher.TYPE_DENSE_FOG, matcher.matchWeatherType("浓雾"));
        assertEquals(WeatherTypeMatcher.TYPE_NONE, matcher.matchWeatherType("unknown"));
        // Null text gives TYPE_NONE rather than an exception.
        assertEquals(WeatherTypeMatcher.TYPE_NONE, matcher.matchWeatherType(null));
    }

    @Test
    public void theOldStyleReplacesOnlyTheFourBasicTypes() {
        WeatherTypeMatcher matcher = WeatherTypeMatcher.getInstance();
        matcher.loadKeywords(context, WeatherTypeMatcher.STYLE_NEW);
        // Loading the new style first fills every list. The marker set by hand in the
        // package-visible field must still match after the STYLE_OLD reload, which shows that list
        // is left alone.
        matcher.cloudySunnyKeywords = new String[]{"partly"};
        matcher.loadKeywords(context, WeatherTypeMatcher.STYLE_OLD);
        assertEquals(WeatherTypeMatcher.TYPE_RAINY, matcher.matchWeatherType("中雨"));
        assertEquals(WeatherTypeMatcher.TYPE_CLOUDY_SUNNY, matcher.matchWeatherType("partly"));
    }

    @Test
    public void theMapperGivesEachDescriptionItsType() {
        // The mapper keeps no state between calls here, and a null description gives
        // WEATHER_UNKNOWN.
        assertEquals(WeatherTypeMapper.WEATHER_THUNDER_RAINY, WeatherTypeMapper.getWeatherType(context, "雷阵雨"));
        assertEquals(WeatherTypeMapper.WEATHER_OVERCAST, WeatherTypeMapper.getWeatherType(context, "阴"));
        assertEquals(WeatherTypeMapper.WEATHER_DENSE_FOG, WeatherTypeMapper.getWeatherType(context, "霾"));
        assertEquals(WeatherTypeMapper.WEATHER_UNKNOWN, WeatherTypeMapper.getWeatherType(context, null));
    }
}
