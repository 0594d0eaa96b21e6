/*
 * Bound service that runs phone-to-display projection: prepareProjection builds a
 * ProjectionEncoder whose startEncoder yields the Display that a ProjectionScreen is placed on,
 * and startProjection runs an EncoderThread for it. EventBus events arrive on the main thread and
 * are turned into messages for a worker HandlerThread; its handleMessage waits for the OTA link by
 * retrying every 300 ms, then either rebuilds the screen on the main thread or starts projection.
 * A reconnect chains createScreen, updateScreenVisibility and a second message that starts
 * projection. encoder, display, screen, encoderThread and floating are shared between the worker
 * and main threads, and stopProjection ends by posting resetState, which drops the screen and
 * prepares a fresh encoder.
 */
package com.cytefen.thinkride.ft.projection.service;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.mobile.projection.event.ProjectionConnectionChangeEvent;
import com.cytefen.thinkride.ft.projection.ProjectionScreen;
import com.cytefen.thinkride.port.BaseService;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.ConfigManager;
import unnamed.DateTimeUtils;
import unnamed.DeviceModel;
import unnamed.EncoderThread;
import unnamed.ErrorEvent;
import unnamed.EventDispatcher;
import unnamed.GlobalData;
import unnamed.ISQSdk;
import unnamed.NaviCache;
import unnamed.OverlayPermissionDialog;
import unnamed.ProjectionCallback;
import unnamed.ProjectionCommandEvent;
import unnamed.ProjectionEncoder;
import unnamed.ProjectionEvent;
import unnamed.SqSdkImp;
import unnamed.WifiApEvent;

/**
 * <p>描述：手机投屏服务
 */
public class ProjectionService extends BaseService {
    public static final String TAG = "ProjectionService";
    /**
     * Started by startProjection and quit and released by stopProjection and by prepareProjection
     * before a new encoder is built.
     */
    public EncoderThread encoderThread;

    /**
     * Static flag read only by onWifiConnectCallback in this class, where it gates the encoder
     * check on a state 9 event.
     */
    public static boolean shouldAutoStart;

    /**
     * 是否处于全局
     */
    public boolean floating = false;

    public boolean hasNoScreen() {
        return screen == null;
    }

    @Override
    public void handleAction(String actionId) {
    }

    public class LocalBinder extends Binder {
        public ProjectionService getService() {
            // Return this instance of ProjectionService so clients can call public methods
            return ProjectionService.this;
        }
    }

    /**
     * One binder per service instance, returned for every bind.
     */
    public final LocalBinder binder = new LocalBinder();

    public ProjectionEncoder encoder;
    public ProjectionScreen screen;

    public DisplayManager displayManager;

    public Display display;


    /**
     * 工作线程
     */
    public Handler workerHandler;
    public HandlerThread handlerThread;
    public Handler mainHandler;

    /**
     * With arg1 0 this message leads to reconnectScreen; with arg1 1, sent only by
     * resumeScreenForProjection, it leads to startProjection.
     */
    private static final int MESSAGE_ON_PERMISSION_SUCCESS = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The thread must be started before getLooper is called, or no looper exists yet to bind
        // the worker handler to.
        handlerThread = new HandlerThread("ProjectionService Handler");
        handlerThread.start();
        mainHandler = new Handler(getMainLooper());

        // handleMessage is passed as the Handler callback and always returns true, so it alone
        // handles the worker's messages.
        workerHandler = new ServiceHandler(handlerThread.getLooper(), this::handleMessage);

