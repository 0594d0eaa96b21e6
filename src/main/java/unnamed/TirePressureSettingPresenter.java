/*
 * Presenter for tire pressure monitor settings. It saves unit and limit changes to the server; on
 * success it applies them to the TireConfigManager tire entries, sends the matching message to the
 * device and notifies the view. saveConfig starts the request and sets the saving flag, and new
 * calls are ignored while that flag is set. The result is posted to the main looper, where
 * onConfigSaved clears the flag and branches on requestType. The load* methods build picker lists
 * from string-array resources, filter the pressure lists against the opposite limit, and hand the
 * view the index of the current value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

public class TirePressureSettingPresenter extends BaseModel<TirePressureSettingView> {
    /**
     * Set when a save request starts and cleared only in onConfigSaved or in the error handler;
     * while it is true, saveConfig returns without doing anything.
     */
    public boolean saving = false;

    public TirePressureSettingPresenter(TirePressureSettingView presenter) {
        super(presenter);
    }

    /**
     * Sends the token from GlobalData.getToken() rather than the token parameter. The doOnNext
     * callback is empty, so the stream passes through unchanged for the caller to schedule and
     * subscribe.
     */
    public Request2<JsonObject> requestConfig(String token, int type, int unit, float maxPressure, float maxPressureMin, float minPressure, float minPressureMax, int temperatureMax) {
        return ApiClientHolder.getInstance().getService().setTireConfig(GlobalData.getToken(), type, unit, maxPressure, maxPressureMin, minPressure, minPressureMax, temperatureMax).doOnNext(jsonObject -> {
        });
    }

    @SuppressLint("CheckResult")
    public void saveConfig(String imei, int groupType, int type, int requestType, String unit, float maxPressure, float maxPressureMin, float minPressure, float minPressureMax, int temperatureMax) {
        // Returns silently while a previous save is pending or when tire config is disabled, so no
        // request is sent and no callback fires.
        if (saving || !TireConfigManager.isEnabled()) {
            return;
        }

        // Index for the device limit message: 0 when groupType is 0, otherwise the tire type; for
        // example, groupType 1 with type 2 gives 2.
        int limitType;
        if (groupType == 0) {
            limitType = 0;
        } else {
            limitType = type;
        }

        // Server unit code is 2 only for exactly "psi" and 1 for anything else, including "bar"; a
        // null unit makes equals throw a NullPointerException.
        int unitType = 1;
        if (unit.equals("psi")) {
            unitType = 2;
        }

        // The flag is raised before the request is built, so a second call made during the request
        // is dropped.
        saving = true;
        // Removes the entry stored under this cache key before the new config is sent.
        AnalyticsHelper.remove("sq_http_cache_temp:tire_config");
        requestConfig(GlobalData.getToken(), type, unitType, maxPressure, maxPressureMin, minPressure, minPressureMax, temperatureMax).observeOn(SchedulerProvider.io())
                .subscribe(new StatusCodeObserver(statusCode -> {
                    // Posts to the main looper because onConfigSaved updates the view; every
                    // argument is captured from this saveConfig call.
                    new Handler(Looper.getMainLooper()).post(() -> onConfigSaved(requestType, unit, type, imei, maxPressure, maxPressureMin, limitType, minPressure, minPressureMax, temperatureMax, statusCode));
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        // On failure only the flag is reset; no view callback runs, so the view
                        // keeps showing its previous state.
                        saving = false;
                    }
                });
    }

    /**
     * Runs on the main thread after a successful request, and statusCode is not read. requestType
     * 1 applies the unit, 2 the max pressure, 3 the min pressure and 4 the max temperature; any
     * other value only clears the flag.
     */
    public final void onConfigSaved(int requestType, String unit, int type, String imei, float maxPressure, float maxPressureMin, int limitType, float minPressure, float minPressureMax, int temperatureMax, Boolean statusCode) {
        saving = false;
        switch (requestType) {
            case 1: {
                LogWrapper.e("TirePressureMonitorMode", "设置单位成功：" + unit + " - " + type);
                // Type 0 updates the single entry 0 and sends one unit message; any other type
                // updates both entry 1 and entry 2 with a message for each, whatever the type
                // value is.
                if (type == 0) {
                    // Each setter is called with false before the device message is built and
                    // sent, then again with true afterwards; every branch below keeps this false,
                    // send, true order.
                    TireConfigManager.getTireUnit(type).setUnit(unit, false);
                    ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireUnitMessage(0));
                    TireConfigManager.getTireUnit(type).setUnit(unit, true);
                } else {
                    TireConfigManager.getTireUnit(1).setUnit(unit, false);
                    TireConfigManager.getTireUnit(2).setUnit(unit, false);
                    ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireUnitMessage(1));
                    ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireUnitMessage(2));
                    TireConfigManager.getTireUnit(1).setUnit(unit, true);
                    TireConfigManager.getTireUnit(2).setUnit(unit, true);
                }

                // Listeners for entries 1 and 2 are both notified even when only entry 0 changed.
                TireConfigManager.notifyChanged(null, 1);
                TireConfigManager.notifyChanged(null, 2);

                // The view callback is skipped when no view is attached.
                if (mPresenter != null) {
                    mPresenter.onUnitSaved(unit);
                }

                break;
            }

            case 2: {
                // 发送轮胎上限值
                LogWrapper.e("TirePressureMonitorMode", "设置胎压上限成功：" + maxPressure);
                TireConfigManager.getTireUnit(type).setMaxPressure(maxPressure, maxPressureMin, false);
                // The message uses limitType from saveConfig while the setter uses type, so with
                // groupType 0 the message index is 0 even when type is 2.
                ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireLimitMessage(limitType));
                TireConfigManager.getTireUnit(type).setMaxPressure(maxPressure, maxPressureMin, true);

                if (mPresenter != null) {
                    mPresenter.onPressureMaxSaved(maxPressure, maxPressureMin);
                }

                break;
            }

            case 3: {
                // 发送轮胎下限值
                LogWrapper.e("TirePressureMonitorMode", "设置胎压下限成功：" + minPressure);
                // Same false, send, true order as above, with minPressureMax stored alongside the
                // new minimum.
                TireConfigManager.getTireUnit(type).setMinPressure(minPressure, minPressureMax, false);
                ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireLimitMessage(limitType));
                TireConfigManager.getTireUnit(type).setMinPressure(minPressure, minPressureMax, true);

                if (mPresenter != null) {
                    mPresenter.onPressureMinSaved(minPressure, minPressureMax);
                }

                break;
            }

            case 4: {
                // 发送温度上限值
                LogWrapper.e("TirePressureMonitorMode", "设置温度上限成功：" + temperatureMax);
                TireConfigManager.getTireUnit(type).setMaxTemperature(temperatureMax, false);
                // The temperature limit goes out through the same limit message as the pressure
                // limits, selected by limitType.
                ConnectHelper.getInstance().sendMessageTo(imei, DeviceMessageBuilder.tireLimitMessage(limitType));
                TireConfigManager.getTireUnit(type).setMaxTemperature(temperatureMax, true);

                if (mPresenter != null) {
                    mPresenter.onTemperatureMaxSaved(temperatureMax);
                }

                break;
            }
        }
    }

    /**
     * Builds the max-pressure picker from the unit's resource array, keeps only entries strictly
     * above the stored min pressure, and shows them with the current max selected.
     */
    public void loadMaxPressureItems(Context context, int type) {
        if (!TireConfigManager.isEnabled()) {
            return;
        }

        TireUnit unit = TireConfigManager.getTireUnit(type);
        String unitText = unit.getUnit();
        float currentMax = unit.getMaxPressure();
        float minPressure = unit.getMinPressure();

        String[] unitItems;
        // Any unit text other than exactly "bar", including null, selects the psi array.
        if ("bar".equals(unitText)) {
            unitItems = context.getResources().getStringArray(R.array.tire_pressure_max_bar_items);
        } else {
            unitItems = context.getResources().getStringArray(R.array.tire_pressure_max_psi_items);
        }

        List<String> items = new ArrayList<>();
        PressureFormatter formatter = new PressureFormatter();
        for (String item: unitItems) {
            float pressure = formatter.parse(item);
            // The comparison is strict: with a min of 2.0, the item "2.0" is dropped and "2.2" is
            // kept; the whole array is scanned, so the order of items does not matter here.
            if (pressure > minPressure) {
                items.add(item);
            }
        }

        // Matching is by text: String.valueOf(2.5f) is "2.5", so an item written as "2.50" would
        // not match and index would be -1.
        int index = items.indexOf(String.valueOf(currentMax));
        mPresenter.showMaxPressureItems(items, index);
    }

    public void loadMaxTemperatureItems(Context context, int type) {
        if (!TireConfigManager.isEnabled()) {
            return;
        }

        // Temperature items are not filtered; the current max is matched by its String.valueOf
        // text, so 80 matches the item "80", and no match gives index -1.
        int currentMax = TireConfigManager.getTireUnit(type).getMaxTemperature();
        String[] unitItems = context.getResources().getStringArray(R.array.tire_temperature_max_items);
        List<String> items = new ArrayList<>();
        for (String item : unitItems) {
            items.add(item);
        }

        int index = items.indexOf(String.valueOf(currentMax));
        mPresenter.showMaxTemperatureItems(items, index);
    }

    /**
     * Builds the min-pressure picker from the unit's resource array and keeps the leading entries
     * that lie below the stored max pressure.
     */
    public void loadMinPressureItems(Context context, int type) {
        if (!TireConfigManager.isEnabled()) {
            return;
        }

        TireUnit unit = TireConfigManager.getTireUnit(type);
        String unitText = unit.getUnit();
        float maxPressure = unit.getMaxPressure();
        float currentMin = unit.getMinPressure();

        String[] unitItems;
        if ("bar".equals(unitText)) {
            unitItems = context.getResources().getStringArray(R.array.tire_pressure_min_bar_items);
        } else {
            unitItems = context.getResources().getStringArray(R.array.tire_pressure_min_psi_items);
        }

        List<String> items = new ArrayList<>();
        PressureFormatter formatter = new PressureFormatter();
        for (String item: unitItems) {
            float pressure = formatter.parse(item);
            // The loop stops at the first item that is not below max, so it relies on an ascending
            // array; with max 3.0 and items 2.0, 3.0, 2.5, only 2.0 is kept.
            if (pressure < maxPressure) {
                items.add(item);
            } else {
                break;
            }
        }

        // index is -1 when no kept item's text equals String.valueOf(currentMin).
        int index = items.indexOf(String.valueOf(currentMin));
        mPresenter.showMinPressureItems(items, index);
    }

    /**
     * Stores a gas can / line pressure setting on the tire type's config and sends that config's
     * limits to the device at index.
     */
    public void saveRecord(String macId, int index, int tireType, int requestType, String unit, float barPressure, float barPressureRecord, float linePressure, float linePressureRecord, int gasCanPressureType) {
        // Fields are written straight onto the shared TireUnit: no server request is made, the
        // saving flag is not touched, no listener is notified, and requestType is only logged.
        TireUnit tireUnit = TireConfigManager.getTireUnit(tireType);
        tireUnit.unit = unit;
        tireUnit.barPressure = barPressure;
        tireUnit.barPressureRecord = barPressureRecord;
        tireUnit.linePressure = linePressure;
        tireUnit.linePressureRecord = linePressureRecord;
        tireUnit.gasCanPressureType = gasCanPressureType;
        LogWrapper.e("TirePressureMonitorMode", "saveRecord " + requestType + ": " + tireUnit);
        // The caller's index picks the limit message directly, whereas onConfigSaved derives its
        // index from groupType.
        ConnectHelper.getInstance().sendMessageTo(macId, DeviceMessageBuilder.tireLimitMessage(index));
    }

    /** Reports the pressure limits of the given tire type. */
    public void queryPressureRange(Context context, int type) {
        // context is not used; both limits come straight from the stored TireUnit.
        TireUnit tireUnit = TireConfigManager.getTireUnit(type);
        mPresenter.showRange(tireUnit.getMinPressure(), tireUnit.getMaxPressure());
    }

    /** Reports the temperature limits of the given tire type. */
    public void queryTemperatureRange(Context context, int type) {
        TireUnit tireUnit = TireConfigManager.getTireUnit(type);
        // Reads the minimum from the field directly and the maximum through its getter.
        mPresenter.showTemperatureRange(tireUnit.minTemperature, tireUnit.getMaxTemperature());
    }

    /** Forgets the sensor paired to the given tire type (1 front, 2 rear). */
    public void clearTireId(Context context, int type) {
        // A type other than 1 or 2 leaves both ids unchanged.
        if (type == 1) {
            TireConfigManager.setFrontTireId(null);
        } else if (type == 2) {
            TireConfigManager.setBackTireId(null);
        }
    }
}
