/*
 * Single callback that receives the new Weather object.
 */
package unnamed;

import com.lorrilin.data.bean.Weather;

/**
 * 天气切换回调
 */

public interface WeatherChangedListener {

    void onWeatherChanged(Weather weather);
}
