/*
 * Runs as a notification listener that forwards posted notifications and media-session changes to
 * the currently selected connected device. Each posted notification goes through
 * handleNotification, which needs a logged-in account, drops repeats by their when timestamp and
 * system SMS "running" notices, then sends SMS-app notifications as SMS messages and others as
 * notification messages with a scaled app icon. On creation it registers for active media sessions
 * and attaches one shared MediaController.Callback to each controller. Track changes are sent and
 * cached in the static latestData, which sendNotifyData can resend to a given device while
 * playback is active.
 */
package com.cytefen.thinkride.ft.notification;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunctionManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ConnectHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceLog;
import unnamed.DeviceMessageBuilder;
import unnamed.GlobalData;
import unnamed.PlaybackChecker;
import unnamed.SqDevice;

public class MyNotificationListenerService extends NotificationListenerService {

    private static final String TAG = MyNotificationListenerService.class.getSimpleName();

    /**
     * Last music-info message sent; static so sendNotifyData can reach it without an instance. It
     * is cleared on create, on destroy and after session registration, so until the next track
     * change there is nothing to resend.
     */
    private static volatile JSONObject latestData = null;

    /**
     * Time of the last music-info send, shared by all controllers through the single callback;
     * together with minInterval it forms the resend window in onMetadataChanged.
     */
    private static long lastSentTime = 0L;
    /**
     * An unchanged track is re-sent only once this much time has passed since lastSentTime, e.g. a
     * repeat 6000 ms later goes out, one 3000 ms later does not.
     */
    private static long minInterval = 5000L; // 单位毫秒
    /**
     * Holds the when timestamp of the last handled notification rather than an id; a notification
     * whose when equals it is treated as a duplicate, and -1 means none handled yet.
     */
    private long lastNotificationId = -1L;

    /**
     * Controllers from the latest active-session snapshot, replaced wholesale on each change;
     * onDestroy unregisters the callback from these.
     */
    private List<MediaController> activeControllers;
    /**
     * Single callback instance shared by every controller, created lazily on the first refresh
     * that has a controller.
     */
    private MediaController.Callback callback;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;

    @Override
    public void onCreate() {
        // A failure in super.onCreate is swallowed so the media-session registration below still
        // runs.
        try {
            super.onCreate();
        } catch (Exception e) {
            // ignore
        }
        latestData = null;
        LogWrapper.e(TAG, "启动服务::通知监听");
        // Getting active sessions for this listener component requires notification-listener
        // access; any failure is ignored and the service then runs without media updates.
        try {
            registerMediaSessionManager(getApplicationContext());
        } catch (Exception e) {
            // ignore
        }
        DeviceLog.log(TAG + " " + "onCreate");
    }

