/*
 * A lazily created singleton that holds cached integer values and a sync state, and sends weather
 * and warning messages to the selected device through ConnectHelper. Every send is first checked
 * against the selected function's feature flags. The constructor calls reset(), which sets each
 * cached value and syncState to -1, so the field initializer of 1 is always overwritten.
 * isSyncing() is true only while syncState equals 2.
 */
package unnamed;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;

import org.json.JSONObject;

public class RideTimingConfig {

    public int syncState = 1;

    public int cachedValueA;
    public int cachedValueB;
    public int cachedValueC;
    public int cachedValueD;
    public int cachedValueE;
    public int cachedValueH;
    public int cachedValueG;

    public static volatile RideTimingConfig instance;

    public final int refreshIntervalMs = 60 * 1000;
    public long lastUpdateTime = 0;

    public RideTimingConfig() {
        reset();
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static synchronized RideTimingConfig getInstance() {
        if (instance == null) {
            synchronized (RideTimingConfig.class) {
                if (instance == null) {
                    instance = new RideTimingConfig();
                }
            }
        }
        return instance;
    }

    public void reset() {
        cachedValueA=-1;
        cachedValueB=-1;
        cachedValueC=-1;
        cachedValueD=-1;
        cachedValueE=-1;
        syncState=-1;
        cachedValueG=-1;
        cachedValueH=-1;

    }



    /**
     * Returns silently in three cases: the weather-warning feature is off, no data device is
     * connected, or the text is null or empty.
     */
    public void sendWarningText(String warningText){
        if(!ConnectHelper.getSelectedFunction().getWeatherWarning()){
            return;
        }
        if(!ConnectHelper.getInstance().isDataDeviceConnected()) {
            LogWrapper.e("DiffVersionManager", "ble\u8bbe\u5907\u672a\u8fde\u63a5");
            return ;
        }
        if(!TextUtils.isEmpty(warningText)){
            JSONObject body = DeviceMessageBuilder.weatherWarningMessage(warningText);
            ConnectHelper.sendToSelected(body);
        }
    }

    /**
     * Returns false for a null weather, when the SIM retained-flow check blocks the weather
     * feature, or when a user-triggered send finds no device connected. Connection is checked only
     * when weatherUserTrigger is true, so sendCurrentWeather (which passes false) skips that
     * check.
     */
    public boolean sendWeather(Weather weather,boolean weatherUserTrigger) {
        if (weather == null) {
            return false;
        }
        if(!ConnectHelper.getSelectedFunction().getWeather(SimCardManager.getCurrentRetainFlow())){
            DebugLogger.log("sendWeather sim 拦截");
            return false;
        }
        if (weatherUserTrigger && !ConnectHelper.getInstance().isDataDeviceConnected()) {
            DebugLogger.log("sendWeather 设备未连接");
            return false;
        }
        // Two messages go out in order: first weather with temperature and wind power, then
        // weather with temperature only. The method returns true once both calls are made,
        // whatever happens to delivery.
        JSONObject body = DeviceMessageBuilder.weatherWithWindMessage(weather.getWeather(),weather.getTemperature(),weather.getWindPower());
        ConnectHelper.sendToSelected(body);


        JSONObject body2 = DeviceMessageBuilder.weatherMessage(weather.getWeather(),weather.getTemperature());
        ConnectHelper.sendToSelected(body2);
        return true;

    }


    public boolean isSyncing() {
        return syncState == 2;
    }

    public void sendCurrentWeather(){
        sendWeather(AppContext.getCurrentWeather(),false);
    }
}
