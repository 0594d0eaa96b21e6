/*
 * Static home-page state and logic shared by every caller, since all of it lives in static fields.
 * It picks layout ratios from the screen size and keeps per-tuc caches for card entries, TBox
 * info, integers and flags. It builds and stages the quick-function menu: buildQuickMenu seeds
 * selectedIds, the select and unselect calls stage pendingQuickItems, and saveQuickSelection
 * persists them. A trip tracker (updateTrack, then repeated updateTrackDistance) decides after two
 * connected hours whether to play a rest voice. A weather timer (setCurrentMac or
 * updateDeviceChangeTime, then checkWeatherWarn) queries weather after twenty minutes, and riding
 * records are parked in preferences under a key until checkRemoteCache uploads them.
 */
package com.cytefen.thinkride.ft.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.home.function.ModeEffect;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.racing.RacingRecord;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import unnamed.ApiClientHolder;
import unnamed.ApiResponse;
import unnamed.AppContext;
import unnamed.AppEnvironment;
import unnamed.BleConnectionManager;
import unnamed.CarInfoCache;
import unnamed.ConnectHelper;
import unnamed.HarmonyUtil;
import unnamed.LocationInfo;
import unnamed.PreferenceHelper;
import unnamed.RacingEvent;
import unnamed.RecordCache;
import unnamed.SqDevice;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页工具类 业务逻辑
 */
public class HomeHelper {
    /**
     * 天气预警计时起点
     */
    public static Long lastWarnTime = null;

    /**
     * 屏幕尺寸
     */
    public static int screenWidth;
    /**
     * Both sizes stay 0 until setScreenSize runs, so the ratio getters fall through to their last
     * branch until then.
     */
    public static int screenHeight;

    /**
     * Mac of the device the home page last showed; setCurrentMac and updateDeviceChangeTime
     * compare against it to decide whether lastWarnTime restarts, and clearDevice resets it.
     */
    public static String lastDeviceAddress = null;

    /**
     * Must run before the ratio getters for them to return the width-specific values.
     */
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Width 1216 gives 0.16 and any width other than 1216 or 1080 gives 0.158. Width 1080 depends
     * on which of 480 or 420 the height is nearer to.
     */
    public static float getCardRatio() {
        if (screenWidth == 1216) {
            return 0.16f;
        } else if (screenWidth == 1080) {
            // Example: height 460 is 20 from 480 and 40 from 420, giving 0.15; height 450 is 30
            // from both, the strict comparison fails, and 0.17 is returned.
            if (Math.abs(screenHeight - 480) < Math.abs(screenHeight - 420)) {
                return 0.15f;
            } else {
                return 0.17f;
            }
        } else {
            return 0.158f;
        }
    }

    /**
     * Only the width matters here; the height is not read.
     */
    public static float getIconRatio() {
        if (screenWidth == 1080) {
            return 0.184f;
        } else {
            return 0.173f;
        }
    }

    public static float getSpacingRatio() {
        if (screenWidth == 1080) {
            return 0.14f;
        } else {
            return 0.13f;
        }
    }

    /**
     * Same nearest-height split as getCardRatio, so a height of 450 at width 1080 also falls to
     * the second value, 0.12.
     */
    public static float getPanelRatio() {
        if (screenWidth == 1216) {
            return 0.115f;
        } else if (screenWidth == 1080) {
            if (Math.abs(screenHeight - 480) < Math.abs(screenHeight - 420)) {
                return 0.114f;
            } else {
                return 0.12f;
            }
        } else {
            return 0.11f;
        }
    }

    /**
     * 按 tuc 记录的开关标记
     */
    public static HashMap<String, Boolean> boolFlags = new HashMap<>();

    /**
     * 按设备缓存的卡片状态
     */
    public static HashMap<String, CacheEntry> cacheEntries = new HashMap<>();

    /**
     * ImageView id 与当前显示的图片数据
     */
    public static HashMap<String, Object> imageTags = new HashMap<>();

    /**
     * 按 tuc 缓存的 TBox 服务状态
     */
    public static HashMap<String, TBoxInfo> boxInfos = null;

    /**
     * 按 tuc 缓存的整数值
     */
    public static HashMap<String, Integer> intValues = null;

    public static HashMap<String, String> stringValues = null;

    /**
     * 待保存的快捷功能列表
     */
    public static List<QuickItem.QuickChildItem> pendingQuickItems;
    /**
     * 当前已选快捷功能的 id
     */
    public static Set<Integer> selectedIds;

    /**
     * 按 id 记录的标记
     */
    public static HashMap<String, Boolean> dismissedIds = new HashMap<>();

    // 设置缓存条目的激活状态
    public static void setEntryActive(final String tuc, boolean active) {
        // With no existing entry, a null value is stored under tuc, and isEntryActive then returns
        // false for it.
        HomeHelper.CacheEntry entry = getCacheEntries().get(tuc);
        if (entry != null) {
            entry.setActive(active);
        }
        // When the entry existed it was changed in place, so putting it back changes nothing.
        getCacheEntries().put(tuc, entry);
    }

    /**
     * A tuc with no entry, or with the null value setEntryActive can store, reads as inactive.
     */
    public static boolean isEntryActive(String tuc) {
        HomeHelper.CacheEntry entry = getCacheEntries().get(tuc);
        if (entry != null) {
            return entry.isActive();
        } else {
            return false;
        }
    }

