/*
 * A single shared instance is built when the class loads. Each request builds a JSON object from
 * msg_type plus key-value pairs, wraps it with CommandPacketBuilder and sends it through
 * msgCenter. A request returns false if the JSON fails or no message center is set yet. Replies
 * come back through messageHandler, not here. Results for the mobile process go out serialised
 * with Gson over the mobile service binder. Statistics live in two maps guarded by the instance
 * lock, and every reported error is also counted.
 */
package unnamed;

import android.os.RemoteException;

import com.cytefen.thinkride.ft.dvr.home.DvrHomeActivity;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.DvrResponse;
import com.cytefen.thinkride.ft.process.wifi.dvr.shortcut.DvrShortcutDownloadActivity;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;
import com.google.gson.Gson;
import com.pelnorex.thinkride.util.LogWrapper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Wi-Fi process's dash-cam manager: it sends the DVR screens' requests to the dash-cam through
 * the message center (a JSON frame whose msg_type is the reply code DvrMessageHandler2 handles:
 * 3 list, 17 lock, 18 delete, 20 unlock, 25 pictures, 57 locked videos, 72 by date; 1 asks for
 * the time tree, answered in JSON), holds the handler its replies go to, and counts what the
 * user does on the DVR screens (time on each page, events, saves).
 */
public class StatisticsManager {
    public static final int MSG_VIDEO_LIST = 3;
    public static final int MSG_LOCK = 17;
    public static final int MSG_DELETE = 18;
    public static final int MSG_UNLOCK = 20;
    public static final int MSG_TIME_TREE = 1;
    public static final int MSG_PHOTO_LIST = 25;
    public static final int MSG_LOCKED_LIST = 57;
    public static final int MSG_DATE_LIST = 72;
    /** Dash-cam settings, by the codes of their replies in DvrMessageHandler. */
    public static final int MSG_SET_CYCLE = 33;
    public static final int MSG_SD_FREE = 35;
    public static final int MSG_CYCLE = 39;
    /**
     * The record and mirror codes both ask and set; the set forms only add a status field.
     */
    public static final int MSG_RECORD_STATUS = 50;
    public static final int MSG_MIRROR_STATUS = 53;

    /**
     * An eager singleton, so getInstance never returns null and needs no lock.
     */
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    /**
     * Both fields are public and set from outside. Every send checks msgCenter, but getDvrHandler
     * returns null until setMessageHandler has run.
     */
    public WifiMsgCenter msgCenter;
    public DvrMessageHandler2 messageHandler;
    /**
     * pageTimes holds each page's total under its name and a start time under the name plus
     * ".start". counters maps a key such as event.5 to its count.
     */
    private final Map<String, Long> pageTimes = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void setMsgCenter(WifiMsgCenter msgCenter) {
        this.msgCenter = msgCenter;
    }

    public void setMessageHandler(DvrMessageHandler2 handler) {
        this.messageHandler = handler;
    }

    /** The handler the dash-cam's replies are posted to. */
    public DvrMessageHandler2 getDvrHandler() {
        return messageHandler;
    }

    /* ---- requests to the dash-cam ---- */

    /**
     * Asks for count videos after startName (empty for the newest); every caller passes order 2
     * (the pages go from the newest back).
     */
    public boolean requestVideoList(String startName, int count, int order) {
        // A null start becomes an empty string, so the frame always carries start. Example:
        // msg_type 3, start "", count 20, order 2.
        return send(MSG_VIDEO_LIST, "start", startName == null ? "" : startName, "count", count, "order", order);
    }

    /** The video tab's list of all videos (locked or not). */
    public boolean requestAllVideos(String startName, int count, int order) {
        // Sends exactly the frame requestVideoList sends.
        return requestVideoList(startName, count, order);
    }

    /** The locked videos (replies 56 and 57). */
    public boolean requestLockedVideos(String startName, int count, int order) {
        return send(MSG_LOCKED_LIST, "start", startName == null ? "" : startName, "count", count, "order", order);
    }

    /** The picture tab's list (replies 24 and 25). */
    public boolean requestList(String startName, int count, int order) {
        return send(MSG_PHOTO_LIST, "start", startName == null ? "" : startName, "count", count, "order", order);
    }

