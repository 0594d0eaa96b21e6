/*
 * Foreground Android service that keeps a speech recognizer running. Other components drive it
 * through sendIntent, which starts the service with an int action and optional string data, but
 * only when RECORD_AUDIO is granted. onStartCommand first promotes the service to the foreground.
 * Then action 0 starts recognition, 1 passes the data to the dispatcher's speak, 2 calls
 * setCarNaviActive, and 3 tears everything down and starts again. The ready flag, set when the
 * recognizer reports code 0, makes later start requests return early.
 */
package com.cytefen.thinkride.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.AppContext;
import unnamed.DebugLogger;
import unnamed.EventDispatcher;
import unnamed.AudioSource;
import unnamed.ErrorHandler;
import unnamed.RecognizerConfig;
import unnamed.RecognizerHelper;
import unnamed.PermissionChecker;
import unnamed.ResultParser;

/**
 * 后台语音助手服务
 */
public class AsrService extends Service {

    /**
     * Volatile so that a write made in the recognizer callback is seen by whichever thread next
     * checks it.
     */
    public volatile boolean ready = false;
    public volatile EventDispatcher eventDispatcher;

    /**
     * Double-checked lazy creation. The volatile field makes the published dispatcher visible to
     * other threads. The lock is the class object, so it is shared by every instance.
     */
    public EventDispatcher getEventDispatcher() {
        if (eventDispatcher == null)
            synchronized (EventDispatcher.class) {
                if (eventDispatcher == null)
                    eventDispatcher = AppContext.getApiService().makeEventDispatcher(getApplication());
            }
        return eventDispatcher;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only ever started with intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogWrapper.e("ArsService", "启动服务::语音助手");
    }

    /**
     * 启动应用通知
     */
    public final void startForegroundNotice() {
        // From Android 11 on, the microphone foreground type is declared so the service may keep
        // recording while it runs in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(AppContext.notificationId,
                    AppContext.getInstance().createNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(AppContext.notificationId, AppContext.getInstance().createNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before any branch, including a null intent, because a service started through
        // startForegroundService must call startForeground promptly or the system stops it.
        startForegroundNotice();
        // START_STICKY restarts deliver a null intent. In that case only the notification is
        // restored, and recognition is not restarted here.
        if (intent == null) {
            DebugLogger.log(this.getClass().getSimpleName() + "intent null");
        } else {
            // Defaults to 0, so an intent without an "action" extra starts recognition.
            int action = intent.getIntExtra("action", 0);
            String data = intent.getStringExtra("data");
            DebugLogger.log(this.getClass().getSimpleName() + "_action:" + action + "_data:" + data);
            if (action == 0) {
                startRecognition();
            } else if (action == 1) {
                // Actions 1 and 2 do nothing until a dispatcher exists, which happens once
                // startRecognition has run.
                if (eventDispatcher != null) {
                    eventDispatcher.speak(data);
                }
            } else if (action == 2) {
                if (eventDispatcher != null) {
                    // True only when no data string was sent; any non-null string, even an empty
                    // one, passes false.
                    eventDispatcher.setCarNaviActive(data == null);
                }
            } else if (action == 3) {
                // Order matters here. ready is cleared so startRecognition does not return early,
                // and eventDispatcher is nulled so getEventDispatcher builds a fresh one.
                RecognizerHelper.release();
                ready = false;
                if (eventDispatcher != null) {
                    eventDispatcher.unregisterEventBus();
                }
                eventDispatcher = null;
                startRecognition();
            }
        }

        // Asks the system to recreate the service after it is killed, which delivers the null
        // intent handled above.
        return Service.START_STICKY;
    }

    public static void sendAction(Context context, int action) {
        sendIntent(context, action, null);
    }

    public static void stopAsrService(Context context) {
        Intent intent = new Intent(context, AsrService.class);
        context.stopService(intent);
    }

    /**
     * Without RECORD_AUDIO this silently does nothing. Exceptions from starting the service are
     * printed and swallowed, so the caller gets no failure signal.
     */
    public static void sendIntent(final Context context, final int action, final String data) {
        String permission = android.Manifest.permission.RECORD_AUDIO;
        if (PermissionChecker.hasPermission(context, permission)) {
            Intent intent = new Intent(context, AsrService.class);
            intent.putExtra("action", action);
            intent.putExtra("data", data);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        DebugLogger.log("AsrService onDestroy");
        // The notification is cancelled, then the same cleanup as action 3 runs, except that
        // recognition is not restarted.
        AppUtil.cancelNotification(getApplicationContext(), AppContext.notificationId);
        super.onDestroy();
        ready = false;
        if (eventDispatcher != null) {
            eventDispatcher.unregisterEventBus();
        }
        eventDispatcher = null;
        RecognizerHelper.release();
    }

    /**
     * Synchronized on the service, and returns at once while ready is true. ready only becomes
     * true in the callback, after the recognizer reports success.
     */
    public synchronized void startRecognition() {
        if (ready) return;
        // Language code 1 for an English locale, otherwise 0.
        int language = LocaleUtils.isEnglishLocale(this) ? 1 : 0;
        LogWrapper.e("ArsService", "语言环境::" + language);
        final EventDispatcher dispatcher = getEventDispatcher();
        final RecognizerConfig config = new RecognizerConfig.Builder()
                .setDispatcher(dispatcher)
                .setEventDispatcher(dispatcher)
                .setAudioSource(new AudioSource())
                .setResultParser(new ResultParser())
                .setOffline(false)
                .setLanguage(language)
                .build();
        RecognizerHelper.startRecognizer(getApplicationContext(), config, this::onRecognizerCallback, new ErrorHandler() {
            @Override
            public void handleError(String msg) {
                DebugLogger.log("AsrService recognizer error: " + msg);
            }
        });
    }

    /**
     * Any non-zero code leaves ready false, so a later action 0 tries again.
     */
    private void onRecognizerCallback(int resultCode, String errorMessage) {
        if (resultCode == 0) {
            ready = true;
        }
    }

}
