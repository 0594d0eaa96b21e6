/*
 * Connects the app's tire-pressure features to the server, the local device database and the
 * Bluetooth layer, through static methods and two static flags. Network calls go to the tire
 * service on the IO scheduler and deliver their results on the main thread. There the results
 * update TireConfigManager state, the flags or the database rows, while network errors are only
 * logged. checkConfig drives the login path: a forced device sync, then syncTireThresholds, which
 * saves a complete threshold set and chains fetchTireSettings to register sensor MACs and start
 * scanning. checkTireData only refreshes noTireData, and uploadTireData and sendTireData push
 * readings out to the server and to connected devices.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.sdk.SQSdk;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class TireUtil {

    /**
     * 设备信息是否已同步
     * 当同步动作触发时，认为设备已同步
     */
    public static boolean deviceSynced;

    /**
     * 是否没有胎压数据
     * 没有带MAC的条目时定义为无数据
     */
    public static boolean noTireData;

    /**
     * Throws on any construction, including reflective, so the class is used only through its
     * static members.
     */
    private TireUtil() {
        throw new RuntimeException("u can't do this");
    }

    /**
     * 上传胎压数据
     */
    public static void uploadTireData(int warning, String mac, float lp, int rssi) {
        // Without a known location the reading is dropped with no retry or log. Longitude is sent
        // before latitude, both as decimal strings.
        LatLng location = GlobalData.getInstance().getLocation();
        if (location == null) return;

        ApiClientHolder.getInstance().getTireService()
                .uploadTireData(GlobalData.getToken3(), mac,
                        String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                        warning, lp, rssi)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    // Empty subscribe hook; it does nothing in the chain, and the same pattern
                    // repeats in the other requests below.
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResponseConsumer(s -> s.getData()),
                        new ErrorHandler() {
                            // A failed upload is only logged and is never resent.
                            @Override
                            public void handleError(String errorMessage) {
                                LogWrapper.e("TireUtil", "------> network err " + errorMessage);
                            }
                        }
                );
    }

    /**
     * 向设备发送类型1和类型2的胎压消息
     */
    public static void sendTireData(String mac) {
        // Type 1 and type 2 are sent as two separate messages, to the device with mac, or to every
        // device when mac is empty.
        ConnectHelper.getInstance().broadcastMessage(mac, DeviceMessageBuilder.tireDataMessage(1));
        ConnectHelper.getInstance().broadcastMessage(mac, DeviceMessageBuilder.tireDataMessage(2));
    }

    /**
     * 从服务器获取本地设备的胎压相关信息并更新数据库
     *
     * @param force 是否强制触发
     */
    public static void syncDeviceList(boolean force) {
        // A logged-out call returns before touching deviceSynced, so the next logged-in call still
        // syncs.
        if (!AccountManager.isLoggedIn()) {
            return;
        }

        if (force || !deviceSynced) {
            // The flag is set before the query and the requests, so an empty table or failed
            // requests still count as synced until a forced call runs the sync again.
            deviceSynced = true;

            SqDeviceDao dataSource = GlobalData.getDbHelper().getDataSource();

            List<SqDevice> sqDeviceList;
            // The query locks on the DAO from the helper, as the callbacks below do, so the list
            // read and the per-device updates don't interleave.
            synchronized (dataSource) {
                sqDeviceList = dataSource.queryBuilder().build().list();
            }

            // A null or empty result ends the sync here with deviceSynced already true.
            if (sqDeviceList == null || sqDeviceList.size() == 0) {
                return;
            }

            for (SqDevice device : sqDeviceList) {
                // Remote (IMEI) devices get no request, so their tire fields in the database are
                // never refreshed here.
                if (DeviceTypeChecker.isRemoteControl(device)) {
                    continue;
                }

                String deviceInfoType = "tire";

                // Each non-remote device gets its own request built from its MAC, UC, version and
                // ecology fields.
                RequestDeviceInfo.fetchDeviceInfo(
                        device.getMacOrEmpty()
                        , device.getUc()
                        , device.getVehicleVersion()
                        , device.getModuleVersion()
                        , device.getEcologyType()
                        , new DeviceInfoCallback() {
                            @Override
                            public boolean onResult(DeviceInfoReadyEvent info) {

                                // The row is looked up again by the MAC in the reply rather than
                                // taken from the list above, so the update lands on the current
                                // row. greenDAO's unique() throws when several rows share the MAC,
                                // which ends in the catch.
                                SqDeviceDao ds = GlobalData.getDbHelper().getDataSource();
                                synchronized (ds) {
                                    try {
                                        SqDevice dbSqDeviceObj = ds.queryBuilder().where(SqDeviceDao.Properties.Mac.eq(info.getMac())).build().unique();
                                        if (dbSqDeviceObj == null) {
                                            // No stored device for that MAC: returns true and
                                            // writes nothing.
                                            return true;
                                        }

                                        // Only these four tire fields are copied; the rest of the
                                        // row keeps its stored values.
                                        dbSqDeviceObj.setTirePressureFunc(info.getTirePressureFunc());
                                        dbSqDeviceObj.setInternalTirePressure(info.getInternalTirePressure());
                                        dbSqDeviceObj.setExternalTirePressure(info.getExternalTirePressure());
                                        dbSqDeviceObj.setTpConfigType(info.getTpConfigType());

                                        ds.update(dbSqDeviceObj);
                                    } catch (Exception e) {
                                        // Any lookup or update failure returns true, the same as a
                                        // missing row; false is returned only after the update
                                        // succeeds.
                                        return true;
                                    }
                                    return false;
                                }
                            }
                        }
                        , deviceInfoType
                );
            }
        }
    }

    /**
     * True once a sync has started, not when its requests have finished.
     */
    public static boolean isDeviceSynced() {
        return deviceSynced;
    }


    /**
     * 从服务器同步胎压设置
     */
    public static void fetchTireSettings() {
        ApiClientHolder.getInstance().getTireService()
                .getTireAlarms(GlobalData.getToken3())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiResponseConsumer(response -> {
                            // A non-200 code leaves the MAC lists, the sync flag and the event
                            // untouched.
                            if (response.getCode() != 200) {
                                return;
                            }

                            // Skipped when tire support is off or busy, so the MAC lists change
                            // only while it is enabled and idle.
                            if (!TireConfigManager.isTireEnabled() || TireConfigManager.isTireBusy()) {
                                return;
                            }

                            List<TireScanItem> items = response.getItems();
                            boolean hasMac = false;
                            if (items != null && items.size() > 0) {
                                for (TireScanItem item : items) {
                                    if (TextUtils.isEmpty(item.getMac())) {
                                        // 没MAC.  跳过
                                        continue;
                                    }

                                    // Type 1 MACs go to the first list and type 2 MACs to the
                                    // second. Other types add nothing but still set hasMac: for
                                    // example, a single type-3 item with a MAC starts a scan with
                                    // no MAC registered.
                                    if (item.getType() == 1) {
                                        TireConfigManager.addFirstMac(item.getMac());
                                    } else if (item.getType() == 2) {
                                        TireConfigManager.addSecondMac(item.getMac());
                                    }

                                    hasMac = true;
                                }

                                if (hasMac) {
                                    LogWrapper.e("TireUtil", "启动蓝牙::" + items);

                                    // Below scan mode 3 the BLE operator starts its own scan.
                                    // Otherwise the tire interceptor, when set, is told to begin,
                                    // and with no interceptor nothing starts.
                                    if (SQSdk.getSQBleOperator().getSQBleScanMode() < 3) {
                                        SQSdk.getSQBleOperator().startBleScan();
                                    } else if (SQSdk.getSQBleOperator().getSQTireInterceptor() != null) {
                                        SQSdk.getSQBleOperator().getSQTireInterceptor().onStartScanTire();
                                    }
                                }
                            }

                            // Marked synced whenever the reply gets past the checks above, even
                            // with no items.
                            TireConfigManager.setSyncFlag(true);

                            List<SqDevice> devices = ConnectHelper.getInstance().getDeviceList();
                            if (devices != null && devices.size() > 0) {
                                for (SqDevice device : devices) {
                                    // Devices with a tire function enabled are skipped; only
                                    // the others with a non-empty MAC get NaviStopper.notifyTireMatchStatus.
                                    if (device == null || AddressValidator.hasTirePressure(device)){
                                        continue;
                                    }

                                    String mac = device.getMacOrEmpty();
                                    if (!TextUtils.isEmpty(mac)) {
                                        NaviStopper.notifyTireMatchStatus(mac);
                                    }
                                }
                            }

                            // Posted after every reply that passes the checks, including one with
                            // an empty list.
                            EventBus.getDefault().post(new TireSwitchEvent(false));
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String errorMessage) {
                                LogWrapper.e("TireUtil", "------> network err " + errorMessage);
                            }
                        }
                );
    }


    public static void checkTireData() {
        // Without an initialized SDK or a login, noTireData keeps its last value.
        if (!SQSdk.getISQSdk().isInitialized()) {
            return;
        }

        if (!AccountManager.isLoggedIn()) {
            return;
        }

        // No request is sent when embedded in a host app (the host loads tire data), so
        // noTireData keeps its last value.
        if (ConnectionMode.isEmbedded()) {
            return;
        }

        ApiClientHolder.getInstance().getTireService()
                .getTireAlarms(GlobalData.getToken3())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiResponseConsumer(response -> {
                            // A non-200 reply leaves noTireData at its last value, as does a
                            // network error.
                            if (response.getCode() != 200) {
                                return;
                            }

                            List<TireScanItem> items = response.getItems();
                            boolean hasMac = false;
                            if (items != null && items.size() > 0) {
                                for (TireScanItem item : items) {
                                    if (TextUtils.isEmpty(item.getMac())) {
                                        // 没MAC.  跳过
                                        continue;
                                    }

                                    hasMac = true;
                                }
                            }

                            // noTireData ends up as the negation of hasMac. For example, items
                            // with MACs "" and "A" give false, and an empty or null list gives
                            // true.
                            if (!hasMac) {
                                noTireData = true;
                            } else {
                                noTireData = false;
                            }
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String errorMessage) {
                                LogWrapper.e("TireUtil", "------> network err " + errorMessage);
                            }
                        }
                );
    }


    /**
     * 从服务器同步胎压阈值，三种类型都齐全时保存并继续同步胎压设置
     */
    public static void syncTireThresholds() {
        if (!SQSdk.getISQSdk().isInitialized()) {
            return;
        }

        if (!AccountManager.isLoggedIn()) {
            return;
        }

        // Nothing is requested while tire support is enabled. The same test repeats in the
        // callback because the state can change while the request is in flight.
        if (TireConfigManager.isTireEnabled()) {
            return;
        }

        ApiClientHolder.getInstance().getTireService()
                .getTireThresholds(GlobalData.getToken3())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ModelConsumer<>(TireThresholdResponse.class, new ModelConsumer.Callback<TireThresholdResponse>() {
                            @Override
                            public void onResult(TireThresholdResponse response) {
                                if (response.getStatusCode() != 200 || TireConfigManager.isTireEnabled()) {
                                    return;
                                }

                                List<TireThresholdItem> items = response.getItems();
                                // A null list is rejected here. An empty one falls through to the
                                // completeness check and is rejected there with the same log.
                                if (items == null) {
                                    LogWrapper.e("TireUtil", "数据不符合要求");
                                    return;
                                }

                                TireThreshold defaultThreshold = null;
                                TireThreshold firstThreshold = null;
                                TireThreshold secondThreshold = null;
                                for (TireThresholdItem item : items) {
                                    int type = item.getType();
                                    int mode = item.getMode();
                                    float highPressure = item.getHighPressure();
                                    float lowPressure = item.getLowPressure();
                                    float highTemperature = item.getHighTemperature();
                                    float lowTemperature = item.getLowTemperature();
                                    int alarmLevel = item.getAlarmLevel();

                                    // A later item of the same type replaces an earlier one, and
                                    // types other than 0, 1 and 2 are ignored.
                                    if (type == 0) {
                                        defaultThreshold = new TireThreshold(mode, highPressure, lowPressure, highTemperature, lowTemperature, alarmLevel);
                                        continue;
                                    }

                                    if (1 == type) {
                                        firstThreshold = new TireThreshold(mode, highPressure, lowPressure, highTemperature, lowTemperature, alarmLevel);
                                        continue;
                                    }

                                    if (2 == type) {
                                        secondThreshold = new TireThreshold(mode, highPressure, lowPressure, highTemperature, lowTemperature, alarmLevel);
                                    }
                                }

                                // All three types must be present; for example, a reply with only
                                // types 0 and 1 saves nothing and logs. When all are present,
                                // saveThresholds runs after the setters and fetchTireSettings is
                                // chained. That call does nothing unless tire support is enabled
                                // and not busy when its reply arrives.
                                if (defaultThreshold != null && firstThreshold != null && secondThreshold != null) {
                                    TireConfigManager.setDefaultThreshold(defaultThreshold);
                                    TireConfigManager.setFirstThreshold(firstThreshold);
                                    TireConfigManager.setSecondThreshold(secondThreshold);
                                    TireConfigManager.saveThresholds();
                                    TireUtil.fetchTireSettings();
                                    return;
                                }

                                LogWrapper.e("TireUtil", "数据不符合要求");
                            }
                        }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String errorMessage) {
                                LogWrapper.e("TireUtil", "------> network err " + errorMessage);
                            }
                        }
                );
    }

    /** Set on login (PreferencesManager.saveToken); checkConfig runs once per set. */
    public static boolean needCheck;

    /**
     * Setting true lets the next checkConfig run once.
     */
    public static void setNeedCheck(boolean value) {
        needCheck = value;
    }

    /**
     * After a login: refreshes the devices' tire info from the server, then the thresholds (which
     * go on to the paired sensor settings).
     */
    public static void checkConfig() {
        if (!needCheck) {
            return;
        }
        // Cleared before the work starts, so a second call made before these finish is a no-op.
        needCheck = false;
        // Forced, so it reruns even when deviceSynced is already true.
        syncDeviceList(true);
        syncTireThresholds();
    }

    /** The thresholds are the tire config the monitor screen waits for. */
    public static void fetchTireConfig() {
        // The same guards apply here: nothing is fetched when logged out, before SDK init or while
        // tire support is enabled.
        syncTireThresholds();
    }

}