    /** The files of one date (yyyyMMdd, with _HH for one hour); listType 1 videos, 2 pictures (replies 70/71 and 72). */
    public boolean requestDateVideos(byte listType, String date) {
        // A null date becomes an empty string, so the frame carries msg_type 72, list_type and
        // date.
        return send(MSG_DATE_LIST, "list_type", listType, "date", date == null ? "" : date);
    }

    public boolean requestListByDate(byte listType, String date) {
        return requestDateVideos(listType, date);
    }

    /** The dates and hours that have files (a JSON time tree of msg_type 1); listType 1 videos, 2 pictures. */
    public boolean requestTimeTree(byte listType) {
        // list_type is the only field besides msg_type; msg_type 1 with list_type 2 asks about
        // pictures.
        return send(MSG_TIME_TREE, "list_type", listType);
    }

    public boolean requestFileType(byte listType) {
        return requestTimeTree(listType);
    }

    /** How the user went to join the dash-cam's Wi-Fi (8 from a DVR tab). */
    public void setConnectType(int type) {
        // Sends nothing to the dash-cam; it only increments a counter such as connect_type.8.
        count("connect_type." + type);
    }

    public boolean lockVideo(String name) {
        // Names are sent as given, without the list requests' null-to-empty mapping, so a null
        // name leaves the name field out of the frame.
        return send(MSG_LOCK, "name", name);
    }

    public boolean unlockVideo(String name) {
        return send(MSG_UNLOCK, "name", name);
    }

    public boolean deleteDeviceVideo(String name) {
        return send(MSG_DELETE, "name", name);
    }

    /* ---- the mobile process's DvrInstruction acts (DvrPortController), as DvrWrapper names them ---- */

    /** Act -1: opens the DVR home page with the device and the tab to show. */
    public void startDvrHomePage(String mac, String tuc, int startType, boolean lockSupport, int defaultTab) {
        // Starts the activity from ConfigSource's context and sends nothing to the dash-cam.
        DvrHomeActivity.start(ConfigSource.getContext(), mac, tuc, startType, lockSupport, defaultTab);
    }

    /** Act 1: asks for the record cycle. */
    public boolean requestCirculatePeriod() {
        // A request without pairs sends a frame with msg_type alone.
        return send(MSG_CYCLE);
    }

    /** Act 2: asks for the record status. */
    public boolean requestRecordStatus() {
        return send(MSG_RECORD_STATUS);
    }

    /** Act 3: asks for the mirror status. */
    public boolean requestMirrorStatus() {
        return send(MSG_MIRROR_STATUS);
    }

    /** Act 4: sets the record status. */
    public boolean setRecordStatus(int status) {
        // Differs from requestRecordStatus only by the status field.
        return send(MSG_RECORD_STATUS, "status", status);
    }

    /** Act 5: sets the mirror status. */
    public boolean setMirrorStatus(int status) {
        return send(MSG_MIRROR_STATUS, "status", status);
    }

    /** Act 6: sets the record cycle; the reply (33) goes back as DvrResponse code 2. */
    public boolean setCirculatePeriod(int period) {
        return send(MSG_SET_CYCLE, "period", period);
    }

    /** Act 7: asks for the SD card's free space. */
    public boolean requestSdCardFree() {
        return send(MSG_SD_FREE);
    }

    /** Act 9: the shortcut list that saves the newest videos to the album; msg is the instruction. */
    public void shortcutDownloadAndSave(String msg) {
        DvrShortcutDownloadActivity.start(ConfigSource.getContext(), msg);
    }

    /** Act 10: the same list in lock mode. */
    public void shortcutLockVideo(String msg) {
        // This and shortcutDownloadAndSave open the same activity with the same argument, so the
        // two modes can differ only through msg.
        DvrShortcutDownloadActivity.start(ConfigSource.getContext(), msg);
    }

    /** Deletes a downloaded video from the cache; DeleteEvent carries deleteCacheFile's code. */
    public void deleteCachedVideo(String name) {
        // deleteCacheFile runs on the caller's thread before the event is posted.
        EventBus.getDefault().post(new DeleteEvent(1, FileAssistant.INSTANCE.deleteCacheFile(name)));
    }

