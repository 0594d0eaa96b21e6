/*
 * Builds a weather request from the area code, city code and day value by calling the default API
 * held by ApiClientHolder, and returns the Request2 it yields.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;

public class WeatherService extends BaseModel {

    public Request2<JsonObject> fetchWeather(String adcode, String cityCode, int day) {

        return ApiClientHolder.getInstance().getDefaultApi().getWeather(adcode, cityCode, day)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter filter) {

                    }
                });
    }

}