        // When projection is enabled, a first message with arg1 0 is queued, which reconnects the
        // screen once the OTA link is up.
        if (ConfigManager.getInstance().isProjectionEnabled()) {
            floating = true;
            workerHandler.sendEmptyMessage(MESSAGE_ON_PERMISSION_SUCCESS);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events from queuing work while the service tears down.
        EventBus.getDefault().unregister(this);
        stopProjection();
        // Clearing all main-thread callbacks also drops the resetState that stopProjection just
        // posted, so no new encoder is prepared while the service is going away.
        mainHandler.removeCallbacksAndMessages(null);
        destroyScreen();
        if (handlerThread != null) {
            // quitSafely lets messages already due run before the looper ends; the handler fields
            // are then nulled so later guarded calls skip.
            handlerThread.quitSafely();
        }
        handlerThread = null;
        workerHandler = null;
        super.onDestroy();
        ISQSdk qsdk = SQSdk.getISQSdk();
        // The started flag is reset only when the SDK implementation is SqSdkImp.
        if (qsdk instanceof SqSdkImp) {
            ((SqSdkImp) qsdk).setProjectionStarted(false);
        }
    }

    /******************************************** Handle ****************************************/
    private static final int MSG_FORCE_STOP = 3;
    /**
     * Message code for a forced disconnect; the worker clears its whole queue and stops projection
     * on it.
     */
    private static final int MSG_FORCE_CONNECTION = 5;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectionConnectionChanged(ProjectionConnectionChangeEvent notifyEvent) {
        // Status 1 queues the permission message with arg1 0, which leads to a screen reconnect;
        // status 2 forces a disconnect; other values are ignored.
        int status = notifyEvent.getStatus();
        switch (status) {
            case 1:
                workerHandler.sendEmptyMessage(MESSAGE_ON_PERMISSION_SUCCESS);
                break;
            case 2:
                workerHandler.sendEmptyMessage(MSG_FORCE_CONNECTION);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectionEvent(ProjectionCommandEvent commandEvent) {
        // Only command 1 has an effect, clearing the navigating flag.
        if (commandEvent.getCommand() != 1) {
            return;
        }
        GlobalData.getInstance().setNavigating(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectCallback(ProjectionEvent event) {
        int what = event.getState();
        // State 3 stops projection; state 9 checks the encoder only when the device is allowed,
        // auto start is on and no screen exists yet.
        if (what == 3) {
            // wifi断开
            stopProjection();
        } else if (what == 9) {
            // wifi连接
            if (isDeviceAllowed() && shouldAutoStart) {
                if (screen == null) {
                    scheduleEncoderCheck();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiApEnable(WifiApEvent event) {
        throw null;
    }

    public static class ServiceHandler extends Handler {
        public ServiceHandler(@NonNull Looper looper, @Nullable Callback callback) {
            super(looper, callback);
        }
    }

    /**
     * Runs on the worker thread and always reports the message as handled.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FORCE_STOP:
                if (workerHandler != null) {
                    // A forced stop re-queues the permission message one second later rather than
                    // acting at once.
                    workerHandler.sendEmptyMessageDelayed(MESSAGE_ON_PERMISSION_SUCCESS, 1000);
                }
                break;
            case MESSAGE_ON_PERMISSION_SUCCESS:
                if (!ConfigManager.getInstance().isProjectionEnabled()) {
                    return true;
                }
                // Earlier pending copies are removed before re-sending, so only one retry waits at
                // a time; a link that comes up 1 s later is seen on the fourth retry, at 1200 ms.
                if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
                    if (workerHandler != null) {
                        workerHandler.removeMessages(MESSAGE_ON_PERMISSION_SUCCESS);
                        workerHandler.sendEmptyMessageDelayed(MESSAGE_ON_PERMISSION_SUCCESS, 300);
                    }
                    return true;
                }
                // sendEmptyMessage leaves arg1 at 0, so event-driven messages rebuild the screen
                // on the main thread, while the arg1 1 follow-up starts projection here on the
                // worker.
                if (msg.arg1 != 1) {
                    floating = true;
                    mainHandler.post(this::reconnectScreen);
                } else {
                    startProjection();
                }
                break;
            case MSG_FORCE_CONNECTION:
                // 占线 强制断开
                // 关闭导航
                NaviCache.clear();
                if (workerHandler != null) {
                    workerHandler.removeMessages(MESSAGE_ON_PERMISSION_SUCCESS);
                    // Clearing every pending message also drops queued retries and delayed
                    // forced-stop messages before projection is stopped.
                    workerHandler.removeCallbacksAndMessages(null);
                }
                stopProjection();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The order matters: the screen must exist before its visibility is set, and the closing
     * message with arg1 1 then starts the encoder thread.
     */
    private void reconnectScreen() {
        createScreen();
        updateScreenVisibility();
        resumeScreenForProjection();
    }

    /**
     * When floating is off any shown screen is dismissed; otherwise it is shown only if the
     * overlay permission is granted and it is not showing yet.
     */
    public final void updateScreenVisibility() {
        if (screen == null) return;
        if (!floating) {
            if (screen.isShowing()) {
                screen.dismiss();
            }
            return;
        }
        boolean granted = Settings.canDrawOverlays(this);
        if (!granted || screen.isShowing()) return;
        tryShowScreen();
    }

    /**
     * Any Throwable from show is swallowed, so a failed show leaves the screen hidden until a
     * later call tries again.
     */
    private void tryShowScreen() {
        try {
            screen.show();
        } catch (Throwable ignored) {
        }
    }

    private void resumeScreenForProjection() {
        if (workerHandler == null) return;
        Message message = workerHandler.obtainMessage(MESSAGE_ON_PERMISSION_SUCCESS);
        message.arg1 = 1;
        workerHandler.sendMessage(message);
    }

    /**
     * Compares the encoded size with the size expected for the first matching device model,
     * checked in the same order as checkEncoderSize; with no encoder it reports a mismatch.
     */
    public boolean isResolutionMismatch() {
        if (encoder != null) {
            if (DeviceModel.isSeedScreen()) {
                return encoder.getEncodedWidth() != 800 || encoder.getEncodedHeight() != 800;
            } else if (DeviceModel.isCompactScreen()) {
                return encoder.getEncodedWidth() != 800 || encoder.getEncodedHeight() != 640;
            } else if (DeviceModel.isBarScreen()) {
                return encoder.getEncodedWidth() != 480 || encoder.getEncodedHeight() != 800;
            } else if (DeviceModel.isTabletScreen()) {
                return encoder.getEncodedWidth() != ProjectionEncoder.TABLET_WIDTH || encoder.getEncodedHeight() != ProjectionEncoder.PAD_WIDTH;
            } else if (DeviceModel.isPadScreen()) {
                return encoder.getEncodedWidth() != ProjectionEncoder.PAD_WIDTH_ALT || encoder.getEncodedHeight() != ProjectionEncoder.PAD_HEIGHT_ALT;
            } else if (DeviceModel.isPhoneScreen()) {
                return encoder.getEncodedWidth() != ProjectionEncoder.PHONE_WIDTH || encoder.getEncodedHeight() != ProjectionEncoder.PHONE_HEIGHT;
            }
            return encoder.getEncodedWidth() != 1280 || encoder.getEncodedHeight() != 640;
        }
        return true;
    }


    /**
     * Returns without changes when the WiFi device link is down; otherwise any running encoder
     * thread is stopped before the device check, then the old encoder is stopped and replaced, and
     * the Display it returns is stored.
     */
    public void prepareProjection() {
        if (!DeviceWrapper.INSTANCE.isWiFiConnected()) {
            LogWrapper.e("检查投屏", "17818未连接");
            return;
        }
        LogWrapper.e("prepareProjectionScreen");
        if (encoderThread != null && encoderThread.isAlive()) {
            encoderThread.quit();
            encoderThread.release();
            encoderThread = null;
        }
        if (!isDeviceAllowed()) {
            AppLog.log("不允许投屏: " + DateTimeUtils.getCurrentTimeWithMillis());
            LogWrapper.e("检查投屏", "不允许投屏");
            Analytics.getInstance().report("mobile", "激活状态显示不允许投屏");
            return;
        }
        if (displayManager == null) {
            displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        }
        if (encoder != null) {
            encoder.stopEncoding();
            encoder = null;
        }
        encoder = new ProjectionEncoder(getApplicationContext(), displayManager);
        display = encoder.startEncoder();

        // The old screen was created on the previous display, so it is dismissed and dropped;
        // createScreen builds a new one later.
        if (screen != null) {
            screen.dismiss();
            screen.cancel();
            screen = null;
            LogWrapper.e("投屏", "清空屏幕");
        }

        AppLog.log("创建 encoder: " + DateTimeUtils.getCurrentTimeWithMillis() + "  " + encoder.getWidth() + "x" + encoder.getHeight());
    }

    /**
     * Called on the worker thread; the refresh is posted to the main thread, and a new encoder
     * thread starts only if none is alive. Without a screen it posts an event asking for the
     * overlay permission instead.
     */
    public final void startProjection() {
        if (screen != null) {
            mainHandler.post(this::refreshScreen);
            if (encoderThread == null || !encoderThread.isAlive()) {
                encoderThread = new EncoderThread(encoder);
                encoderThread.start();
            }
        } else {
            EventBus.getDefault().post(new OverlayPermissionDialog());
        }
    }

    private void refreshScreen() {
        // The screen can be cleared between the post and this run, which is reported as ErrorEvent
        // 200.
        if (screen == null) {
            EventBus.getDefault().post(new ErrorEvent(200));
            return;
        }
        screen.refresh();
    }

    public final void stopProjection() {
        try {
            // The thread is quit and released before its reference is cleared; stopEncoding is what
            // stops the output.
            if (encoderThread != null) {
                encoderThread.quit();
                encoderThread.release();
            }
            encoderThread = null;
            if (encoder != null) {
                encoder.stopEncoding();
            }

            // The reset runs on the main thread, where the screen is shown and dismissed;
            // exceptions before it are logged, not rethrown.
            mainHandler.post(this::resetState);
        } catch (Exception e) {
            AppLog.log("onDeviceDisconnected 报错 " + e.toString());
        }
    }

    public final void scheduleEncoderCheck() {
        // Posted so encoder checks run on the main thread like the other screen work.
        mainHandler.post(this::ensureEncoder);
    }

    private void ensureEncoder() {
        if (encoder == null) {
            prepareProjection();
        } else {
            checkEncoderSize();
        }
    }

    private void resetState() {
        // The encoder was already stopped by stopProjection; clearing it first keeps
        // prepareProjection from stopping it a second time before it builds a new one ready for
        // the next connection.
        encoder = null;
        floating = false;
        destroyScreen();
        prepareProjection();
    }

    public void destroyScreen() {
        AppLog.log("销毁副屏 " + DateTimeUtils.getCurrentTimeWithMillis());
        // With no screen this only logs and leaves the field null.
        if (screen != null) {
            screen.dismiss();
            screen.cancel();
        }
        screen = null;
    }

    public final void createScreen() {

        // A missing encoder or display is rebuilt first, then checkEncoderSize may rebuild it
        // again if its size is not the one expected for the device.
        if (encoder == null || display == null) {
            AppLog.log("15456 连接后 发现副屏为空 重新创建" + " " + DateTimeUtils.getCurrentTimeWithMillis() + " encoder is null:" + (encoder == null) + " display is null:" + (display == null));
            prepareProjection();
        }
        checkEncoderSize();

        // The stored size is the encoded size set when the screen was built, so reuse needs
        // getWidth and getHeight to equal it.
        if (screen != null && screen.matchesSize(encoder.getWidth(), encoder.getHeight())) {
            // There is an existing screen with the correct size.  Reuse it.
            screen.setWifiMode(GlobalData.getInstance().isWifiMode());
            AppLog.log("副屏 继续使用" + " " + DateTimeUtils.getCurrentTimeWithMillis() + "  " + encoder.getWidth() + "x" + encoder.getHeight());
        } else {
            if (encoder == null) {
                AppLog.log("createProjectScreen encoder 为null ");
            } else {
                AppLog.log("副屏 重新创建" + " " + DateTimeUtils.getCurrentTimeWithMillis() + "  " + encoder.getWidth() + "x" + encoder.getHeight());
            }
            // Create a new screen.
            if (display != null && encoder != null) {
                // The inflater comes from the top activity when one exists, else from the
                // service's base context.
                ProjectionCallback content = GlobalData.createProjectionView(this, GlobalData.getInstance().getTopActivity() == null ?
                        LayoutInflater.from(getBaseContext()) : GlobalData.getInstance().getTopActivity().getLayoutInflater());

                screen = new ProjectionScreen(this, display, GlobalData.getInstance().isWifiMode(), content);
                screen.setHeight(encoder.getEncodedHeight());
                screen.setWidth(encoder.getEncodedWidth());
            } else {
                AppLog.log("display 为null ");
            }
        }
    }

    public boolean isEncoderRunning() {
        return encoder != null && encoder.isRunning();
    }

    /**
     * 是否允许投屏
     */
    public boolean isDeviceAllowed() {
        // An activated device is always allowed; otherwise only a WiFi device is.
        if (!DeviceWrapper.INSTANCE.isActivate()) {
            return AppUtil.isWifiDevice(GlobalData.getAppContext());
        }
        return true;
    }

    /**
     * Picks the expected canvas size from the first matching device model, for example 480 x 800
     * for a bar screen, and rebuilds the encoder when its size differs; an encoder at 800 x 640
     * there triggers prepareProjection.
     */
    public final void checkEncoderSize() {
        int canvaWidth;
        int canvaHeight;
        if (DeviceModel.isSeedScreen()) {
            canvaWidth = 800;
            canvaHeight = 800;
        } else if (DeviceModel.isCompactScreen()) {
            canvaWidth = 800;
            canvaHeight = 640;
        } else if (DeviceModel.isBarScreen()) {
            canvaWidth = 480;
            canvaHeight = 800;
        } else if (DeviceModel.isTabletScreen()) {
            canvaWidth = ProjectionEncoder.TABLET_WIDTH;
            canvaHeight = ProjectionEncoder.PAD_WIDTH;
        } else if (DeviceModel.isPadScreen()) {
            canvaWidth = ProjectionEncoder.PAD_WIDTH_ALT;
            canvaHeight = ProjectionEncoder.PAD_HEIGHT_ALT;
        } else if (DeviceModel.isPhoneScreen()) {
            canvaWidth = ProjectionEncoder.PHONE_WIDTH;
            canvaHeight = ProjectionEncoder.PHONE_HEIGHT;
        } else {
            canvaWidth = 1280;
            canvaHeight = 640;
        }
        if (encoder == null || display == null) {
            AppLog.log("checkProjectionEncode 重新display创建 " + DateTimeUtils.getCurrentTimeWithMillis() + " encoder is null:" + (encoder == null) + " display is null:" + (display == null));
            prepareProjection();
        }
        if (encoder == null) {
            String.format("checkProjectionEncode is null");
        } else {
            String.format("encoder != null ,oWidth=%s,oHeight=%s,mWidth=%s,mHeight=%s", encoder.getWidth(), encoder.getHeight(), canvaWidth, canvaHeight);
        }
        // If prepareProjection returns early, for example with the WiFi link down, the encoder
        // stays as it was and a later call checks again.
        if (encoder == null || (encoder.getWidth() != canvaWidth || encoder.getHeight() != canvaHeight)) {
            AppLog.log("尺寸不符 encoder 重新创建" + " " + DateTimeUtils.getCurrentTimeWithMillis());
            prepareProjection();
        }
    }
}