    /**
     * Pairs are read as key, value, key, value, and each key must be a String. Example: send(17,
     * "name", "a.mp4") builds msg_type 17 with name a.mp4.
     */
    private boolean send(int msgType, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_type", msgType);
            // The bound i + 1 < length skips a trailing key that has no value, so three items give
            // one pair.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            reportError("dvr request " + msgType + ": " + e.getMessage());
            return false;
        }
        // Until the Wi-Fi service sets msgCenter, a request returns false and counts an error
        // instead of throwing.
        if (msgCenter == null) {
            reportError("dvr request " + msgType + " before the Wi-Fi service ran");
            return false;
        }
        // The result is whatever sendDvr returns; the dash-cam's reply comes later through
        // messageHandler.
        return msgCenter.sendDvr(CommandPacketBuilder.wrapJsonPacket(json));
    }

    /** A dash-cam result for the mobile process (DvrWrapper.handleDvrResponse reads it as JSON). */
    public void handleResponse(DvrResponse response) {
        // Both the message center and its mobileService binder must exist; otherwise the response
        // is dropped and an error is counted.
        if (msgCenter == null || msgCenter.mobileService == null) {
            reportError("dvr response " + response.getCode() + " before the Wi-Fi service was bound");
            return;
        }
        try {
            // Sends the whole DvrResponse as Gson JSON in UTF-8 on the DVR port, with its code
            // alongside. On a RemoteException the response is lost and only logged.
            msgCenter.mobileService.notifyData(OtaChannel.PORT_DVR, 1, response.getCode(),
                    new Gson().toJson(response).getBytes(StandardCharsets.UTF_8));
        } catch (RemoteException e) {
            reportError("dvr response " + response.getCode() + ": " + e.getMessage());
        }
    }

    /* ---- where downloads go ---- */

    public String getDownloadDir() {
        // getDownloadDir and getVideoDir return the same cache path.
        return FileAssistant.INSTANCE.getCachePath();
    }

    /** Downloaded videos are the phone's local DVR videos. */
    public String getVideoDir() {
        return FileAssistant.INSTANCE.getCachePath();
    }

    /* ---- usage statistics ---- */

    public synchronized void onPageStart(String page) {
        // The start time is stored under a key separate from the page's total, so getPageTime
        // never reports it.
        pageTimes.put(page + ".start", System.currentTimeMillis());
    }

    /** Adds duration ms to the page's total time. */
    public synchronized void onPageEnd(String page, long duration) {
        Long total = pageTimes.get(page);
        // Totals accumulate across visits: 1000 ms and then 500 ms give 1500. A page that was
        // never ended reads 0.
        pageTimes.put(page, (total == null ? 0L : total) + duration);
    }

    public synchronized long getPageTime(String page) {
        Long total = pageTimes.get(page);
        return total == null ? 0L : total;
    }

    /**
     * onEvent and record use different prefixes, so the same number is counted separately under
     * event.N and record.N.
     */
    public void onEvent(int event) {
        count("event." + event);
    }

    public void record(int event) {
        count("record." + event);
    }

    public void onVideoSaved(String name) {
        count("video_saved");
    }

    public void recordVideoList(List list) {
        count("video_list");
    }

    public void recordOfflineVideoList(List list) {
        count("offline_video_list");
    }

    public void recordLockedVideo(String name) {
        count("locked");
    }

    public void recordUnlockedVideo(String name) {
        count("unlocked");
    }

    public void recordPhotoCapture() {
        count("photo_capture");
    }

    public synchronized int getCount(String key) {
        Integer n = counters.get(key);
        return n == null ? 0 : n;
    }

    private synchronized void count(String key) {
        // count holds the lock and calls getCount, which takes the same lock again; Java monitors
        // are reentrant, so this does not block.
        counters.put(key, getCount(key) + 1);
    }

    /**
     * Not synchronized itself; the counter update goes through count, which is.
     */
    public void reportError(String message) {
        LogWrapper.e("StatisticsManager", message);
        count("error");
    }
}