    // 获取卡片状态缓存，为空时重建
    public static HashMap<String, CacheEntry> getCacheEntries() {
        // The field is public and non-final, so it can become null; every entry accessor in this
        // class goes through this method and therefore never sees null.
        if (cacheEntries == null) {
            cacheEntries = new HashMap<>();
        }

        return cacheEntries;
    }

    // 发送刷新事件
    public static void postRefreshEvent(String recordKey) {
        // A null key, which cacheRidingRecords returns for an empty list, posts nothing.
        if (recordKey == null) {
            return;
        }
        // Event type 3 carries the record key to subscribers of the event bus.
        EventBus.getDefault().post(new RacingEvent(3, recordKey));
    }

    // 检查缓存数据
    public static void checkRemoteCache(final String recordKey) {
        // recordKey is the key returned by cacheRidingRecords. The upload uses the mac field
        // stored inside the cache.
        String json = PreferenceHelper.getString(recordKey);
        // Nothing stored under the key means nothing to upload.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Gson rebuilds the stored RecordCache. Only a cache saved under the current token is
        // uploaded; any other is deleted unsent.
        RecordCache cache = new Gson().fromJson(json, RecordCache.class);
        if (cache == null || !TextUtils.equals(cache.token, AppContext.getToken3())) {            // token 不一致时直接清除
            clearStoredData(recordKey);
            return;
        }

        // 上传缓存的记录
        Callback<ApiResponse> callback = new Callback<ApiResponse>() {
            // On a network failure the stored entry is kept and a refresh event carries the key,
            // so the record can be retried.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                postRefreshEvent(recordKey);
            }

            // Retrofit treats 2xx as successful: only then is the stored copy removed, so a later
            // check doesn't resend it. A non-2xx reply keeps it and posts the refresh event.
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> result) {
                if (result.isSuccessful()) {
                    clearStoredData(recordKey);
                } else {
                    postRefreshEvent(recordKey);
                }
            }
        };

        // The call is queued asynchronously, so this method returns before the upload's outcome is
        // known.
        ApiClientHolder.getInstance().getApi().fetchTask(cache.token, cache.mac, cache.records).enqueue(callback);
    }

    /**
     * 当前行程记录，用于疲劳驾驶提醒
     */
    public static TrackRecord trackRecord;

    /**
     * One trip for the fatigue reminder. It holds the device mac, the start time of the two-hour
     * window, and latitude and longitude samples kept in two separate lists. startMileage stays -1
     * until a mileage is read. finished stops further checks for the trip.
     */
    public static class TrackRecord {
        public long startTime;

        public double lastLatitude;
        public double lastLongitude;
        public List<Double> latitudes;
        public List<Double> longitudes;
        public String mac;
        /**
         * While this is positive, updateTrackDistance adds no GPS points and the two-hour speed
         * comes from the mileage difference instead.
         */
        public float startMileage = -1;

        public boolean finished;

        /**
         * Reads the field directly; callers check trackRecord for null first.
         */
        public static boolean isFinished(TrackRecord trackRecord) {
            return trackRecord.finished;
        }

        /**
         * Any call, with true or false, drops both point lists. addPoint creates fresh lists on
         * the next accepted sample.
         */
        public void setFinished(boolean finished) {
            this.finished = finished;
            if (this.latitudes != null) {
                this.latitudes.clear();
                this.latitudes = null;
            }
            if (this.longitudes != null) {
                this.longitudes.clear();
                this.longitudes = null;
            }
        }

        /**
         * Stores the mac that updateTrack compares against and the start time that
         * updateTrackDistance measures the two-hour window from.
         */
        public void startTrack(String mac, long startTime, double latitude, double longitude) {
            this.mac = mac;
            this.startTime = startTime;
            this.addPoint(latitude, longitude);
            this.setFinished(false);
        }

        /**
         * A point with either coordinate 0 (no location) is ignored, as is one equal to the last
         * accepted point. Each list only takes positive values, so (-33.9, 151.2) adds 151.2 to
         * longitudes and nothing to latitudes. The lists can then differ in length, and
         * DistanceTask stops at the shorter one. lastLatitude and lastLongitude survive
         * setFinished.
         */
        public void addPoint(double lat, double lon) {
            if (lat == 0 || lon == 0 || (lat == this.lastLatitude && lon == this.lastLongitude)) {
                return;
            }

            if (this.latitudes == null) {
                this.latitudes = new ArrayList<>();
            }
            if (lat > 0) {
                this.latitudes.add(lat);
            }
            if (this.longitudes == null) {
                this.longitudes = new ArrayList<>();
            }
            if (lon > 0) {
                this.longitudes.add(lon);
            }

            this.lastLatitude = lat;
            this.lastLongitude = lon;
        }
    }

    // 轨迹距离计算完成
    public static void onDistanceResult(boolean showVoice, double averageSpeed) {
        playRestVoice(showVoice, averageSpeed);
    }

    /**
     * Sums the straight-line distance between consecutive samples in the background and converts
     * it into an average speed over two hours. The speed is kept in a field so the anonymous
     * subclass in updateTrackDistance can read it in onPostExecute. The result is true when that
     * speed is at least 20.
     */
    public static class DistanceTask extends AsyncTask<List<Double>, List<Double>, Boolean> {
        public double averageSpeed;

        @Override
        public Boolean doInBackground(List<Double>... lists) {
            List<Double> latitudes = lists[0];
            List<Double> longitudes = lists[1];
            LatLng from = new LatLng(latitudes.get(0), longitudes.get(0));
            // updateTrackDistance passes trackRecord's own lists, so this bound is the length of
            // the shorter argument list.
            int minSize = Math.min(trackRecord.latitudes.size(), trackRecord.longitudes.size());
            int distance = 0;
            for (int i = 1; i < minSize; i++) {
                LatLng to = new LatLng(latitudes.get(i), longitudes.get(i));
                // The compound += narrows the running sum back to int on every step, dropping the
                // fractional part each time.
                distance += AppEnvironment.getInstance().calculateLineDistance(from, to);
                from = new LatLng(to.getLatitude(), to.getLongitude());
            }
            // 2 小时内的平均速度（km/h）
            averageSpeed = distance * 1.0f / 7200f * 3.6;
            return averageSpeed >= 20;
        }
    }

    // 播放休息语音
    public static void playRestVoice(boolean showVoice, double averageSpeed) {
        if (showVoice) {
            AppEnvironment.getInstance().playVoice(AppContext.getAppContext().getString(R.string.tried_and_should_rest), null);
        }
        trackRecord.setFinished(true);
    }

    public static void clearTrackRecord() {
        trackRecord = null;
    }

    // 更新行车数据
    public static void updateTrack(String mac) {
        // 未连车
        if (!ConnectHelper.getInstance().isActuallyConnected(mac)) {
            // A disconnected device discards the trip, so a reconnect starts a fresh two-hour
            // window.
            trackRecord = null;
            return;
        }
        // A record is created on the first connected call. For the same mac the running trip is
        // kept, so repeated calls don't restart the window or clear the finished flag.
        if (trackRecord == null) {
            trackRecord = new TrackRecord();
        }
        // 未变化
        if (TextUtils.equals(mac, trackRecord.mac)) {
            return;
        }
        // Mileage is only re-read here when it is already positive. A new record holds -1, so its
        // first mileage is read inside updateTrackDistance.
        if (trackRecord.startMileage > 0 && CarInfoCache.get(mac) != null) {
            trackRecord.startMileage = CarInfoCache.get(mac).getMileage();
        }
        long startTime = System.currentTimeMillis();
        // With no location the coordinates passed are 0, which addPoint ignores, so the trip
        // starts with no samples.
        LocationInfo locationInfo = AppEnvironment.getInstance().getLocation();

        // 开始新行程，无位置时坐标记为 0
        trackRecord.startTrack(mac, startTime, locationInfo == null ? 0 : locationInfo.getLatitude(), locationInfo == null ? 0 : locationInfo.getLongitude());
    }

    // 更新里程数据
    public static void updateTrackDistance() {
        // Meant to be called repeatedly. It returns early for no record, a disconnected device or
        // a finished trip; otherwise it samples within the window or decides the reminder once
        // past it.
        if (trackRecord == null) {
            return;
        }
        // 未连接
        if (!ConnectHelper.getInstance().isActuallyConnected(trackRecord.mac)) {
            trackRecord = null;
            return;
        }
        // 行程已结束则跳过
        if (TrackRecord.isFinished(trackRecord)) {
            return;
        }
        // The window is 2 × 60 × 60 × 1000 = 7,200,000 ms. At exactly that elapsed time the trip
        // still samples; only a later call makes the decision.
        long endTime = System.currentTimeMillis();
        // 时间未达到2小时，继续记录
        if (endTime - trackRecord.startTime <= 2 * 60 * 60 * 1000L) {
            // Tries to pick up a starting mileage on each call until one is known.
            if (trackRecord.startMileage <= 0 && CarInfoCache.get(trackRecord.mac) != null) {
                trackRecord.startMileage = CarInfoCache.get(trackRecord.mac).getMileage();
            }
            LocationInfo locationInfo = AppEnvironment.getInstance().getLocation();
            if (locationInfo != null) {
                // GPS points are collected only while no starting mileage is known.
                if (trackRecord != null && trackRecord.startMileage <= 0) {
                    trackRecord.addPoint(locationInfo.getLatitude(), locationInfo.getLongitude());
                }
            }
            return;
        }
        // 超过2小时：按平均速度判断是否提醒休息
        if (trackRecord.startMileage > 0) {
            // Example: start mileage 1000 and current 1046 give (1046 − 1000) / 2 = 23, which is
            // at least 20, so the voice plays. The divisor is a fixed 2 however far past the
            // window this call is.
            double averageSpeed = (CarInfoCache.get(trackRecord.mac).getMileage() - trackRecord.startMileage) / 2f;
            playRestVoice(averageSpeed >= 20, averageSpeed);
            return;
        }
        // Fewer than 80 usable coordinate pairs ends the trip without a voice and without running
        // the distance task.
        int minSize = trackRecord.latitudes == null ? 0 : Math.min(trackRecord.latitudes.size(), trackRecord.longitudes.size());
        if (minSize < 80) {
            trackRecord.setFinished(true);
            return;
        }
        // The anonymous subclass lets onPostExecute read the averageSpeed that doInBackground
        // stored on the same instance.
        DistanceTask task = new DistanceTask() {
            @Override
            public void onPostExecute(Boolean showVoice) {
                super.onPostExecute(showVoice);
                onDistanceResult(showVoice, averageSpeed);
            }
        };
        // The varargs arrive as lists[0] for latitudes and lists[1] for longitudes, matching the
        // order doInBackground reads them.
        task.execute(trackRecord.latitudes, trackRecord.longitudes);
    }

    // 天气预警
    public static void checkWeatherWarn() {
        // A null lastWarnTime means the timer is stopped. Otherwise more than 20 × 60 × 1000 =
        // 1,200,000 ms must have passed since the device change.
        if (lastWarnTime == null || System.currentTimeMillis() - lastWarnTime <= 20 * 60 * 1000) {  // 计时满20分钟才触发
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 今日已告警
        if (PreferencesManager.getWeatherWarnDate() == day) {
            lastWarnTime = null;
            return;
        }

        // The date is saved even when refreshWeather returns early for lack of a location.
        // lastWarnTime isn't reset here, so the next call falls into the same-day branch above and
        // nulls it.
        refreshWeather();

        PreferencesManager.saveWeatherWarnDate();
    }

    /**
     * Without a location nothing is queried; otherwise weather is requested for the location's
     * city with the flag false.
     */
    public static void refreshWeather() {
        LocationInfo locationInfo = AppEnvironment.getInstance().getLocation();
        if (locationInfo == null) {
            return;
        }
        // 直接查询天气
        AppEnvironment.getInstance().queryWeather(AppContext.getAppContext(), locationInfo.getCity(), false);
    }

    /** Forgets the previous device's trip record (the home page is rebuilt). */
    public static void clearState() {
        clearTrackRecord();
    }

    /** No device is shown: the weather warning timer stops. */
    public static void clearDevice() {
        lastDeviceAddress = null;
        lastWarnTime = null;
    }

    /** The device the home page shows; the weather warning timer starts again when it changes. */
    public static void setCurrentMac(String mac) {
        // The same mac keeps the running timer, so repeated calls for one device don't push the
        // warning back.
        if (!TextUtils.equals(lastDeviceAddress, mac)) {
            lastWarnTime = System.currentTimeMillis();
        }
        lastDeviceAddress = mac;
    }

    // 更新天气预警计时起点
    public static void updateDeviceChangeTime() {
        // No selected device stops the timer. Unlike setCurrentMac, this method doesn't store the
        // new address, so lastDeviceAddress keeps the old value until setCurrentMac runs.
        BleConnectWrapper newWrapper = ConnectHelper.getInstance().getSelectedWrapper();
        if (newWrapper == null) {
            lastWarnTime = null;
            return;
        }

        if (!TextUtils.equals(lastDeviceAddress, newWrapper.getMacAddress())) {
            lastWarnTime = System.currentTimeMillis();
        }
    }

    // 缓存骑行记录，返回缓存 key
    public static String cacheRidingRecords(String mac, List<RacingRecord> records) {
        // An empty or null list returns null, which clearStoredData and postRefreshEvent both
        // treat as a no-op.
        if (records == null || records.size() == 0) {
            return null;
        }
        // The records become a JSON string inside the cache, which is then serialised again;
        // checkRemoteCache sends that inner string as it is.
        RecordCache cache = new RecordCache(AppContext.getToken3(), mac, new Gson().toJson(records));
        String json = new Gson().toJson(cache);
        // The key is String.hashCode of the whole JSON in decimal, which may be negative, such as
        // "-12345". The same token, mac and records give the same key and overwrite one stored
        // entry.
        String recordKey = String.valueOf(json.hashCode());

        PreferenceHelper.putString(recordKey, json);

        return recordKey;
    }

    // 清除掉缓存数据
    public static void clearStoredData(String recordKey) {
        if (recordKey == null) {
            return;
        }

        PreferenceHelper.remove(recordKey);
    }

    // 展示图片
    public static void showDrawable(Activity activity, ImageView iv, Object path) {

        // Entries are keyed by the view id as text, so the map keeps one entry per view id.
        String key = iv.getId() + "";
        // A reload is skipped only when both the path is unchanged and the view still has a
        // drawable; a cleared view is set again.
        if (imageTags.containsKey(key) && Objects.equals(imageTags.get(key), path)) {
            if (iv.getDrawable() != null) {  // 图片已显示无需重新设置
                return;
            }
        }

        // The tag is recorded before the lookup, so a failed lookup is still remembered and is
        // retried only because the view has no drawable.
        imageTags.put(key, path);

        int drawable = 0;
        // A String is looked up as a drawable name, and a lookup error leaves the id at 0. Any
        // other type is cast to Integer, so a non-Integer value throws ClassCastException.
        if (path instanceof String) {
            try {
                LogWrapper.e("HomeHelper", "getDrawableId : data = " + path);
                drawable = AppUtil.getDrawableId(activity, (String) path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            drawable = (Integer) path;
        }
        // Only positive resource ids are applied, and nothing is set when
        // HarmonyUtil.getScreenDp() is below 250, so the view keeps its earlier image.
        if (drawable > 0 && !(HarmonyUtil.getScreenDp() < 250)) {
            iv.setImageResource(drawable);
        }
    }

    // 是否已缓存服务状态
    public static boolean hasBoxInfos() {
        // Creates the map on first use so the later containsKey and get calls never meet null.
        if (HomeHelper.boxInfos == null) {
            HomeHelper.boxInfos = new HashMap<>();
        }
        return HomeHelper.boxInfos.size() > 0;
    }

    public static boolean hasBoxInfo(String tuc) {
        if (!hasBoxInfos()) {
            return false;
        }

        return HomeHelper.boxInfos.containsKey(tuc);
    }

    /**
     * For an unknown tuc a fresh TBoxInfo is returned without being stored, so changes made to it
     * are not kept.
     */
    public static TBoxInfo getBoxInfo(String tuc) {
        if (HomeHelper.boxInfos == null) {
            HomeHelper.boxInfos = new HashMap<>();
        }

        if (HomeHelper.boxInfos.containsKey(tuc)) {
            return HomeHelper.boxInfos.get(tuc);
        }

        // 防止为空 直接new 出来
        return new TBoxInfo();
    }

    /**
     * Has no null guard; hasBoxInfos, getBoxInfo or putBoxInfo must have created the map first.
     * The returned set is a live view of the map's keys.
     */
    public static Set<String> getBoxInfoKeys() {
        return HomeHelper.boxInfos.keySet();
    }

    /**
     * Entries are keyed by the info's own data tuc, so a second info with the same tuc replaces
     * the first.
     */
    public static void putBoxInfo(TBoxInfo mBoxInfo) {
        if (HomeHelper.boxInfos == null) {
            HomeHelper.boxInfos = new HashMap<>();
        }
        HomeHelper.boxInfos.put(mBoxInfo.getDataTuc(), mBoxInfo);
    }

    // 删除缓存的车辆服务数据
    public static void removeVehicleInfo(String tuc) {
        // The box info and the integer value for a tuc are removed together.
        if (HomeHelper.boxInfos != null) {
            if (HomeHelper.boxInfos.containsKey(tuc)) {
                HomeHelper.boxInfos.remove(tuc);
            }
        }

        removeIntValue(tuc);
    }

    // 清除缓存数据
    public static void clearStaleEntry(String tuc) {
        // The card entry is removed only when a device with this tuc is in the connection list and
        // also has a data wrapper.
        if (!TextUtils.isEmpty(tuc)) {
            SqDevice device = ConnectHelper.getInstance().findInListByTuc(tuc);
            if (device != null && ConnectHelper.getInstance().getDataWrapper(device.getMacOrEmpty()) != null) {
                removeCacheEntry(tuc);
            }
        }
    }

    public static void removeCacheEntry(String tuc) {
        if (TextUtils.isEmpty(tuc)) {
            return;
        }
        getCacheEntries().remove(tuc);
    }

    public static boolean isDismissed(int id) {
        // Keys are the id in decimal text and the stored value is always true, so presence alone
        // marks an id as dismissed.
        return dismissedIds.containsKey("" + id);
    }

    public static void markDismissed(int id) {
        dismissedIds.put("" + id, true);
    }

    public static void removeDismissed(int id) {
        if (dismissedIds.containsKey("" + id)) {
            dismissedIds.remove("" + id);
        }
    }

    /**
     * 在所有的 QuickItem 里查找包含该 id 的分组位置
     */
    public static int findQuickItemIndex(List<QuickItem> items, int id) {
        // Returns the index of the first group whose children contain the id, or -1. Groups with a
        // null or empty child list are skipped.
        for (int i = 0; i < items.size(); i++) {
            QuickItem item = items.get(i);
            if (item.list == null || item.list.size() == 0) {
                continue;
            }

            for (QuickItem.QuickChildItem data : item.list) {
                if (data.id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 生成默认的快速启动数据源
    public static List<QuickItem> buildQuickMenu(long id, TBoxInfo mBoxInfo, DeviceFunction deviceFunction) {
        // Group 0 holds the saved selection. Group 4 holds remote control when it is supported.
        // With a data device connected the menu stops there; otherwise travel group 1, recorder
        // group 2 (when getDrivingRecorder() is 0 or more) and riding group 3 follow.
        final boolean hasDrivingRecorder = deviceFunction.getDrivingRecorder() >= 0;
        final boolean remoteControl = deviceFunction.isIntelligentControl();
        final String remoteControlStr = deviceFunction.getrControlStr();

        List<QuickItem> data = new ArrayList<>();

        // 已选的快捷功能
        List<QuickItem.QuickChildItem> quickSelectData = PreferencesManager.getQuickSelectData(id, hasDrivingRecorder, remoteControl, remoteControlStr);
        // Saved children get the same service ids as the remote group below: 6→"1", 7→"2", 8→"3",
        // 9→"4", 10→"5", 11→"7". Ids 6, 9 and 11 also take their lock, seat or alarm state from
        // mBoxInfo.
        for (int i = 0; i < quickSelectData.size(); i++) {
            QuickItem.QuickChildItem quickItem = quickSelectData.get(i);
            switch (quickItem.id) {
                case 6:
                    quickItem.setSelectStatus(mBoxInfo.getIsUnlock());
                    quickItem.setServiceId("1");
                    break;
                case 9:
                    quickItem.setSelectStatus(mBoxInfo.getIsSeat());
                    quickItem.setServiceId("4");
                    break;
                case 11:
                    quickItem.setSelectStatus(mBoxInfo.getIsAlarm());
                    quickItem.setServiceId("7");
                    break;
                case 7:
                    quickItem.setServiceId("2");
                    break;
                case 8:
                    quickItem.setServiceId("3");
                    break;
                case 10:
                    quickItem.setServiceId("5");
                    break;
            }
        }

        // selectedIds is reset to the saved selection, so isQuickItemSelected reflects it until
        // the user edits.
        setSelectedIdsFrom(quickSelectData);

        data.add(new QuickItem(0, AppContext.getAppContext().getString(R.string.home_applications), quickSelectData));

        if (remoteControl && !TextUtils.isEmpty(remoteControlStr)) {
            // 远程车控
            List<QuickItem.QuickChildItem> remoteControlItems = new ArrayList<>();
            // remoteControlStr is checked with substring tests per digit. A value listing "1" and
            // "4" adds lock and seat, and digit 6 adds nothing.
            if (remoteControlStr.contains("1")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(6, AppContext.getAppContext().getString(R.string.lock_car), "ic_locked_car", "ic_locked_car_big").setServiceId("1").setSelectStatus(mBoxInfo.getIsUnlock()));
            }
            if (remoteControlStr.contains("2")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(7, AppContext.getAppContext().getString(R.string.flashing_lights_and_sounding_horns), "ic_flashing_lights_sounding", "ic_flashing_lights_sounding_big").setServiceId("2"));
            }
            if (remoteControlStr.contains("3")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(8, AppContext.getAppContext().getString(R.string.flashing_lights), "ic_flashing_lights", "ic_flashing_lights_big").setServiceId("3"));
            }
            if (remoteControlStr.contains("4")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(9, AppContext.getAppContext().getString(R.string.seat_bucket), "ic_seat_bucket_close", "ic_seat_bucket_close_big").setServiceId("4").setSelectStatus(mBoxInfo.getIsSeat()));
            }
            if (remoteControlStr.contains("5")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(10, AppContext.getAppContext().getString(R.string.power_failure), "ic_power_failure", "ic_power_failure_big").setServiceId("5"));
            }
            if (remoteControlStr.contains("7")) {
                remoteControlItems.add(new QuickItem.QuickChildItem(11, AppContext.getAppContext().getString(R.string.deploy_troops_for_defence), "ic_deploy_troops_close", "ic_deploy_troops_close_big").setServiceId("7").setSelectStatus(mBoxInfo.getIsAlarm()));
            }
            data.add(new QuickItem(4, AppContext.getAppContext().getString(R.string.remote_control_of_vehicles), remoteControlItems));
        }

        // Connected to a data device, the menu holds only the selection and remote-control groups.
        if (ConnectHelper.getInstance().isDataDeviceConnected()) {
            return data;
        }

        // 便捷出行
        List<QuickItem.QuickChildItem> list = new ArrayList<>();
        list.add(new QuickItem.QuickChildItem(0, AppContext.getAppContext().getString(R.string.navigation_home), "ic_quick_go_home", "ic_quick_go_home_big"));
        list.add(new QuickItem.QuickChildItem(1, AppContext.getAppContext().getString(R.string.go_to_the_company), "ic_quick_company", "ic_quick_company_big"));
        list.add(new QuickItem.QuickChildItem(4, AppContext.getAppContext().getString(R.string.quick_search), "ic_quick_search", "ic_quick_search_big"));
        data.add(new QuickItem(1, AppContext.getAppContext().getString(R.string.convenient_travel), list));

        // 车载录像
        if (hasDrivingRecorder) {
            List<QuickItem.QuickChildItem> recordingItems = new ArrayList<>();
            recordingItems.add(new QuickItem.QuickChildItem(2, AppContext.getAppContext().getString(R.string.video_download), "ic_quick_download", "ic_quick_download_big"));
            recordingItems.add(new QuickItem.QuickChildItem(5, AppContext.getAppContext().getString(R.string.lock_the_recording), "ic_quick_lock", "ic_quick_lock_big"));
            data.add(new QuickItem(2, AppContext.getAppContext().getString(R.string.driving_video_recording), recordingItems));
        }

        // 骑行记录
        List<QuickItem.QuickChildItem> ridingItems = new ArrayList<>();
        ridingItems.add(new QuickItem.QuickChildItem(3, AppContext.getAppContext().getString(R.string.trajectory_merging), "ic_quick_riding", "ic_quick_riding_big"));
        data.add(new QuickItem(3, AppContext.getAppContext().getString(R.string.sdk_menu_riding_record), ridingItems));

        return data;
    }

    /**
     * Builds the default quick list. Connected to a data device, it holds only remote-control
     * items. Otherwise it holds four fixed items: home, company, search, and either video download
     * (with a recorder) or trajectory merging.
     */
    public static List<QuickItem.QuickChildItem> buildQuickChildren(final boolean hasDrivingRecorder, final boolean remoteControl, final String remoteControlStr) {
        List<QuickItem.QuickChildItem> data = new ArrayList<>();
        if (ConnectHelper.getInstance().isDataDeviceConnected()) {
            if (remoteControl && !TextUtils.isEmpty(remoteControlStr)) {
                // 远程车控
                if (remoteControlStr.contains("1")) {
                    data.add(new QuickItem.QuickChildItem(6, AppContext.getAppContext().getString(R.string.lock_car), "ic_locked_car", "ic_locked_car_big").setServiceId("1"));
                }
                if (remoteControlStr.contains("2")) {
                    data.add(new QuickItem.QuickChildItem(7, AppContext.getAppContext().getString(R.string.flashing_lights_and_sounding_horns), "ic_flashing_lights_sounding", "ic_flashing_lights_sounding_big").setServiceId("2"));
                }
                if (remoteControlStr.contains("3")) {
                    data.add(new QuickItem.QuickChildItem(8, AppContext.getAppContext().getString(R.string.flashing_lights), "ic_flashing_lights", "ic_flashing_lights_big").setServiceId("3"));
                }
                if (remoteControlStr.contains("4")) {
                    data.add(new QuickItem.QuickChildItem(9, AppContext.getAppContext().getString(R.string.seat_bucket), "ic_seat_bucket_close", "ic_seat_bucket_close_big").setServiceId("4"));
                }
                if (remoteControlStr.contains("5")) {
                    data.add(new QuickItem.QuickChildItem(10, AppContext.getAppContext().getString(R.string.power_failure), "ic_power_failure", "ic_power_failure_big").setServiceId("5"));
                }
                if (remoteControlStr.contains("7")) {
                    data.add(new QuickItem.QuickChildItem(11, AppContext.getAppContext().getString(R.string.deploy_troops_for_defence), "ic_deploy_troops_close", "ic_deploy_troops_close_big").setServiceId("7"));
                }
            }
            if (data.size() >= 4) {
                // Example: "123457" yields six items, and only 6, 7, 8 and 9 are kept. The sublist
                // is a view backed by data.
                return data.subList(0, 4);
            }
            return data;
        }
        data.add(new QuickItem.QuickChildItem(0, AppContext.getAppContext().getString(R.string.navigation_home), "ic_quick_go_home", "ic_quick_go_home_big"));
        data.add(new QuickItem.QuickChildItem(1, AppContext.getAppContext().getString(R.string.go_to_the_company), "ic_quick_company", "ic_quick_company_big"));
        data.add(new QuickItem.QuickChildItem(4, AppContext.getAppContext().getString(R.string.quick_search), "ic_quick_search", "ic_quick_search_big"));

        if (hasDrivingRecorder) {
            data.add(new QuickItem.QuickChildItem(2, AppContext.getAppContext().getString(R.string.video_download), "ic_quick_download", "ic_quick_download_big"));
        } else {
            data.add(new QuickItem.QuickChildItem(3, AppContext.getAppContext().getString(R.string.trajectory_merging), "ic_quick_riding", "ic_quick_riding_big"));
        }
        return data;
    }

    public static boolean isQuickItemSelected(QuickItem.QuickChildItem quickItem) {
        // An empty or missing selection means nothing is selected.
        if (selectedIds == null || selectedIds.size() == 0) {
            return false;
        }
        return selectedIds.contains(quickItem.id);
    }

    /**
     * An id of -1 or less only stages the list without selecting anything. The staged list is what
     * saveQuickSelection writes.
     */
    public static void selectQuickItemsAll(List<QuickItem.QuickChildItem> data, int id) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }

        if (id > -1) {
            selectedIds.add(id);
        }

        pendingQuickItems = data;
    }

    public static void unselectQuickItem(List<QuickItem.QuickChildItem> data, int id) {
        // With an empty selection this returns before staging, so pendingQuickItems keeps whatever
        // was staged earlier.
        if (selectedIds == null || selectedIds.size() == 0) {
            return;
        }
        selectedIds.remove(id);

        pendingQuickItems = data;
    }

    /**
     * The staged list is written as JSON under the given long key. It returns true only when
     * something was staged, and the selection is cleared on both paths.
     */
    public static boolean saveQuickSelection(long mac) {
        if (pendingQuickItems != null) {
            PreferencesManager.saveQuickSelectData(mac, new Gson().toJson(pendingQuickItems));
            pendingQuickItems = null;
            clearSelectedIds();
            return true;
        }

        clearSelectedIds();
        return false;
    }

    public static void clearSelectedIds() {
        if (selectedIds == null || selectedIds.size() == 0) {
            return;
        }
        selectedIds.clear();
    }

    public static void setSelectedIdsFrom(List<QuickItem.QuickChildItem> data) {
        // A null list leaves the selection empty.
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.clear();
        for (int j = 0, size = data == null ? 0 : data.size(); j < size; j++) {
            selectedIds.add(data.get(j).id);
        }
    }

    // 获取设备的车模效果
    public static ModeEffect resolveModeEffect(SqDevice device) {
        // With no device, the preference-stored effect is returned.
        if (device == null) {
            return PreferencesManager.getModeEffectSelectData();
        }

        // A non-empty car cover sets the device's own type to -1, so a custom cover takes
        // precedence over types 0, 1 and -2.
        if (!TextUtils.isEmpty(device.getCarCover())) {
            device.setModeEffectType(-1);
        }

        if (device.getModeEffectType() == 0) {
            return new ModeEffect(0, device.getIdBoxed(), AppContext.getAppContext().getString(R.string.model_effect_1), "ic_car_frame_a", "ic_car_front_wheels_a", "ic_car_rear_wheel_a");
        } else if (device.getModeEffectType() == 1) {
            return new ModeEffect(1, device.getIdBoxed(), AppContext.getAppContext().getString(R.string.model_effect_2), "ic_car_frame_b", "ic_car_front_wheels_b", "ic_car_rear_wheel_b");
        } else if (device.getModeEffectType() == -2) { // 隐藏效果图
            return new ModeEffect(-2, device.getId(), AppContext.getAppContext().getString(R.string.hide_renderings), null, null, null);
        } else if (device.getModeEffectType() == -1 && !TextUtils.isEmpty(device.getCarCover())) {// 自定义车模，取第一张图
            // The cover is a comma-separated list and only the first entry is used. "a.png,b.png"
            // gives "a.png"; a cover starting with a comma has an empty first entry and falls back
            // to the saved effect.
            String[] urls = device.getCarCover().split(",");
            if (!TextUtils.isEmpty(urls[0])) {
                return new ModeEffect(-1, device.getIdBoxed(), "", urls[0], "", "");
            }
        }

        return PreferencesManager.getModeEffectSelectData();
    }

    // 读取标记
    public static boolean checkFlagBoolSet(String tuc) {
        // Returns false for a missing map, an empty tuc or an unknown tuc; otherwise the stored
        // value.
        if (boolFlags == null) {
            return false;
        }
        if (TextUtils.isEmpty(tuc)) {
            return false;
        }

        if (!HomeHelper.boolFlags.containsKey(tuc)) {
            return false;
        }
        return HomeHelper.boolFlags.get(tuc);
    }

    // 设置标记
    public static void changeFlagBool(String tuc, boolean isSet) {
        // Recreates the map if it was nulled, so flags can always be set.
        if (HomeHelper.boolFlags == null) {
            HomeHelper.boolFlags = new HashMap<>();
        }
        HomeHelper.boolFlags.put(tuc, isSet);
    }

    // 删除整数值
    public static void removeIntValue(String tuc) {
        if (HomeHelper.intValues != null && HomeHelper.intValues.containsKey(tuc)) {
            HomeHelper.intValues.remove(tuc);
        }
    }

    // 获取整数值
    public static int getIntValue(String tuc) {
        // An absent tuc reads as 0, which looks the same as a stored 0.
        if (HomeHelper.intValues == null) {
            return 0;
        }

        if (!HomeHelper.intValues.containsKey(tuc)) {
            return 0;
        }

        return HomeHelper.intValues.get(tuc);
    }

    // 设置整数值
    public static void putIntValue(String tuc, int value) {
        if (HomeHelper.intValues == null) {
            HomeHelper.intValues = new HashMap<>();
        }
        HomeHelper.intValues.put(tuc, value);
    }

    /**
     * An empty tuc is ignored. A missing entry is created with defaults (inactive, mode 0, value
     * 0) before being disabled or enabled.
     */
    public static void setEntryEnabled(String tuc, boolean enabled) {
        if (TextUtils.isEmpty(tuc)) {
            return;
        }
        CacheEntry entry = getCacheEntries().get(tuc);
        if (entry == null) {
            entry = new CacheEntry();
        }
        entry.setEnabled(enabled);
        getCacheEntries().put(tuc, entry);
    }

    /**
     * A missing entry counts as enabled, matching CacheEntry's default.
     */
    public static boolean isEntryEnabled(String tuc) {
        CacheEntry entry = getCacheEntries().get(tuc);
        return entry == null || entry.enabled;
    }

    /**
     * If the mode is unchanged, active can only stay true or go to false. If the mode changes, the
     * previous active flag is kept as it is.
     */
    public static void updateEntry(String tuc, boolean active, int mode, int value) {
        // Example: an entry at mode 2 that is active, updated with active false and mode 2,
        // becomes inactive. Later updates with mode 2 can't set it back to true; only a mode
        // change followed by setEntryActive can.
        CacheEntry entry = getCacheEntries().get(tuc);
        if (entry != null) {
            // 模式未变时合并激活状态
            if (entry.getMode() == mode) {
                entry.setActive(entry.active && active);
            }
            entry.setMode(mode);
            entry.setValue(value);
        } else {
            entry = new CacheEntry(active, mode, value);
        }

        getCacheEntries().put(tuc, entry);
    }

    /**
     * Same merge as the four-argument form; additionally stores level, which a new entry also
     * receives.
     */
    public static void updateEntry(String tuc, boolean active, int mode, int value, int level) {
        CacheEntry entry = getCacheEntries().get(tuc);
        if (entry != null) {
            // 模式未变时合并激活状态
            if (entry.getMode() == mode) {
                entry.setActive(entry.active && active);
            }
            entry.setMode(mode);
            entry.setValue(value);
            entry.level = level;
        } else {
            entry = new CacheEntry(active, mode, value, level);
        }

        getCacheEntries().put(tuc, entry);
    }

    public static void runIfActive(String tuc, EntryCallback callback) {
        // The callback runs synchronously, only for an existing active entry and a non-null
        // callback.
        CacheEntry entry = getCacheEntries().get(tuc);

        if (entry != null && entry.active && callback != null) {
            callback.onEntry(entry);
        }
    }

    // 非当前设备时清除缓存
    public static void clearIfNotCurrentDevice(String tuc) {
        // Removes the card entry for any non-empty tuc that differs from DeviceWrapper's current
        // tuc.
        if (!TextUtils.isEmpty(tuc)) {
            if (!TextUtils.equals(DeviceWrapper.INSTANCE.getTuc(), tuc)) {
                removeCacheEntry(tuc);
            }
        }
    }

    /**
     * Receives the entry itself, not a copy, so changes made in onEntry stay in the cache.
     */
    public interface EntryCallback {
        void onEntry(CacheEntry entry);
    }

    /**
     * 卡片状态缓存条目
     */
    public static class CacheEntry {
        /**
         * Card state per tuc. level is set only by the five-argument updateEntry, and enabled
         * starts true, so new entries count as enabled.
         */
        public int level;
        public int mode;
        public int value;
        public boolean active;
        public boolean enabled = true;

        public CacheEntry() {
        }

        public CacheEntry(boolean active, int mode, int value) {
            this.active = active;
            this.mode = mode;
            this.value = value;
        }

        public CacheEntry(boolean active, int mode, int value, int level) {
            this.active = active;
            this.mode = mode;
            this.value = value;
            this.level = level;
        }

        public int getMode() {
            return mode;
        }


        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }


        public void setValue(int value) {
            this.value = value;
        }
    }
}