    @Override
    public void onDestroy() {
        latestData = null;
        LogWrapper.e(TAG, "onDestroy!!!");
        try {
            // Detach the sessions listener and the shared callback from each controller before
            // teardown, so the system stops delivering updates to this instance.
            if (sessionsListener != null) {
                ((MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE)).removeOnActiveSessionsChangedListener(sessionsListener);
            }
            synchronized (this) {
                if (activeControllers != null && callback != null) {
                    for (MediaController c : activeControllers) c.unregisterCallback(callback);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            super.onDestroy();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Both posted overloads route to handleNotification and discard its exceptions, so one
     * malformed notification cannot stop the listener.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            handleNotification(sbn);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        try {
            handleNotification((sbn));
        } catch (Exception ignore) {
        }
    }

    /**
     * Removals are ignored; notifications are only forwarded when posted.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        super.onNotificationRemoved(statusBarNotification, rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(statusBarNotification, rankingMap, reason);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogWrapper.d(TAG, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        LogWrapper.d(TAG, "onListenerConnected: ");
        DeviceLog.log(TAG + " " + "onListenerConnected");
    }

    /**
     * Filters, then forwards one notification. The duplicate and SMS-running checks run before
     * lastNotificationId is updated, so a filtered running notice never becomes the dedupe key.
     * SMS-app notifications leave early and skip the device and icon steps.
     */
    public final void handleNotification(StatusBarNotification statusBarNotification) {
        if (!AccountManager.isLoggedIn()) {
            return;
        }

        Notification notification = statusBarNotification.getNotification();
        if (notification == null) {
            return;
        }
        final Bundle extras = notification.extras;
        String notificationPkg = statusBarNotification.getPackageName();
        // An absent title or text falls back to an empty string before trimming.
        String notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString().trim();
        String notificationText = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString().trim();

        DeviceLog.log(TAG + " getNotifyData " + " " + notificationPkg + " | " + notificationTitle + " | " + notificationText);

        // 获取通知的when时间
        long when = DateTimeUtils.getNotificationWhen(notification);
        // Duplicate detection compares timestamps only, e.g. a re-post of an updated notification
        // that keeps the same when value is dropped.
        if (lastNotificationId == when || isSmsRunningNotice(notification, notificationPkg, notificationTitle, notificationText)) {
            return;
        }
        lastNotificationId = when;

        // 先过滤这些方向控制符号
        notificationTitle = stripBidiControls(notificationTitle);
        notificationText = stripBidiControls(notificationText);

        LogWrapper.d(TAG, " ----------------------------------------");
        LogWrapper.d(TAG, "【包名】" + notificationPkg);
        LogWrapper.d(TAG, "【标题】" + notificationTitle);
        LogWrapper.d(TAG, "【内容】" + notificationText);
        LogWrapper.d(TAG, "【时间】" + when);

        // SMS-app notifications bypass the running-text filter and the selected-device check
        // below.
        if (DeviceMessageBuilder.isMmsPackage(notificationPkg)) {
            // 短信
            ConnectHelper.sendToSelected(DeviceMessageBuilder.mmsMessage(notificationTitle, notificationText, when));
            return;
        }

        // Skips any notification whose text is a substring of the localized running string; an
        // empty text is contained in every string, so notifications with no text also stop here.
        if (getString(R.string.running).contains(notificationText)) {
            // 过滤正在运行
            return;
        }

        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }

        // Devices flagged as small system get no icon; otherwise the app icon is fetched and
        // passed through scaleIcon.
        Bitmap iconBitmap = DeviceFunctionManager.get(device.getKey()).isSmallSystem()
                ? null : AppUtil.getAppIcon(getApplicationContext(), notificationPkg);
        iconBitmap = scaleIcon(iconBitmap);

        ConnectHelper.sendToSelected(DeviceMessageBuilder.notificationMessage(
                notificationPkg, AppUtil.getApplicationNameByPackageName(getApplicationContext(), notificationPkg),
                notificationTitle, notificationText, iconBitmap, when));
    }

    /**
     * Returns the source untouched when both sides fit in 218 px, otherwise stretches it to
     * exactly 218x218 without keeping the aspect ratio, e.g. 512x256 becomes 218x218, not 218x109.
     * A null source stays null.
     */
    public final Bitmap scaleIcon(Bitmap src) {
        if (src == null) {
            return null;
        }

        int targetMaxWidth = 218;
        int targetMaxHeight = 218;

        if (src.getWidth() <= targetMaxWidth && src.getHeight() <= targetMaxHeight) {
            return src;
        }

        return Bitmap.createScaledBitmap(src, targetMaxWidth, targetMaxHeight, false);
    }

    /**
     * True only on API 26 or later for an SMS-package notification with the exact system running
     * title, one of two fixed body texts and the Mms_Default channel; channel ids exist only from
     * API 26, so below that it returns false.
     */
    public final boolean isSmsRunningNotice(Notification notification, String notificationPkg, String notificationTitle, String notificationText) {
        if (Build.VERSION.SDK_INT < 26) return false;
        if (DeviceMessageBuilder.isMmsPackage(notificationPkg)) {
            if (TextUtils.equals(notificationTitle, "“短信”正在运行")
                    && (TextUtils.equals(notificationText, "点按即可了解详情或停止应用。")
                    || TextUtils.equals(notificationText, "可能导致系统卡顿，降低待机时间，点按关闭"))) {
                if (TextUtils.equals(notification.getChannelId(), "Mms_Default")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the Unicode bidirectional isolate marks (U+2066 to U+2069) and embedding/override
     * marks (U+202A to U+202E), so the device receives the text without these invisible
     * characters.
     */
    public final String stripBidiControls(String s) {
        String[] ctrl = {
                "\u2066", "\u2067", "\u2068", "\u2069",
                "\u202A", "\u202B", "\u202C", "\u202D", "\u202E"
        };
        for (String c : ctrl) s = s.replace(c, "");
        return s;
    }

    /**
     * Resends the cached music info to the device with the given mac, only when an app context
     * exists, playback is reported active and a track has been cached; otherwise nothing is sent.
     */
    public static void sendNotifyData(String mac) {
        if (GlobalData.getAppContext() == null) {
            return;
        }

        if (PlaybackChecker.isPlaying()) {
            if (latestData != null) {
                ConnectHelper.getInstance().sendMessageTo(mac, latestData);
            }
        } else {
            LogWrapper.e(TAG, "未播放");
        }
    }

    /**
     * Listens for active-session changes scoped to this listener component, then seeds
     * activeControllers with the sessions already active so callbacks attach without waiting for
     * the first change.
     */
    public void registerMediaSessionManager(Context context) {
        LogWrapper.d(TAG, "registerMediaSessionManager");
        MediaSessionManager mSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName componentName = new ComponentName(context, MyNotificationListenerService.class);
        sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(@Nullable List<MediaController> controllers) {
                synchronized (this) {
                    activeControllers = controllers;
                    refreshMediaCallbacks();
                }
            }
        };
        mSessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
        synchronized (MyNotificationListenerService.this) {
            activeControllers = mSessionManager.getActiveSessions(componentName);
            refreshMediaCallbacks();
        }
        latestData = null;
    }

    /**
     * Attaches the shared callback to each controller in the current snapshot. Each refresh
     * unregisters and then re-registers it, so controllers kept from the previous snapshot are
     * handled the same way as new ones.
     */
    public final void refreshMediaCallbacks() {
        if (activeControllers == null) {
            return;
        }
        for (MediaController c : activeControllers) {
            if (callback == null) {
                callback = new MediaController.Callback() {
                    // Hash of the last music-info JSON sent; reset to -1 when no message could be
                    // built from the metadata.
                    private int lastHash = -1;

                    @Override
                    public void onMetadataChanged(MediaMetadata metadata) {
                        if (metadata == null) {
                            return;
                        }

                        String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                        String singer = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                        String albumArtist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                        String albumName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                        String author = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);

                        // A non-empty author overrides the artist as the singer sent to the
                        // device.
                        if (!TextUtils.isEmpty(author)) {
                            // 歌手
                            singer = author;
                        }

                        JSONObject jsonObject = DeviceMessageBuilder.musicInfoMessage(title, singer, albumName, "");
                        if (jsonObject == null) {
                            lastHash = -1;
                            return;
                        }

                        long currentTime = System.currentTimeMillis();
                        long timeDiff = currentTime - getLastSentTime();

                        int hash = jsonObject.toString().hashCode();
                        // Sends when the track text changed or the resend window has expired, e.g.
                        // the same hash with lastSentTime 2000 ms ago is skipped, but 5000 ms ago
                        // it is sent again. lastSentTime is static, so a send from any controller
                        // restarts the window.
                        if (hash != lastHash || timeDiff >= getMinInterval()) {
                            lastHash = hash;
                            setLastSentTime(currentTime);
                            setLatestData(jsonObject);
                            ConnectHelper.sendToSelected(jsonObject);
                        }
                    }

                    @Override
                    public void onPlaybackStateChanged(PlaybackState state) {
                        if (state == null) {
                            return;
                        }
                        // Only STATE_PLAYING counts as playing; paused, buffering and every other
                        // state are sent as 0.
                        boolean isPlaying = state.getState() == PlaybackState.STATE_PLAYING;
                        LogWrapper.d(TAG, "MediaController.Callback onPlaybackStateChanged isPlaying: " + isPlaying);
                        ConnectHelper.getInstance().sendToSelected(DeviceMessageBuilder.musicStatusMessage(isPlaying ? 1 : 0));
                    }
                };
            }
            c.unregisterCallback(callback);
            c.registerCallback(callback);
        }
    }

    /**
     * Static accessors let the anonymous callback read and update the shared send state; the
     * setters return the assigned value.
     */
    private static long getMinInterval() {
        return minInterval;
    }

    private static long getLastSentTime() {
        return lastSentTime;
    }

    private static long setLastSentTime(long lastSentTime) {
        return MyNotificationListenerService.lastSentTime = lastSentTime;
    }

    private static JSONObject setLatestData(JSONObject latestData) {
        return MyNotificationListenerService.latestData = latestData;
    }
}
