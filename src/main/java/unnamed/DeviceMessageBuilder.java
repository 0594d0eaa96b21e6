/*
 * Builds the JSON messages the app sends to a connected ride device, with one static factory per
 * message kind, and streams OTA files to a writer as framed byte packets. Most builders put
 * "msg_id" plus either a "msg_type"/"msg_source" pair under id 25 or a "func"/"act" pair under id
 * 27. They return null on a caught exception, so null means there is nothing to send. Many first
 * pass a key to isRepeatedRequest, which remembers only the last accepted key across all builders.
 * The OTA senders go start frame, data frames, end frame, each waiting until the writer reports it
 * can write, with pause frames between batches of data frames.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members. The fields below are process-wide, so every caller shares the
 * duplicate-check key and the OTA packet size.
 */
public class DeviceMessageBuilder {
    /**
     * Log tag for LogWrapper calls. Some builders put a method-like prefix in front of it, so
     * their lines appear under a longer tag.
     */
    public static final String logTag = "ua";
    /**
     * The one key last accepted by isRepeatedRequest, null until the first accepted key. Every
     * keyed builder reads and writes it, so any other keyed message sent in between resets the
     * duplicate check for all of them.
     */
    public static String lastRequestKey;
    /**
     * Packet length used to work out the packet count in the OTA start frame, and multiplied by
     * the sent packet count in data progress events. It starts at 90 and, being a public static,
     * can be changed by callers before a transfer.
     */
    public static int packetSize = 90;
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
    public static int sendSequence = 1;
    public static HashMap<byte[], Integer> byteKeyCounts = new HashMap<>();

    /**
     * Returns true, meaning drop, for a null key or one equal to the last accepted key. Otherwise
     * it stores the key and returns false. Example: keys "a", "a", "b", "a" give false, true,
     * false, false. A rejected key never replaces the stored one, so a run of identical calls is
     * dropped until a different key arrives.
     */
    public static boolean isRepeatedRequest(String requestKey) {
        if (requestKey == null) {
            return true;
        }
        if (requestKey.equals(lastRequestKey)) {
            return true;
        }
        lastRequestKey = requestKey;
        return false;
    }

    /**
     * True for one fixed package name, or for any non-empty name that contains "com" and also
     * "mms" or "messaging". Example: "com.example.mms" matches and "org.mms" does not. The isEmpty
     * guard keeps contains() from being called on null.
     */
    public static boolean isMmsPackage(String packageName) {
        return TextUtils.equals(packageName, "com.samsung.android.messaging") || (!TextUtils.isEmpty(packageName) && (packageName.contains("mms") || packageName.contains("messaging")) && packageName.contains("com"));
    }

    /**
     * Applies its checks in this order: duplicate key, app-notify switch, post time against the
     * switch-open time, non-empty title and content, then the package whitelist. A failing check
     * gives null. The duplicate check runs first, so even a notification rejected by a later check
     * becomes the last key.
     */
    public static JSONObject notificationMessage(String packageName, String appName, String title, String content, Bitmap bitmap, long postTime) {
        // The key joins every text field and the post time with no separator. A null field adds
        // the text "null" rather than failing.
        if (isRepeatedRequest(packageName + appName + title + content + postTime)) {
            return null;
        }
        if (!PreferencesManager.isOpenAppNotify()) {
            DeviceLog.log("notify-- 没打开通知开关");
            return null;
        }
        // Notifications that DateTimeUtils.isBefore places before the stored switch-open time are
        // dropped, so ones posted before the switch was turned on are not forwarded.
        if (DateTimeUtils.isBefore(postTime, PreferencesManager.getNotificationSwitchOpenTime())) {
            DeviceLog.log("notify-- 通知时间未开启");
            return null;
        }
        // If the title or the content is null or empty, no branch runs and the method reaches the
        // final return null.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            try {
                List<String> applist = NotifyWhitelist.getInstance().getEnabledApps();
                Gson gson = new Gson();
                // The enabled list is serialised only for the log line. The membership test below
                // uses the List itself.
                String applistString = gson.toJson(applist);
                DeviceLog.log("notify-- 已开启列表：" + applistString);
                // A package that is not in the enabled list falls through to the final return
                // null, with nothing logged for it.
                if (applist.contains(packageName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("msg_id", 2);
                    jsonObject.put("app_name", appName);
                    jsonObject.put("title", title);
                    jsonObject.put("content", content);
                    jsonObject.put("package_name", packageName);
                    // The icon is optional. It is PNG-compressed, Base64-encoded and put under
                    // "icon", and both logs record its pixel size and compressed byte count.
                    if (bitmap != null) {
                        byte[] iconBytes = BitmapUtil.compress(bitmap, Bitmap.CompressFormat.PNG);
                        String iconString = Base64Helper.encode(iconBytes);
                        LogWrapper.e(logTag, "sendNotification icon ------>>>>> " + bitmap.getWidth() + "x" + bitmap.getHeight() + " - " + iconBytes.length);
                        DeviceLog.log("sendNotification icon ------>>>>> " + bitmap.getWidth() + "x" + bitmap.getHeight() + " - " + iconBytes.length);
                        jsonObject.put("icon", iconString);
                    }
                    LogWrapper.d(logTag, "sendNotification: " + jsonObject.toString());
                    return jsonObject;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DeviceLog.log("notify-- send notify err：" + e.toString());
            }
        }
        return null;
    }

