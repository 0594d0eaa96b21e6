/*
 * Builds small JSON objects that describe app analytics events and passes each one to
 * Analytics2.getInstance().addLog. Install and start events sit under "app", navigation sessions
 * under "navi" and page stays under "pagestay". Clicks, page views and the record methods log a
 * flat object with one key. The nested builders only print a JSONException and still log the
 * object, while the record methods rethrow it unchecked and log nothing. The remaining methods
 * pass ids, flushing, crash-log upload and release on to the same singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

  public static final String KEY_TYPE = "type";
  public static final String KEY_TIME = "time";
  public static final String KEY_NAME = "name";
  public static final String KEY_EVENT = "event";
  public static final String KEY_VERSION = "version";

  /**
   * Top-level keys that wrap the nested objects: "app" holds install and start events, and "navi"
   * holds navigation sessions.
   */
  public static final String KEY_APP = "app";
  public static final String KEY_NAVI = "navi";

  /**
   * Values of the "event" field, or, for pageview, pagestay and click, the single top-level key of
   * a flat event.
   */
  public static final String EVENT_PAGE_VIEW = "pageview";
  public static final String EVENT_PAGE_STAY = "pagestay";
  public static final String EVENT_CLICK = "click";
  public static final String EVENT_EXIT = "exit";
  public static final String EVENT_INSTALL = "install";
  public static final String EVENT_START = "start";

  /**
   * Logs {"app": {"event": "install", "version": version}}. If a put fails, the exception is
   * printed and the object, possibly still empty, is logged anyway.
   */
  public static void reportInstall(String version) {
    JSONObject event = new JSONObject();
    JSONObject key = new JSONObject();
    try {
      key.put(KEY_EVENT, EVENT_INSTALL);
      key.put(KEY_VERSION, version);
      event.put(KEY_APP, key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics2.getInstance().addLog(event);
  }

  /**
   * Same shape and failure handling as reportInstall, without a version field.
   */
  public static void reportAppStart() {
    JSONObject event = new JSONObject();
    JSONObject key = new JSONObject();
    try {
      key.put(KEY_EVENT, EVENT_START);
      event.put(KEY_APP, key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics2.getInstance().addLog(event);
  }

  /**
   * A navigation session: flag 0 for a part shown on the navigation screen (until it paused), 1 for
   * the whole session; the time in ms and the session's start time.
   */
  public static void trackNaviSession(int flag, long time, long startTime) {
    // The start time goes under the literal key "start" (EVENT_START), and all three values are
    // stored as passed, with none of the seconds conversion that reportNavigation does.
    JSONObject event = new JSONObject();
    JSONObject key = new JSONObject();
    try {
      key.put(KEY_TYPE, flag);
      key.put(KEY_TIME, time);
      key.put(EVENT_START, startTime);
      event.put(KEY_NAVI, key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics2.getInstance().addLog(event);
  }

  /** A named user action, sent as a click event. */
  public static void track(String name) {
    reportClick(name);
  }

  /** The name the home, quick panel and projection screens use for {@link #track}. */
  public static void onEvent(String name) {
    track(name);
  }

  /** The name the ride screens use for {@link #track}. */
  public static void trackEvent(String name) {
    track(name);
  }

  /** The name the device settings use for {@link #track}. */
  public static void logEvent(String name) {
    track(name);
  }

  /**
   * Flat event {"click": name}; all of the track aliases end here.
   */
  public static void reportClick(String name) {
    recordString(EVENT_CLICK, name);
  }

  /**
   * A JSONException here is rethrown as a RuntimeException, so the caller sees it and no event
   * reaches addLog.
   */
  public static void recordInt(String key, int value) {
    JSONObject event = new JSONObject();
    try {
      event.put(key, value);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    Analytics2.getInstance().addLog(event);
  }

  public static void recordLong(String key, long value) {
    JSONObject event = new JSONObject();
    try {
      event.put(key, value);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    Analytics2.getInstance().addLog(event);
  }

  /**
   * Android's JSONObject removes the key when the value is null, so a null value logs an empty
   * object.
   */
  public static void recordString(String key, String value) {
    JSONObject event = new JSONObject();
    try {
      event.put(key, value);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    Analytics2.getInstance().addLog(event);
  }

  public static void reportNavigation(int type, long time, long openTime) {
    JSONObject event = new JSONObject();
    JSONObject key = new JSONObject();
    try {
      key.put(KEY_TYPE, type);
      // Converts milliseconds to whole seconds by truncating, and raises 0 to 1 so a short session
      // still counts: 450 gives 1 and 2500 gives 2.
      key.put(KEY_TIME, time / 1000 == 0 ? 1 : time / 1000);
      // The start time is truncated to seconds with no minimum, unlike the duration above.
      key.put("start", openTime / 1000);
      event.put(KEY_NAVI, key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics2.getInstance().addLog(event);
  }

  public static void reportPageStay(String name, long time) {
    JSONObject event = new JSONObject();
    JSONObject key = new JSONObject();
    try {
      key.put(KEY_NAME, name);
      // Same rounding as reportNavigation: 999 ms is stored as 1, and 61000 ms as 61.
      key.put(KEY_TIME, time / 1000 == 0 ? 1 : time / 1000);
      event.put(EVENT_PAGE_STAY, key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics2.getInstance().addLog(event);
  }

  /**
   * Flat event {"pageview": name}, built through recordString, so it shares that method's
   * exception rule.
   */
  public static void reportPageView(String name) {
    recordString(EVENT_PAGE_VIEW, name);
  }

  public static void sendNow() {
    // Flushes with no completion listener: the start's listener sends from its own callback.
    Analytics2.getInstance().flush(null);
  }

  /**
   * Ids go to Analytics2 as decimal strings, for example 42 as "42".
   */
  public static void setUserId(int userId) {
    Analytics2.getInstance().setUserId(String.valueOf(userId));
  }

  public static void setAppId(int appId) {
    Analytics2.getInstance().setAppId(String.valueOf(appId));
  }

  /**
   * Packs the external cache path, the device model and OS release from Build, and the caller's
   * values into a CrashReport, then hands it with the listener to Analytics2.upload. A null
   * deviceName becomes the string "null". Needs the external cache directory to exist, because its
   * path is read with no null check.
   */
  public static void uploadLog(
      Context context, String host, String appId, String appKey, String deviceName, String version,
      Analytics2.CompletionListener listener) {
    CrashReport input = new CrashReport(context, context.getExternalCacheDir().getAbsolutePath(),
        host, appId, appKey, String.valueOf(deviceName), Build.MODEL, Build.VERSION.RELEASE,
        version);
    Analytics2.getInstance().upload(input, listener);
  }

  public static void shutdown() {
    Analytics2.getInstance().release();
  }
}