    /**
     * Checks the duplicate key before the in-call switch. A call rejected because the switch is
     * off still becomes the last key, so an identical call straight after is dropped even if the
     * switch changed in between.
     */
    public static JSONObject incallInfoMessage(String name, String number) {
        if (isRepeatedRequest(name + number)) {
            return null;
        }
        if (!PreferencesManager.isOpenInCallNotify()) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 3);
            jsonObject.put("name", name);
            jsonObject.put("number", number);
            LogWrapper.e(logTag, "sendIncallInfo:: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key is the constant "hangup", so a second hangup with no other keyed message in between
     * gives null.
     */
    public static JSONObject hangupMessage() {
        if (isRepeatedRequest("hangup")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 9);
            LogWrapper.d(logTag, "sendHangup: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks run in order: duplicate key, MMS switch, receive time against the switch-open time,
     * then non-empty number and content. The number travels in the "title" field.
     */
    public static JSONObject mmsMessage(String number, String content, long receiveTime) {
        if (isRepeatedRequest(number + content + receiveTime)) {
            return null;
        }
        if (!PreferencesManager.isOpenMMSNotify()) {
            return null;
        }
        if (DateTimeUtils.isBefore(receiveTime, PreferencesManager.getNotificationSwitchOpenTime())) {
            return null;
        }
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 6);
            jsonObject.put("title", number);
            jsonObject.put("content", content);
            LogWrapper.d(logTag, "sendMMS: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 22 with the speed under "cur_speed". The key includes the speed, so only a repeat of
     * the same value back to back is dropped.
     */
    public static JSONObject currentSpeedMessage(int speed) {
        if (isRepeatedRequest("sendCurrentSpeed" + speed)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 22);
            jsonObject.put("cur_speed", speed);
            LogWrapper.d(logTag, "sendCurrentSpeed: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key is the formatted time at one-second resolution and leaves out tag. Two calls within
     * the same second, even with different tags, give null the second time.
     */
    public static JSONObject currentTimeMessage(int tag) {
        // Uses the device's default locale and time zone, so the wire text follows the phone's
        // settings.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        if (isRepeatedRequest(timeStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 11);
            jsonObject.put("time", timeStr);
            jsonObject.put("tag", tag);
            LogWrapper.d(logTag, "diffinfo_sendCurrentTime: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key holds both speed and maxSpeed, so a change in either value lets the message through.
     */
    public static JSONObject speedMessage(int speed, int maxSpeed) {
        if (isRepeatedRequest("sendSpeed" + speed + " , maxSpeed" + maxSpeed)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 5);
            jsonObject.put("msg_source", 2);
            jsonObject.put("speed", speed);
            jsonObject.put("max_speed", maxSpeed);
            LogWrapper.d(logTag, "diffinfo_sendSpeed: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 21 with the trip value under "mileage". This is separate from the msg_id 25 mileage
     * builders below.
     */
    public static JSONObject subTotalMileageMessage(int subTotalMileage) {
        if (isRepeatedRequest("subTotalMileage" + subTotalMileage)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 21);
            jsonObject.put("mileage", subTotalMileage);
            LogWrapper.d(logTag, "sendSubTotalMileage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 4 under msg_id 25. mileageMessage uses msg_type 3 with the same "mile_trip" field.
     * Their key prefixes differ, so they never suppress each other, but each still replaces the
     * shared last key.
     */
    public static JSONObject totalMileageMessage(double mileage) {
        if (isRepeatedRequest("sendTotalMileage" + mileage)) {
            return null;
        }
        // JSONObject.put rejects NaN and infinite doubles with a JSONException, so such a mileage
        // gives null here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 4);
            jsonObject.put("msg_source", 2);
            jsonObject.put("mile_trip", mileage);
            LogWrapper.d(logTag, "diffinfo_sendTotalMileage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject mileageMessage(double mileage) {
        if (isRepeatedRequest("sendMileage" + mileage)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 3);
            jsonObject.put("msg_source", 2);
            jsonObject.put("mile_trip", mileage);
            LogWrapper.d(logTag, "diffinfo_sendMileage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no duplicate check, so every call builds a message and lastRequestKey is left untouched.
     */
    public static JSONObject signalMessage(int signal) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 7);
            jsonObject.put("msg_source", 2);
            jsonObject.put("signal", signal);
            LogWrapper.d(logTag, "diffinfo_sendSignal: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 15, no duplicate check. The float angle is widened to double, so a NaN or infinite
     * angle makes put throw and the method returns null.
     */
    public static JSONObject orientationMessage(float angle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_source", 2);
            jsonObject.put("msg_type", 15);
            jsonObject.put("angle", angle);
            LogWrapper.d(logTag, "diffinfo_sendOritation: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 18 carries a fixed "language" of 2 as the query form. The constant key means only
     * the first of back-to-back requests is built.
     */
    public static JSONObject currentLanguageRequest() {
        if (isRepeatedRequest("requestCurrentLanguage")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 18);
            jsonObject.put("msg_source", 2);
            jsonObject.put("language", 2);
            LogWrapper.d(logTag, "requestCurrentLanguage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 13 sends a chosen language. Unlike the request above, it has no duplicate check.
     */
    public static JSONObject languageMessage(int language) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 13);
            jsonObject.put("msg_source", 2);
            jsonObject.put("language", language);
            LogWrapper.d(logTag, "sendCurrentLanguage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 14 sends the unit. Its log line reuses the sendCurrentLanguage label, so look for
     * the "unit" field when reading logs.
     */
    public static JSONObject currentUnitMessage(int unit) {
        if (isRepeatedRequest("sendCurrentUnit" + unit)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 14);
            jsonObject.put("msg_source", 2);
            jsonObject.put("unit", unit);
            LogWrapper.d(logTag, "sendCurrentLanguage: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 6, no duplicate check. A non-finite speed makes put throw, giving null.
     */
    public static JSONObject avgSpeedMessage(double speed) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 6);
            jsonObject.put("msg_source", 2);
            jsonObject.put("ave_speed", speed);
            LogWrapper.d(logTag, "diffinfo_sendAvgSpeed: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 8. The key carries the calorie value, so only the same value sent back to back is
     * dropped.
     */
    public static JSONObject calorieMessage(int calorie) {
        if (isRepeatedRequest("sendCalorie" + calorie)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 8);
            jsonObject.put("msg_source", 2);
            jsonObject.put("calorie", calorie);
            LogWrapper.d(logTag, "diffinfo_sendCalorie: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 23 with the value under "power". The key includes the capacity, so the same reading
     * is sent again only after some other keyed message.
     */
    public static JSONObject batteryCapacityMessage(int remainingCapacity) {
        if (isRepeatedRequest("sendBatteryRemainingCapacity" + remainingCapacity)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 23);
            jsonObject.put("power", remainingCapacity);
            LogWrapper.d(logTag, "diffinfo_sendBatteryRemainingCapacity: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 1 with "control_info" and "time". rideReportMessage shares msg_type 1 but fixes
     * control_info at 3 and adds report fields.
     */
    public static JSONObject timeFunctionMessage(int controlInfo, int time) {
        if (isRepeatedRequest("timeFunction " + controlInfo + " " + time)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 1);
            jsonObject.put("msg_source", 2);
            jsonObject.put("control_info", controlInfo);
            jsonObject.put("time", time);
            LogWrapper.d(logTag, "diffinfo_sendTimeFunction: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key includes recordTime, so only a back-to-back call with the same value is dropped.
     */
    public static JSONObject recordTimeMessage(int recordTime) {
        if (isRepeatedRequest("setRecordTime" + recordTime)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            // msg_type 19 sets the record time. recordTimeRequest uses 20 to ask for it.
            jsonObject.put("msg_type", 19);
            jsonObject.put("msg_source", 2);
            jsonObject.put("time", recordTime);
            LogWrapper.d(logTag, "setRecordTime: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 21 sets the record status. It has no duplicate check, so repeated calls all build.
     */
    public static JSONObject recordStatusMessage(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 21);
            jsonObject.put("msg_source", 2);
            jsonObject.put("status", status);
            LogWrapper.d(logTag, "setRecordStatus: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 20 with a fixed "time" of 2 in the query form. The key is constant.
     */
    public static JSONObject recordTimeRequest() {
        if (isRepeatedRequest("requestRecordTime")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 20);
            jsonObject.put("msg_source", 2);
            jsonObject.put("time", 2);
            LogWrapper.d(logTag, "requestRecordTime: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 22 with a fixed "status" of 2, and no duplicate check.
     */
    public static JSONObject recordStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 22);
            jsonObject.put("msg_source", 2);
            jsonObject.put("status", 2);
            LogWrapper.d(logTag, "requestRecordStatus: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs a selected connection that reports isTucAvailable before anything is built. Any
     * exception from that lookup is treated as not connected and gives null.
     */
    public static JSONObject elevationAndPondMessage(int altitude, int averageAltitude, double pondDistance, int pondTime, int headingAngle, int maxAltitude) {
        try {
            // The same connection guard appears in every weather and location builder. It returns
            // before the duplicate check, so a rejected call never changes lastRequestKey.
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getSelectedWrapper();
            if (wrapper == null) {
                LogWrapper.w(logTag, "not connect");
                return null;
            }
            if (!wrapper.isTucAvailable()) {
                LogWrapper.w(logTag, "not activate");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.w(logTag, "not connect or not activate");
            return null;
        }
        // The key holds only altitude. Two calls in a row with the same altitude but a different
        // heading or pond value give null the second time.
        if (isRepeatedRequest("sendElevationAndPond" + altitude)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 9);
            jsonObject.put("msg_source", 2);
            jsonObject.put("altitude", altitude);
            jsonObject.put("ave_altitude", averageAltitude);
            jsonObject.put("max_altitude", maxAltitude);
            // pondDistance is a double, so a NaN or infinite value makes put throw and the method
            // returns null.
            jsonObject.put("pond_distance", pondDistance);
            jsonObject.put("pond_time", pondTime);
            jsonObject.put("head", headingAngle);
            LogWrapper.d(logTag, "diffinfo_sendElevationAndPond: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No duplicate check. control_info is fixed at 3 under msg_type 1, and maxIncline travels in
     * "total_deep".
     */
    public static JSONObject rideReportMessage(int rideTime, int totalCalories, int maxSpeed, double avgSpeed, int maxIncline, int avgAltitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 1);
            jsonObject.put("msg_source", 2);
            jsonObject.put("control_info", 3);
            jsonObject.put("time", rideTime);
            jsonObject.put("calorie", totalCalories);
            jsonObject.put("max_speed", maxSpeed);
            jsonObject.put("ave_speed", avgSpeed);
            jsonObject.put("total_deep", maxIncline);
            jsonObject.put("ave_altitude", avgAltitude);
            LogWrapper.d(logTag, "diffinfo_sendRideReport: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With force true the duplicate check is skipped entirely, so the call builds and leaves
     * lastRequestKey as it was. With force false, a repeat gives null.
     */
    public static JSONObject mileageRequest(boolean force) {
        if (!force) {
            if (isRepeatedRequest("requestMileage")) {
                LogWrapper.e(logTag, "重复请求::");
                return null;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 10);
            jsonObject.put("item", 2);
            LogWrapper.d(logTag, "requestMileage: " + force + " - " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 26 with no other fields. The constant key drops back-to-back requests.
     */
    public static JSONObject productTypeRequest() {
        if (isRepeatedRequest("requestProductType")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 26);
            LogWrapper.d(logTag, "requestProductType: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 24 with a fixed status of 1 in the query form. mirrorStatusMessage sets the status
     * with msg_type 23.
     */
    public static JSONObject mirrorStatusRequest() {
        if (isRepeatedRequest("requestMirrorStatus")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 24);
            jsonObject.put("msg_source", 2);
            jsonObject.put("status", 1);
            LogWrapper.d(logTag, "requestMirrorStatus: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 8. Runs the connection guard, then the duplicate check on temperature followed by
     * type with no separator: temperature "25" and type 3 give the key "253".
     */
    public static JSONObject weatherMessage(int type, String temperature) {
        try {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getSelectedWrapper();
            if (wrapper == null) {
                LogWrapper.w(logTag, "not connect");
                return null;
            }
            if (!wrapper.isTucAvailable()) {
                LogWrapper.w(logTag, "not activate");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.w(logTag, "not connect or not activate");
            return null;
        }
        if (isRepeatedRequest(temperature + type)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 8);
            jsonObject.put("weather", type);
            jsonObject.put("temperature", temperature);
            LogWrapper.d(logTag, "sendWeather: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 12 under msg_id 25. The key is a fixed prefix plus the warning text, so a null
     * warning gives the key ending "null".
     */
    public static JSONObject weatherWarningMessage(String weatherWarningMessage) {
        try {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getSelectedWrapper();
            if (wrapper == null) {
                LogWrapper.w(logTag, "not connect");
                return null;
            }
            if (!wrapper.isTucAvailable()) {
                LogWrapper.w(logTag, "not activate");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.w(logTag, "not connect or not activate");
            return null;
        }
        if (isRepeatedRequest("sendWeatherWaring" + weatherWarningMessage)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 12);
            jsonObject.put("msg_source", 2);
            jsonObject.put("weather_waring", weatherWarningMessage);
            LogWrapper.d(logTag, "diffinfo_sendWeatherWaring: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key holds only the weather type. A back-to-back call with the same type but a new
     * temperature or wind power gives null.
     */
    public static JSONObject weatherWithWindMessage(int type, String temperature, String windPower) {
        try {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getSelectedWrapper();
            if (wrapper == null) {
                LogWrapper.w(logTag, "not connect");
                return null;
            }
            if (!wrapper.isTucAvailable()) {
                LogWrapper.w(logTag, "not activate");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.w(logTag, "not connect or not activate");
            return null;
        }
        if (isRepeatedRequest("sendWeatherWithWindPower" + type)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 11);
            jsonObject.put("msg_source", 2);
            jsonObject.put("weather", type);
            jsonObject.put("temperature", temperature);
            jsonObject.put("wind_power", windPower);
            LogWrapper.d(logTag, "diffinfo_sendWeatherWithWindPower: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The location string is itself the key. A null location counts as a repeat and gives null,
     * and a location equal to the last key of any other builder is dropped.
     */
    public static JSONObject locationMessage(String location) {
        try {
            BleConnectWrapper wrapper = ConnectHelper.getInstance().getSelectedWrapper();
            if (wrapper == null) {
                LogWrapper.w(logTag, "not connect");
                return null;
            }
            if (!wrapper.isTucAvailable()) {
                LogWrapper.w(logTag, "not activate");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.w(logTag, "not connect or not activate");
            return null;
        }
        if (isRepeatedRequest(location)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 7);
            jsonObject.put("street", location);
            LogWrapper.d(logTag, "sendLocation: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 24 with the value under "unique_info". It has no duplicate check.
     */
    public static JSONObject linkInfoMessage(String linkInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 24);
            jsonObject.put("unique_info", linkInfo);
            LogWrapper.d(logTag, "sendLinkInfo: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 13. With force true the duplicate check is skipped and lastRequestKey is not updated.
     * requestCarInfo at the end of the class calls this builder.
     */
    public static JSONObject versionCodeRequest(boolean force) {
        if (!force) {
            if (isRepeatedRequest("requestVersionCode")) {
                LogWrapper.e(logTag, "requestVersionCode::重复请求:" + force);
                return null;
            }
        }
        LogWrapper.e(logTag, "requestVersionCode:: " + force);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 13);
            LogWrapper.d(logTag, "requestVersionCode: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * THEME under msg_id 27. A negative type leaves the "type" field out, so callers pass -1 when
     * the act needs no type.
     */
    public static JSONObject themeMessage(int act, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "THEME");
            jsonObject.put("act", act);
            if (type >= 0) {
                jsonObject.put("type", type);
            }
            LogWrapper.e(logTag, "发送主题通信消息::" + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * THEME act 2 carries a task string. wallpaperTaskMessage uses the same shape under WALLPAPER.
     */
    public static JSONObject themeTaskMessage(String task) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "THEME");
            jsonObject.put("act", 2);
            jsonObject.put("task", task);
            LogWrapper.e(logTag, "THEME send task:: " + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Here "act" is the string "screenchoose" and the picture id goes in "result". Other builders
     * mostly use a number for act.
     */
    public static JSONObject screenSaverMessage(int picId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "SCREEN");
            jsonObject.put("act", "screenchoose");
            jsonObject.put("result", picId);
            LogWrapper.e("sendScreenSaver" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 1 with the update type. In this class the OTA func uses act 1, 2, 4 (type 0 or 1),
     * 5, 6 and 7.
     */
    public static JSONObject requestUpdateInfo(int updateType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 1);
            jsonObject.put("type", updateType);
            LogWrapper.e(logTag, "requestUpdateInfo: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject autoOffStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "AUTOOFF");
            jsonObject.put("act", "get_auto_off_status");
            LogWrapper.d(logTag, "get_auto_off_status: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 4. A null bitmap uses the key "null-cross", so sendEmptyIcon called twice in a row
     * builds nothing the second time.
     */
    public static JSONObject iconMessage(Bitmap bitmap) {
        if (isRepeatedRequest(bitmap != null ? bitmap.toString() : "null-cross")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 4);
            // IconConfig supplies the size limit that encodeIcon scales to.
            int maxSize = IconConfig.getIconSize();
            String iconBase64 = encodeIcon(bitmap, maxSize);
            // When encoding gives null, as it does for a null bitmap on either path of encodeIcon,
            // the message is still returned with no "icon" field.
            if (iconBase64 != null) {
                jsonObject.put("icon", iconBase64);
                return jsonObject;
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * COMBO func with act "extend_func" and the status value.
     */
    public static JSONObject extendFuncMessage(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "COMBO");
            jsonObject.put("act", "extend_func");
            jsonObject.put("status", status);
            LogWrapper.e("sendExtendFunc" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GPS func with act "signal_status". Every exception type is caught, so any failure gives
     * null.
     */
    public static JSONObject gpsSignalMessage(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "GPS");
            jsonObject.put("act", "signal_status");
            jsonObject.put("status", status);
            LogWrapper.e(logTag, "sendGPSSignal=" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 7 with no other fields.
     */
    public static JSONObject offAutoPowerMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 7);
            LogWrapper.d(logTag, "sendOffAutoPower: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 6 with no other fields.
     */
    public static JSONObject otaUpdateTaskMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 6);
            LogWrapper.d(logTag, "sendOtaUpdateTask: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 5 with no other fields.
     */
    public static JSONObject cancelUpdateTaskMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 5);
            LogWrapper.d(logTag, "sendCancelUpdateTask: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 2 with a task string. Its log label is the same as otaUpdateTaskMessage, so the act
     * value is what tells the two apart in logs.
     */
    public static JSONObject otaTaskMessage(String task) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 2);
            jsonObject.put("task", task);
            LogWrapper.d(logTag, "sendOtaUpdateTask: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OTA act 4 with type 0. otaStartMessage sends act 4 with type 1.
     */
    public static JSONObject checkUpdateStartMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 4);
            jsonObject.put("type", 0);
            LogWrapper.d(logTag, "checkUpdateStart: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject otaStartMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "OTA");
            jsonObject.put("act", 4);
            jsonObject.put("type", 1);
            LogWrapper.d(logTag, "setUpdateStart: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Under FuncNames.FUNC_CITY the command key is "CMD" rather than "act", as in the other city
     * builders further down.
     */
    public static JSONObject stopNaviMessage() {
        try {
            JSONObject object = new JSONObject();
            object.put("msg_id", 27);
            object.put("func", FuncNames.FUNC_CITY);
            object.put("CMD", "stop_navi");
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds only while GlobalData reports navigation running. While building, it also pushes the
     * turn icon, road and distances to DeviceWrapper, whether or not the caller then sends the
     * JSON.
     */
    public static JSONObject naviInfoMessage(int icon, String iconBase64, String nextRoadName, int curRoadRemainDistance, int remainDistance, int remainTime) {
        if (GlobalData.getInstance().isNavigating()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg_id", 1);
                jsonObject.put("icon", icon);
                // The icon bitmap is optional. The numeric "icon" is always present.
                if (iconBase64 != null) {
                    jsonObject.put("icon_bitmap", iconBase64);
                }
                jsonObject.put("next_road", nextRoadName);
                jsonObject.put("cur_retain_distance", curRoadRemainDistance);
                jsonObject.put("path_retain_distance", remainDistance);
                jsonObject.put("remain_time", remainTime);
                LogWrapper.d(logTag, "sendNaviInfo: " + jsonObject.toString());
                DeviceWrapper.INSTANCE.sendNaviInfo(icon, nextRoadName, curRoadRemainDistance, remainDistance);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        // When navigation is not running, the current flag is logged and nothing is built.
        DeviceLog.log("old 触发导航停止 " + GlobalData.getInstance().isNavigating());
        return null;
    }

    /**
     * ROAD_NAVI func. In this class it carries the acts request_start, request_close, get_status,
     * poi_info, change_map, rerouting and phone_status.
     */
    public static JSONObject btRequestStartMessage(int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "request_start");
            jsonObject.put("result", result);
            LogWrapper.e("sendBTRequestStart" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * request_close always sends "dir" 1 together with the caller's type and result.
     */
    public static JSONObject roadNaviCloseMessage(int result, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "request_close");
            jsonObject.put("dir", 1);
            jsonObject.put("type", type);
            jsonObject.put("result", result);
            LogWrapper.e("sendBTRequestClose" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * BT_KEY builders send the key MAC under "id". distance_set puts the distance under "gear".
     */
    public static JSONObject btKeyDistanceMessage(String mac, int distance) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "BT_KEY");
            jsonObject.put("act", "distance_set");
            jsonObject.put("id", mac);
            jsonObject.put("gear", distance);
            LogWrapper.e("requestBTKeyDistance_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * control_lock sends the flag under "type".
     */
    public static JSONObject btKeyLockMessage(String mac, int flag) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "BT_KEY");
            jsonObject.put("act", "control_lock");
            jsonObject.put("id", mac);
            jsonObject.put("type", flag);
            LogWrapper.e("requestBTKeyLock_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject btKeyDisconnectMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "BT_KEY");
            jsonObject.put("act", "disconnect");
            LogWrapper.e("requestBTKeyDisconnect_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject roadNaviStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "get_status");
            LogWrapper.e(logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The point coordinates are divided by RoadNaviHelper.imageScaleDivisor before sending.
     * mapChangeMessage sends x and y unchanged.
     */
    public static JSONObject poiMessage(int x, int y, int angle, int mapId, int mapRotateAngle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "poi_info");
            jsonObject.put("cx", x / RoadNaviHelper.imageScaleDivisor);
            jsonObject.put("cy", y / RoadNaviHelper.imageScaleDivisor);
            jsonObject.put("angle", angle);
            jsonObject.put("north_deviation_angle", mapRotateAngle);
            jsonObject.put("map_index", mapId);
            LogWrapper.e("sendBTNaviPoi" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same fields as poiMessage but with act "change_map" and undivided coordinates. It also logs
     * under the poi tag.
     */
    public static JSONObject mapChangeMessage(int mapId, int x, int y, int angle, int mapRotateAngle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "change_map");
            jsonObject.put("cx", x);
            jsonObject.put("cy", y);
            jsonObject.put("angle", angle);
            jsonObject.put("north_deviation_angle", mapRotateAngle);
            jsonObject.put("map_index", mapId);
            LogWrapper.e("sendBTNaviPoi" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The non-forced mileage request, so it is subject to the duplicate check. requestMileage
     * calls this.
     */
    public static JSONObject mileageDefaultRequest() {
        return mileageRequest(false);
    }

    /**
     * ADAS builders catch every exception type and log under a tag prefixed "ADAS_".
     */
    public static JSONObject adasParameterRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "get_adas_parameter");
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fields map in this order: detectMode to I_mode, carSpace to L_Scope, emptyParkSpace to
     * R_Scope, rideSpace to M_Scope, and the collision-time value to ttc. Reordering the
     * parameters changes what the device receives.
     */
    public static JSONObject adasParameterMessage(int detectMode, int carSpace, int emptyParkSpace, int rideSpace, int collisionTimeBelow5s) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "set_adas_parameter");
            jsonObject.put("I_mode", detectMode);
            jsonObject.put("L_Scope", carSpace);
            jsonObject.put("R_Scope", emptyParkSpace);
            jsonObject.put("M_Scope", rideSpace);
            jsonObject.put("ttc", collisionTimeBelow5s);
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject adasMacRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "get_adas_mac");
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject adasConnectStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "get_connect_status");
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject adasConnectModeRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "get_connect_mode");
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject adasMatchModeMessage(String adasMac) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "match_mode");
            // Colons are stripped from the MAC, so "AA:BB:CC" becomes "AABBCC". A null MAC throws
            // here, which the broad catch turns into null.
            jsonObject.put("MAC", adasMac.replaceAll(":", ""));
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built without logging. Lane and turn values map by position: laneLeftState to L_DIS,
     * laneRightState to M_DIS, laneRearState to R_DIS, and the three turn values to L_Speed,
     * M_Speed and R_Speed.
     */
    public static JSONObject adasDataMessage(int speed, int dir, int laneLeftState, int laneRightState, int laneRearState, int turnLLeft, int turnRRight, int turnRRear, long time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "send_adas_data");
            jsonObject.put("speed", speed);
            jsonObject.put("Dir", dir);
            jsonObject.put("L_DIS", laneLeftState);
            jsonObject.put("M_DIS", laneRightState);
            jsonObject.put("R_DIS", laneRearState);
            jsonObject.put("L_Speed", turnLLeft);
            jsonObject.put("M_Speed", turnRRight);
            jsonObject.put("R_Speed", turnRRear);
            // The timestamp goes out as "id" only while DebugFlags.enabled is set.
            if (DebugFlags.enabled) {
                jsonObject.put("id", time);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject adasRemoveModeMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ADAS");
            jsonObject.put("act", "remove_mode");
            LogWrapper.e("ADAS_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_type 23 sets the mirror status. The key includes the status, so only a repeat of the
     * same value back to back is dropped.
     */
    public static JSONObject mirrorStatusMessage(int status) {
        if (isRepeatedRequest("setMirrorStatus" + status)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 25);
            jsonObject.put("msg_type", 23);
            jsonObject.put("msg_source", 2);
            jsonObject.put("status", status);
            LogWrapper.d(logTag, "setMirrorStatus: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes all three fields from DefaultMessageKeys rather than from literals.
     */
    public static JSONObject diskSpaceRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", DefaultMessageKeys.MSG_ID);
            jsonObject.put("func", DefaultMessageKeys.FUNC);
            jsonObject.put("act", DefaultMessageKeys.ACT);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SIM func with act "REQUEST". requestIccid calls this.
     */
    public static JSONObject simRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "SIM");
            jsonObject.put("act", "REQUEST");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * UPDATE func with act TASK_TYPE. It carries the three version strings and the task number.
     */
    public static JSONObject versionMessage(int upgradeTask, String sysVersion, String mcuVersion, String bleVersion) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "UPDATE");
            jsonObject.put("act", "TASK_TYPE");
            jsonObject.put("sys_version", sysVersion);
            jsonObject.put("mcu_version", mcuVersion);
            jsonObject.put("bt_version", bleVersion);
            jsonObject.put("task", upgradeTask);
            LogWrapper.e("LED_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * UPDATE READY reports how many files will follow in "file_total".
     */
    public static JSONObject updateReadyMessage(int fileCount) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "UPDATE");
            jsonObject.put("act", "READY");
            jsonObject.put("file_total", fileCount);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject ledResultMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "UPDATE");
            jsonObject.put("act", "RESULT");
            LogWrapper.e("LED_" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the DefaultMessageKeys id and func with act RESULT. ledResultMessage sends RESULT with
     * the literal UPDATE func.
     */
    public static JSONObject ota8773ResultMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", DefaultMessageKeys.MSG_ID);
            jsonObject.put("func", DefaultMessageKeys.FUNC);
            jsonObject.put("act", "RESULT");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject updateProgressMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "UPDATE");
            jsonObject.put("act", "UPDATE_PROGRESS");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RESULT_CONFIRM under the DefaultMessageKeys id and func. updateResultConfirmMessage sends
     * the same act under the literal UPDATE func.
     */
    public static JSONObject ota8773ConfirmMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", DefaultMessageKeys.MSG_ID);
            jsonObject.put("func", DefaultMessageKeys.FUNC);
            jsonObject.put("act", "RESULT_CONFIRM");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * TUC func with act GET. It logs under the fixed tag "JSONObject" rather than logTag.
     */
    public static JSONObject tucGetMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TUC");
            jsonObject.put("act", "GET");
            LogWrapper.e("JSONObject", jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the screen shape of the device at the data address before the null check, so that
     * lookup must succeed even for a null bitmap. Shape value 5 sets circleScreen, which is passed
     * to the resize step.
     */
    public static String encodeBitmap(Bitmap bitmap, int maxSize) {
        boolean circleScreen = false;
        if (ConnectHelper.getInstance().getFunction(ConnectHelper.getInstance().getDataAddress()).getScreenShape() == 5) {
            circleScreen = true;
        }
        if (bitmap == null) {
            return null;
        }
        LogWrapper.d(logTag, "sendBitmap 1: " + BitmapUtil.describe(bitmap));
        // Resizes to maxSize, taking the circle flag into account, then turns the bitmap into
        // bytes and Base64-encodes them. Each stage's size is logged.
        Bitmap afterResize = BitmapUtil.resize(bitmap, maxSize, circleScreen);
        LogWrapper.d(logTag, "sendBitmap 2: " + BitmapUtil.describe(afterResize));
        byte[] bao = BitmapUtil.toByteArray(afterResize);
        LogWrapper.d(logTag, "sendBitmap 3 bao size =: " + bao.length);
        String encodeBase64String = Base64Helper.encode(bao);
        LogWrapper.d(logTag, "sendBitmap 4 bao size after encode=: " + encodeBase64String.getBytes().length);
        return encodeBase64String;
    }

    /**
     * Devices that report no wifi and have a non-circle screen take the icon path: scale, convert
     * to display format, PNG bytes, Base64. All other devices go through encodeBitmap. Both paths
     * give null for a null icon.
     */
    public static String encodeIcon(Bitmap icon, int maxSize) {
        DeviceFunction deviceFunction = ConnectHelper.getInstance().getFunction(ConnectHelper.getInstance().getDataAddress());
        boolean circleScreen = deviceFunction.getScreenShape() == 5;
        if (!deviceFunction.getWifi() && !circleScreen) {
            if (icon == null) {
                return null;
            }
            Bitmap scaleBitmap = BitmapUtil.scaleIcon(icon, maxSize);
            return Base64Helper.encode(BitmapUtil.toPngBytes(BitmapUtil.toDisplayFormat(scaleBitmap)));
        }
        return encodeBitmap(icon, maxSize);
    }

    /**
     * Sends msg_id 4 with no "icon" field. The fixed key "null-cross" means a second call straight
     * after the first builds nothing.
     */
    public static void sendEmptyIcon() {
        ConnectHelper.sendToSelected(iconMessage(null));
    }

    /**
     * USER func with act RACING. requestRacing calls this.
     */
    public static JSONObject racingMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "USER");
            jsonObject.put("act", "RACING");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RIDE func with act "clean" and no other fields.
     */
    public static JSONObject rideCleanMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "RIDE");
            jsonObject.put("act", "clean");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes distances as preformatted strings, each with a unit type. Unlike naviInfoMessage, it
     * has no navigation-state check.
     */
    public static JSONObject naviInfoWithBleMessage(int direction, String road, String curMeter, int curMeterSuffix, String path, int pathSufix, int curLength, long pathLength, int length) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "NAVI");
            jsonObject.put("act", 3);
            jsonObject.put("icon", direction);
            jsonObject.put("next_road", road);
            jsonObject.put("cur_retain_distance", curMeter);
            jsonObject.put("cur_unittype", curMeterSuffix);
            jsonObject.put("path_retain_distance", path);
            jsonObject.put("path_cur_unittype", pathSufix);
            jsonObject.put("cur_retain_time", curLength);
            jsonObject.put("remain_time", pathLength);
            jsonObject.put("retain_rate", length);
            LogWrapper.d(logTag, "sendNaviInfo: " + jsonObject.toString());
            DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
            // The turn is pushed to DeviceWrapper only when its OTA link is up and its MAC equals
            // the current data address. Distances are passed there as 0.
            if (deviceWrapper.isOtaConnected() && TextUtils.equals(ConnectHelper.getInstance().getDataAddress(), deviceWrapper.getDeviceMac())) {
                deviceWrapper.sendNaviInfo(direction, road, 0, 0);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the message above and hands it straight to ConnectHelper.sendToSelected.
     */
    public static void sendNaviInfoWithBle(int direction, String road, String curMeter, int curMeterSuffix, String path, int pathSufix, int curLength, long pathLength, int length) {
        ConnectHelper.sendToSelected(naviInfoWithBleMessage(direction, road, curMeter, curMeterSuffix, path, pathSufix, curLength, pathLength, length));
    }

    /**
     * ROAD_NAVI act "rerouting", sent with no other fields.
     */
    public static JSONObject reroutingMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "rerouting");
            LogWrapper.e("sendBTsendReDesignPath" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * msg_id 15. Building it also calls startAsrMode(false) on GlobalData, so even a caller that
     * discards the result changes that state.
     */
    public static JSONObject endNaviMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 15);
            LogWrapper.d(logTag, "end navi: " + jsonObject.toString());
            GlobalData.getInstance().startAsrMode(false);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the distance and time fields shared by the NAVI act 3 messages. Under 1000 m a
     * distance is sent as whole metres with unit type 0. From 1000 m it is sent in km with one
     * decimal and unit type 1.
     */
    public static void putRetainInfo(JSONObject jsonObject, int curMeter, int pathMeter, int remainTime) {
        try {
            // The current distance is truncated to 0.1 km: 1999 m gives floor(19.99) / 10 = 1.9,
            // so "1.9". The default locale may use a comma as the decimal separator.
            String curMeterText = String.format(Locale.getDefault(), "%.1f", Double.valueOf(Math.floor(curMeter / 1000.0 * 10.0) / 10.0));
            jsonObject.put("cur_retain_distance", curMeter < 1000 ? String.valueOf(curMeter) : curMeterText);
            jsonObject.put("cur_unittype", curMeter < 1000 ? 0 : 1);
            // The path distance is rounded instead, by DecimalFormat's default half-even mode:
            // 1999 m gives 1.999, so "2.0", and 12345 m gives "12.3". It also follows the default
            // locale's separator.
            jsonObject.put("path_retain_distance", pathMeter < 1000 ? String.valueOf(pathMeter) : new DecimalFormat("#.0").format(pathMeter * 1.0 / 1000.0));
            jsonObject.put("path_cur_unittype", pathMeter < 1000 ? 0 : 1);
            jsonObject.put("cur_retain_time", remainTime);
            // "remain_time" is an absolute arrival time in epoch seconds: if now is 1000 s and
            // remainTime is 600, it sends 1600. "cur_retain_time" keeps the relative 600.
            jsonObject.put("remain_time", System.currentTimeMillis() / 1000L + remainTime);
        } catch (Exception e) {
            // formatting failures are ignored
        }
    }

    /**
     * Builds only while GlobalData reports navigation running, and sends the current road and the
     * next road separately.
     */
    public static JSONObject routeRetainMessage(int direction, String road, String nextRoad, String curRoad, int curMeter, int pathMeter, int length) {
        if (GlobalData.getInstance().isNavigating()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg_id", 27);
                jsonObject.put("func", "NAVI");
                jsonObject.put("act", 3);
                jsonObject.put("icon", direction);
                jsonObject.put("next_road", nextRoad);
                jsonObject.put("cur_road", curRoad);
                // Progress is the share of the route already covered, truncated to a whole
                // percent: 2500 m left of 10000 m gives 1 - 0.25 = 0.75, so 75.
                double progress = 1.0d - ((pathMeter * 1.0d) / AppEnvironment.getNavigator().getAllLength());
                jsonObject.put("retain_rate", (int) (progress * 100.0));
                // Exceptions inside putRetainInfo are swallowed there, so any of its fields may be
                // missing from the returned object.
                putRetainInfo(jsonObject, curMeter, pathMeter, length);
                DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
                // When DeviceWrapper's OTA link matches the data address, the turn is also pushed
                // there with the real metre values. Either way the same JSON is returned.
                if (deviceWrapper.isOtaConnected() && TextUtils.equals(ConnectHelper.getInstance().getDataAddress(), deviceWrapper.getDeviceMac())) {
                    deviceWrapper.sendNaviInfo(direction, nextRoad, curMeter, pathMeter);
                    return jsonObject;
                }
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        DeviceLog.log("new 触发导航停止 " + GlobalData.getInstance().isNavigating());
        return null;
    }

    /**
     * ROAD_NAVI act "phone_status" reports the phone's map-load status.
     */
    public static JSONObject mapLoadStatusMessage(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "ROAD_NAVI");
            jsonObject.put("act", "phone_status");
            jsonObject.put("status", status);
            LogWrapper.e("sendMaploadStatus" + logTag, jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A status of -1 asks MusicStateHelper for the live state and sends 1 for playing, 0
     * otherwise. Any other value is passed through unchanged.
     */
    public static JSONObject musicStatusMessage(int status) {
        int playStatus = status;
        if (status == -1) {
            playStatus = MusicStateHelper.isPlaying() ? 1 : 0;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "MUSIC");
            jsonObject.put("act", "ret_status");
            jsonObject.put("status", playStatus);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject musicInfoMessage(String title, String author, String album, String lyrics) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "MUSIC");
            jsonObject.put("act", "ret_msg");
            // Only the title is capped, at 128 UTF-8 bytes. Author, album and lyrics go out at
            // full length.
            jsonObject.put("title", truncateUtf8(title, 128));
            jsonObject.put("author", author);
            jsonObject.put("album", album);
            jsonObject.put("lyrics", lyrics);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the input unchanged when its UTF-8 form fits maxBytes. Otherwise it keeps leading
     * chars while their bytes fit maxBytes - 3, then appends "...", so the result stays within
     * maxBytes. Example: 50 three-byte chars (150 bytes) with max 128 leave a 125-byte budget,
     * keep 41 chars (123 bytes), and end at 126 bytes.
     */
    public static String truncateUtf8(String input, int maxBytes) {
        if (input == null) {
            return null;
        }
        if (input.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return input;
        }
        StringBuilder sb = new StringBuilder();
        int used = 0;
        // Bytes are counted one UTF-16 char at a time, so each char is encoded on its own.
        for (char c : input.toCharArray()) {
            String cStr = String.valueOf(c);
            byte[] bs = cStr.getBytes(StandardCharsets.UTF_8);
            if (bs.length + used > maxBytes - 3) {
                break;
            }
            sb.append(c);
            used += bs.length;
        }
        sb.append("...");
        return sb.toString();
    }

    /**
     * City func with "query" 1. notificationQuery sends the same shape with 2.
     */
    public static JSONObject cityQueryRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("query", 1);
            LogWrapper.e(logTag, jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject notificationQuery() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("query", 2);
            LogWrapper.e(logTag, jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies name, URL, version and size from the city. Only JSONException is caught, so a null
     * city throws out of this method.
     */
    public static JSONObject updateCityMessage(CityInfo city) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("CMD", "update_city");
            jsonObject.put("cityName", city.getName());
            jsonObject.put("url", city.getUrl());
            jsonObject.put("version", city.getVersion());
            jsonObject.put("size", city.getSize());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * CMD "delete_city" with the city name. remove_cache and pull_cityList below send the CMD
     * alone.
     */
    public static JSONObject deleteCityMessage(String cityName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("CMD", "delete_city");
            jsonObject.put("cityName", cityName);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject removeCacheMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("CMD", "remove_cache");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the voice status under its own key with no "act" or "CMD" field.
     */
    public static JSONObject voiceBroadcastMessage(int voiceStatus) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("set_voice_broadcast_sta", voiceStatus);
            LogWrapper.e(logTag, jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject cityListRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("CMD", "pull_cityList");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The speech status under FUNC_TEXT (act ret_status), as DeviceWrapper.sendSpeechStatus sends it.
     */
    public static JSONObject retStatusMessage(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_TEXT);
            jsonObject.put("act", "ret_status");
            jsonObject.put("status", status);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * TEXT func with act "send_text" and the text under "content".
     */
    public static JSONObject sendTextMessage(String text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_TEXT);
            jsonObject.put("act", "send_text");
            jsonObject.put("content", text);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * CAR_INFO func with act "get_car_info".
     */
    public static JSONObject carInfoRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "CAR_INFO");
            jsonObject.put("act", "get_car_info");
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Start and end use only the first point of their lists, which must be non-null and non-empty.
     * A failure there is not a JSONException, so it escapes this method.
     */
    public static JSONObject insideNaviInfoMessage(NaviRequestParams params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_CITY);
            jsonObject.put("CMD", "inside_naviinfo");
            List<LatLng> startPoint = params.getStartList();
            List<LatLng> viaPoints = params.getWayList();
            List<LatLng> endPoint = params.getEndList();
            // Each point is sent as "latitude,longitude" text built by plain double-to-string
            // concatenation.
            jsonObject.put("start", "" + startPoint.get(0).getLatitude() + "," + startPoint.get(0).getLongitude());
            // With null via points only "waynum" 0 is sent. Otherwise each point becomes "way0",
            // "way1" and so on, and "waynum" holds the count, which is 0 for an empty list.
            if (viaPoints == null) {
                jsonObject.put("waynum", 0);
            } else {
                if (viaPoints.size() > 0) {
                    for (int i = 0; i <= viaPoints.size() - 1; i++) {
                        jsonObject.put("way" + i, "" + viaPoints.get(i).getLatitude() + "," + viaPoints.get(i).getLongitude());
                    }
                }
                jsonObject.put("waynum", viaPoints.size());
            }
            jsonObject.put("end", "" + endPoint.get(0).getLatitude() + "," + endPoint.get(0).getLongitude());
            jsonObject.put("routeId", params.getIndex());
            jsonObject.put("strategy", params.getStrategy());
            jsonObject.put("dst", params.getDst());
            jsonObject.put("naviType", params.getNaviType());
            jsonObject.put("carType", params.getCarType());
            jsonObject.put("isRestricted", params.getRestricted());
            jsonObject.put("carNumber", params.getCarNumber());
            jsonObject.put("carCC", params.getCarCc());
            jsonObject.put("themeMode", params.getThemeMode());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any existing content of the file. An IOException from opening, writing, flushing or
     * closing reaches the caller.
     */
    public static void writeBytesToFile(byte[] data, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(data);
        fos.flush();
        fos.close();
    }

    /**
     * TIRE act "send_mac" sends one sensor's MAC and readings at the given index.
     */
    public static JSONObject tirePressureMessage(int position, TireDevice tireDevice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "send_mac");
            jsonObject.put("index", position);
            jsonObject.put("mac", tireDevice.getMac());
            jsonObject.put("leak_status", tireDevice.getLeakStatus());
            jsonObject.put("bat_status", tireDevice.getBatStatus());
            jsonObject.put("temp", tireDevice.getTemp());
            // Rounding through the decimal string avoids binary float residue. A pressure of 2.45
            // becomes "2.45" and rounds half-up to 2.5.
            double tPre = new BigDecimal(String.valueOf(tireDevice.getPressure())).setScale(1, RoundingMode.HALF_UP).doubleValue();
            jsonObject.put("pre", tPre);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject tireMatchStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "get_tire_match_sta");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds only when both tire and match settings are enabled. A wheel counts as matched when
     * its stored MAC is non-empty, giving 1, or otherwise 0.
     */
    public static JSONObject tireMatchStatusMessage() {
        if (!TireConfigManager.isTireEnabled()) {
            return null;
        }
        if (!TireConfigManager.isMatchEnabled()) {
            return null;
        }
        try {
            boolean isFTpMatched = !TextUtils.isEmpty(TireConfigManager.getFrontMac());
            boolean isRTpMatched = !TextUtils.isEmpty(TireConfigManager.getRearMac());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "tire_match_sta");
            jsonObject.put("front_match_status", isFTpMatched ? 1 : 0);
            jsonObject.put("rear_match_status", isRTpMatched ? 1 : 0);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject tireDataRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "get_data");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds only with tire support enabled. Position 1 reads the front config and every other
     * position the rear, but a device is looked up only for 1 or 2. So position 3 gets the rear
     * unit with all-zero data.
     */
    public static JSONObject tireDataMessage(int position) {
        if (!TireConfigManager.isTireEnabled()) {
            return null;
        }
        try {
            TireUnit unit;
            if (position == 1) {
                unit = TireConfigManager.getFrontConfig();
            } else {
                unit = TireConfigManager.getRearConfig();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "ret_data");
            jsonObject.put("index", position);
            // Any unit name other than "psi" counts as bar and is sent as 1, with psi as 0. A null
            // unit name throws, and the catch turns that into null.
            boolean isBar = !unit.getUnitName().equals("psi");
            jsonObject.put("unit", isBar ? 1 : 0);
            TireDevice tireDevice = null;
            if (position == 1) {
                tireDevice = TireConfigManager.getFrontDevice();
            } else if (position == 2) {
                tireDevice = TireConfigManager.getRearDevice();
            }
            // With no device stored for the position, every status and reading is sent as 0 so the
            // device still gets a full record.
            if (tireDevice == null) {
                jsonObject.put("leak_status", 0);
                jsonObject.put("bat_status", 0);
                jsonObject.put("temp_status", 0);
                jsonObject.put("pre_status", 0);
                jsonObject.put("pre", 0);
                jsonObject.put("temp", 0);
                return jsonObject;
            }
            float pressure = tireDevice.getPressure();
            // For bar units the stored pressure goes through PressureFormatter.convertUnit and
            // parseValue before rounding. For psi it is rounded as stored.
            if (isBar) {
                PressureFormatter f = new PressureFormatter();
                String rPString = f.convertUnit(2, 1, String.valueOf(tireDevice.getPressure()));
                pressure = f.parseValue(rPString);
            }
            // Rounded to one decimal, half-up, through its string form, as in tirePressureMessage.
            double rPreDouble = new BigDecimal(String.valueOf(pressure)).setScale(1, RoundingMode.HALF_UP).doubleValue();
            jsonObject.put("leak_status", tireDevice.getLeakStatus());
            jsonObject.put("bat_status", tireDevice.getBatStatus());
            jsonObject.put("temp_status", tireDevice.getTempStatus());
            jsonObject.put("pre_status", tireDevice.getPreStatus());
            jsonObject.put("pre", rPreDouble);
            jsonObject.put("temp", tireDevice.getTemp());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Position 0 uses the global config and leaves "index" out. 1 and 2 use the front and rear
     * configs. Any other position has no config and gives null.
     */
    public static JSONObject tireUnitMessage(int position) {
        TireUnit unit;
        if (position == 0) {
            unit = TireConfigManager.getGlobalConfig();
        } else if (position == 1) {
            unit = TireConfigManager.getFrontConfig();
        } else if (position != 2) {
            unit = null;
        } else {
            unit = TireConfigManager.getRearConfig();
        }
        if (unit == null) {
            return null;
        }
        try {
            boolean isBar = !unit.getUnitName().equals("psi");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "set_unit");
            jsonObject.put("unit", isBar ? 1 : 0);
            if (position != 0) {
                jsonObject.put("index", position);
            }
            LogWrapper.e(logTag, "SEND TIRE DATA---->>> " + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same position-to-config mapping as tireUnitMessage and the same handling of "index"
     * for position 0.
     */
    public static JSONObject tireLimitMessage(int position) {
        TireUnit unit;
        if (position == 0) {
            unit = TireConfigManager.getGlobalConfig();
        } else if (position == 1) {
            unit = TireConfigManager.getFrontConfig();
        } else if (position != 2) {
            unit = null;
        } else {
            unit = TireConfigManager.getRearConfig();
        }
        if (unit == null) {
            return null;
        }
        try {
            // Both the psi and the bar limits are sent whatever the chosen unit, each rounded
            // half-up to one decimal through its string form.
            double prePsiUp = new BigDecimal(String.valueOf(unit.getPsiPreUp())).setScale(1, RoundingMode.HALF_UP).doubleValue();
            double preBarUp = new BigDecimal(String.valueOf(unit.getBarPreUp())).setScale(1, RoundingMode.HALF_UP).doubleValue();
            double prePsiDown = new BigDecimal(String.valueOf(unit.getPsiPreDown())).setScale(1, RoundingMode.HALF_UP).doubleValue();
            double preBarDown = new BigDecimal(String.valueOf(unit.getBarPreDown())).setScale(1, RoundingMode.HALF_UP).doubleValue();
            boolean isBar = !unit.getUnitName().equals("psi");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TIRE");
            jsonObject.put("act", "set_limit");
            jsonObject.put("unit", isBar ? 1 : 0);
            jsonObject.put("psi_pre_up", prePsiUp);
            jsonObject.put("bar_pre_up", preBarUp);
            jsonObject.put("psi_pre_down", prePsiDown);
            jsonObject.put("bar_pre_down", preBarDown);
            jsonObject.put("temp_up", unit.getTempUp());
            if (position != 0) {
                jsonObject.put("index", position);
                return jsonObject;
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * COREDUMP func with act REQUEST and the caller's result code.
     */
    public static JSONObject coredumpResultMessage(int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "COREDUMP");
            jsonObject.put("act", "REQUEST");
            jsonObject.put("result", result);
            LogWrapper.e(logTag, "sendCoredumpResult=" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * WALLPAPER act "request_download" with no other fields.
     */
    public static JSONObject wallpaperDownloadRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "WALLPAPER");
            jsonObject.put("act", "request_download");
            LogWrapper.e(logTag, "requestDownload=" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RESULT_CONFIRM under the literal UPDATE func and msg_id 27.
     */
    public static JSONObject updateResultConfirmMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "UPDATE");
            jsonObject.put("act", "RESULT_CONFIRM");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as themeMessage under the WALLPAPER func. A negative type leaves "type" out.
     */
    public static JSONObject wallpaperMessage(int act, int type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "WALLPAPER");
            jsonObject.put("act", act);
            if (type >= 0) {
                jsonObject.put("type", type);
            }
            LogWrapper.e(logTag, "发送壁纸通信消息::" + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject wallpaperTaskMessage(String task) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "WALLPAPER");
            jsonObject.put("act", 2);
            jsonObject.put("task", task);
            LogWrapper.e(logTag, "WALLPAPER send task:: " + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the 152-byte start frame of a file transfer. It locks on the writer, so start frames
     * for one writer never run at the same time, though the data and end senders take no lock. A
     * missing file posts ProgressEvent(1, 4, 0), the same event the data sender posts on failure.
     */
    public static void sendOtaFileStart(String version, String type, int lastPos, OtaWriter writer) {
        if (writer == null) {
            return;
        }
        synchronized (writer) {
            LogWrapper.e(logTag, "发送文件开, 文件名:" + version);
            // Files live under the storage root in a folder named by type, with version as the
            // file name. sendOtaFileData builds the same path.
            File file = new File(StorageUtil.getRootDir(GlobalData.getAppContext()) + File.separator + type + File.separator + version);
            if (!file.exists()) {
                EventBus.getDefault().post(new ProgressEvent(1, 4, 0));
                return;
            }
            byte[] fileSize = BitFlagUtil.intToBytes((int) file.length());
            byte[] fileName = file.getName().getBytes();
            byte[] IntLastPos = BitFlagUtil.intToBytes(lastPos);
            // The packet count is the ceiling of file length / packetSize: 1000 bytes with
            // packetSize 90 give 11 full packets with a remainder of 10, so 12.
            byte[] packetSizeByteLen = BitFlagUtil.intToBytes(file.length() % ((long) packetSize) > 0 ? (int) ((file.length() / ((long) packetSize)) + 1) : (int) (file.length() / ((long) packetSize)));
            byte[] packetSizeByte = BitFlagUtil.intToBytes(packetSize);
            LogWrapper.e(logTag, "发送的文件开始内容, 包长：" + BitFlagUtil.toHexString(packetSizeByte));
            // Content layout: file size at 0, name from 4, last position at 132, packet count at
            // 136, packet size at 140, each slot four bytes. The name therefore has 128 bytes; a
            // longer name has its tail overwritten by the last position, and one past 140 bytes
            // throws.
            byte[] content = new byte[144];
            System.arraycopy(fileSize, 0, content, 0, fileSize.length);
            System.arraycopy(fileName, 0, content, 4, fileName.length);
            System.arraycopy(IntLastPos, 0, content, 132, IntLastPos.length);
            System.arraycopy(packetSizeByteLen, 0, content, 136, packetSizeByteLen.length);
            System.arraycopy(packetSizeByte, 0, content, 140, packetSizeByte.length);
            byte[] check = BitFlagUtil.checksum(content);
            // Frame layout: "$FILE" in bytes 0 to 4, frame type 1 at 5, the 144 content bytes at 6
            // to 149, and the two checksum bytes at 150 and 151.
            byte[] value = new byte[152];
            System.arraycopy("$FILE".getBytes(), 0, value, 0, 5);
            value[5] = 1;
            System.arraycopy(content, 0, value, 6, 144);
            System.arraycopy(check, 0, value, 150, 2);
            DeviceLog.log("发送Ota文件开始判断");
            // Polls every 1 ms while the writer is connected but not yet writable. It returns on
            // interrupt, since sleepBriefly sets the interrupt flag again.
            while (!writer.isWriteEnable() && writer.isConnected()) {
                sleepBriefly();
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }
            if (!writer.isConnected()) {
                DeviceLog.log("发送过程中没有连接");
                return;
            }
            DeviceLog.log("发送Ota文件开始数据");
            writer.writeValue(value);
            // Builds a decimal dump only for the log. It adds a newline whenever the dump length
            // happens to be a multiple of 20.
            String dump = "";
            for (byte b : value) {
                dump = dump + "  " + ((int) b);
                if (dump.length() % 20 == 0) {
                    dump = dump + "\n";
                }
            }
            LogWrapper.e(logTag, "发送的文件开始内容:" + dump);
            LogWrapper.e(logTag, "传输内容, 校验位1：" + ((int) value[150]));
            LogWrapper.e(logTag, "传输内容, 校验位2：" + ((int) value[151]));
        }
    }

    /**
     * Streams the file in chunkSize pieces as type 2 frames. With a JSONArray of indexes it
     * resends only those packets from index 0 and posts no progress. Otherwise it sends from
     * lastPosition on and reports progress.
     */
    public static void sendOtaFileData(String version, String type, OtaWriter writer, JSONArray array, int lastPosition, int chunkSize) {
        // Before sending, it posts an ErrorResult of type 5 for file names containing "_config."
        // and 8 for all others.
        int eventType = version.contains("_config.") ? 5 : 8;
        EventBus.getDefault().post(new ErrorResult(eventType, version));
        File file = new File(StorageUtil.getRootDir(GlobalData.getAppContext()) + File.separator + type + File.separator + version);
        if (!file.exists()) {
            LogWrapper.e(logTag, "发送文件, 文件不存在");
            return;
        }
        long totalSize = file.length();
        FileInputStream fis = null;
        List<Integer> indexList = null;
        if (array != null) {
            indexList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optInt yields 0 for an entry that is not a number, so such an entry resends
                // packet 0.
                indexList.add(Integer.valueOf(array.optInt(i)));
            }
        }
        try {
            String deviceAddress;
            long iniFileSize;
            AddressHistoryDataSource dataSource = GlobalData.getDbHelper().getDeviceDao();
            // The device row whose Task equals type records the file being sent. Its ini and td
            // sizes replace the file length as the progress total. Without a row the file length
            // stays the total, and no address is known.
            synchronized (dataSource) {
                SqDevice sqDevice = (SqDevice) dataSource.queryBuilder().where(SqDeviceDao.Properties.Task.eq(type)).build().unique();
                if (sqDevice != null) {
                    deviceAddress = sqDevice.getMacOrEmpty();
                    sqDevice.setExistFileName(version);
                    dataSource.update(sqDevice);
                    iniFileSize = sqDevice.getIniFileSize();
                    totalSize = iniFileSize + sqDevice.getTdFileSize();
                } else {
                    iniFileSize = 0L;
                    deviceAddress = null;
                }
            }
            fis = new FileInputStream(file);
            byte[] buf = new byte[chunkSize];
            if (array != null) {
                lastPosition = 0;
            }
            LogWrapper.e(logTag, "发送文件startIndex:" + lastPosition);
            // pause the device after about 128 KB of packets
            int packetsPerPause = 131072 / (chunkSize + 16);
            // index counts every chunk read, skipped or not, so packet n always starts at file
            // offset n * chunkSize and a resend sends the same bytes.
            int index = 0;
            int count = 0;
            int read;
            while ((read = fis.read(buf)) > 0) {
                if ((array == null || indexList.contains(index)) && index >= lastPosition) {
                    byte[] data;
                    // A short final chunk is copied to an exact-length array, so encodeChunk never
                    // sees stale bytes from the previous read.
                    if (read == chunkSize) {
                        LogWrapper.e(logTag, "发送文件" + index + " 当前包长度：" + packetSize);
                        data = BitFlagUtil.encodeChunk(buf);
                    } else {
                        LogWrapper.e(logTag, "发送文件, 当前包长度：" + read);
                        byte[] bytesFinal = new byte[read];
                        System.arraycopy(buf, 0, bytesFinal, 0, read);
                        data = BitFlagUtil.encodeChunk(bytesFinal);
                    }
                    // Frame layout: "$FILE" at 0 to 4, type 2 at 5, index at 6, byte count at 10,
                    // encoded data from 14. The array leaves read + 2 bytes for the data, so
                    // encodeChunk may add at most two bytes.
                    byte[] content = new byte[read + 16];
                    byte[] packetIndex = BitFlagUtil.intToBytes(index);
                    byte[] packetSizeByte = BitFlagUtil.intToBytes(read);
                    System.arraycopy("$FILE".getBytes(), 0, content, 0, 5);
                    content[5] = 2;
                    System.arraycopy(packetIndex, 0, content, 6, packetIndex.length);
                    System.arraycopy(packetSizeByte, 0, content, 10, packetSizeByte.length);
                    System.arraycopy(data, 0, content, 14, data.length);
                    DeviceLog.log("发送Ota文件判断");
                    while (true) {
                        // Writes once the writer is writable and connected. It returns without
                        // posting an event if the connection drops.
                        if (writer.isWriteEnable() || !writer.isConnected()) {
                            if (!writer.isConnected()) {
                                DeviceLog.log("发送过程中没有连接");
                                return;
                            }
                            DeviceLog.log("发送Ota文件数据");
                            writer.writeValue(content);
                            if (array == null) {
                                int sentCount = index + 1;
                                // Progress example: with chunkSize 1000 and index 4, 5000 bytes
                                // are sent; a 20000-byte file with no device row gives 25%. With
                                // ini 10000 and td 20000 for an "_update." file, it gives (5000 +
                                // 10000) / 30000 = 50%.
                                double sentSize = Math.min(sentCount * chunkSize, file.length());
                                if (file.getName().contains("_update.")) {
                                    sentSize += (double) iniFileSize;
                                }
                                // The value is clamped to 1 through 100, so the first event never
                                // shows 0.
                                int progress = (int) (sentSize / totalSize * 100.0);
                                if (progress < 1) {
                                    progress = 1;
                                }
                                if (progress > 100) {
                                    progress = 100;
                                }
                                EventBus.getDefault().post(new ProgressEvent(1, 1, progress, sentCount * packetSize, 0));
                            }
                            count++;
                            // After every packetsPerPause written frames, a pause frame is sent
                            // and the count starts again. Skipped indexes do not count.
                            if (count == packetsPerPause) {
                                pauseOtaFile(writer);
                                count = 0;
                            }
                            LogWrapper.e(logTag, "发送文件, 文件：" + version + ", 当前包索引：" + index);
                            break;
                        }
                        // With no stored device address, the loop polls again straight away,
                        // without the sleep or the interrupt check below.
                        if (TextUtils.isEmpty(deviceAddress)) {
                            continue;
                        }
                        // While waiting, a data link that ConnectHelper reports as down is raised
                        // as an exception. The catch below turns it into the failure
                        // ProgressEvent.
                        if (!ConnectHelper.getInstance().isDataConnected(deviceAddress)) {
                            throw new Exception("device disconnected");
                        }
                        sleepBriefly();
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                    }
                }
                index++;
            }
            LogWrapper.e(logTag, "发送文件完毕, 文件：" + version + ", 包索引：" + index);
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ProgressEvent(1, 4, 0));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends nothing if the writer is null, or is neither write-enabled nor connected on entry.
     * Otherwise it waits for the writer and sends the 6-byte type-3 end frame, returning early on
     * disconnect or interrupt.
     */
    public static void sendOtaFileEnd(OtaWriter writer) {
        if (writer == null) {
            LogWrapper.e(logTag, "发送文件完毕, 结束信号");
            return;
        }
        DeviceLog.log("发送Ota文件完成判断");
        if (!writer.isWriteEnable() && !writer.isConnected()) {
            LogWrapper.e(logTag, "发送文件完毕, 结束信号");
            return;
        }
        // The same wait as the other OTA senders: sleep 1 ms while connected but not writable,
        // give up on interrupt or disconnect, then write the type 3 frame.
        while (true) {
            if (!writer.isWriteEnable() && writer.isConnected()) {
                sleepBriefly();
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            } else if (!writer.isConnected()) {
                DeviceLog.log("发送过程中没有连接");
                return;
            } else {
                DeviceLog.log("发送Ota文件完成");
                byte[] send = new byte[6];
                System.arraycopy("$FILE".getBytes(), 0, send, 0, 5);
                send[5] = 3;
                writer.writeValue(send);
                LogWrapper.e(logTag, "发送文件完毕, 结束信号");
                return;
            }
        }
    }

    /**
     * Catching InterruptedException clears the thread's interrupt flag, so it is set again. An
     * interrupt that arrives during the sleep is therefore seen by the callers' isInterrupted()
     * checks.
     */
    public static void sleepBriefly() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for the writer, sends the 6-byte type 4 frame and marks the writer paused. It returns
     * as soon as isPaused reports false. Otherwise, after 5001 polls of at least 1 ms each, it
     * clears the flag itself and lets sending go on.
     */
    public static void pauseOtaFile(OtaWriter writer) {
        if (writer != null) {
            DeviceLog.log("发送Ota文件暂停判断");
            while (true) {
                if (!writer.isWriteEnable() && writer.isConnected()) {
                    sleepBriefly();
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                } else if (!writer.isConnected()) {
                    DeviceLog.log("发送过程中没有连接");
                    return;
                } else {
                    DeviceLog.log("发送Ota文件暂停");
                    byte[] send = new byte[6];
                    System.arraycopy("$FILE".getBytes(), 0, send, 0, 5);
                    send[5] = 4;
                    writer.writeValue(send);
                    writer.setPaused(true);
                    LogWrapper.e(logTag, "发送文件, 暂停");
                    // The do-while checks i <= 5000 after each increment, so the body runs for i
                    // from 0 through 5000, which is 5001 polls.
                    int i = 0;
                    do {
                        if (!writer.isPaused()) {
                            return;
                        }
                        sleepBriefly();
                        i++;
                    } while (i <= 5000);
                    LogWrapper.e(logTag, "暂停超时处理");
                    writer.setPaused(false);
                    return;
                }
            }
        }
    }

    /**
     * TBOX func with act "get_sn". Unlike the other builders, a failure here is not printed before
     * null is returned.
     */
    public static JSONObject tboxSnRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "TBOX");
            jsonObject.put("act", "get_sn");
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * msg_id 54 with no other fields, sent as a status query.
     */
    public static JSONObject carStatusRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 54);
            LogWrapper.d(logTag, "APP->CAR,查询车机状态: " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pair func with act "get_pairinfo", taking the func name from FuncNames.
     */
    public static JSONObject pairInfoRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", FuncNames.FUNC_PAIR);
            jsonObject.put("act", "get_pairinfo");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SCPT func with act "get_scpt".
     */
    public static JSONObject scptRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_id", 27);
            jsonObject.put("func", "SCPT");
            jsonObject.put("act", "get_scpt");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- the names other screens call these messages by

    public static JSONObject requestCarInfo(boolean force) {
        // Maps to the msg_id 13 request. With force true it skips the shared duplicate check.
        return versionCodeRequest(force);
    }

    public static JSONObject requestIccid() {
        return simRequest();
    }

    /**
     * The non-forced mileage request, so a back-to-back call gives null.
     */
    public static JSONObject requestMileage() {
        return mileageDefaultRequest();
    }

    public static JSONObject requestPanelInfo() {
        return productTypeRequest();
    }

    public static JSONObject requestRacing() {
        return racingMessage();
    }

    /**
     * Sends the current time with tag 0. It is subject to the one-second duplicate key in
     * currentTimeMessage.
     */
    public static JSONObject syncTime() {
        return currentTimeMessage(0);
    }

    /**
     * Passes straight through to the msg_type 1 time builder, including its duplicate check.
     */
    public static JSONObject rideTime(int controlInfo, int time) {
        return timeFunctionMessage(controlInfo, time);
    }

    /**
     * rideReport and buildRideReport both call rideReportMessage with the same arguments in the
     * same order.
     */
    public static JSONObject rideReport(int rideTime, int totalCalories, int maxSpeed, double avgSpeed, int maxIncline, int avgAltitude) {
        return rideReportMessage(rideTime, totalCalories, maxSpeed, avgSpeed, maxIncline, avgAltitude);
    }

    public static JSONObject buildRideReport(int rideTime, int totalCalories, int maxSpeed, double avgSpeed, int maxIncline, int avgAltitude) {
        return rideReportMessage(rideTime, totalCalories, maxSpeed, avgSpeed, maxIncline, avgAltitude);
    }

    /**
     * Goes through the connection guard and the altitude-only duplicate key of
     * elevationAndPondMessage.
     */
    public static JSONObject buildAltitudeData(int altitude, int averageAltitude, double pondDistance, int pondTime, int headingAngle, int maxAltitude) {
        return elevationAndPondMessage(altitude, averageAltitude, pondDistance, pondTime, headingAngle, maxAltitude);
    }

    public static JSONObject buildAverageSpeed(double speed) {
        return avgSpeedMessage(speed);
    }

    public static JSONObject buildCalorie(int calorie) {
        return calorieMessage(calorie);
    }

    public static JSONObject buildMileage(double mileage) {
        return mileageMessage(mileage);
    }

    public static JSONObject buildKeyDisconnect() {
        return btKeyDisconnectMessage();
    }

    public static JSONObject buildKeyDistance(String mac, int distance) {
        return btKeyDistanceMessage(mac, distance);
    }

    public static JSONObject buildKeyState(String mac, int flag) {
        return btKeyLockMessage(mac, flag);
    }

    public static JSONObject buildNavi(NaviRequestParams params) {
        return insideNaviInfoMessage(params);
    }

    /**
     * Sends the coordinates unscaled, as mapChangeMessage does.
     */
    public static JSONObject changeMapMessage(int mapId, int x, int y, int angle, int mapRotateAngle) {
        return mapChangeMessage(mapId, x, y, angle, mapRotateAngle);
    }

    /**
     * Building this also calls startAsrMode(false) on GlobalData, through endNaviMessage.
     */
    public static JSONObject naviEndMessage() {
        return endNaviMessage();
    }

    /**
     * Asks for tire data with act "get_data". tireDataMessage is the reply that fills in the
     * readings.
     */
    public static JSONObject buildTireStateQuery() {
        return tireDataRequest();
    }

    public static JSONObject queryAdasParam() {
        return adasParameterRequest();
    }
}
