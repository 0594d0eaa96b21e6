/*
 * Renders a navigation map off-screen, sends it as JPEG images to a BLE device, then drives the
 * device's marker and map switching from location points. The constructor applies a device
 * profile, starts a timeout thread, registers its own listener and shows a Presentation on a
 * virtual display whose first refresh moves the camera and starts captureMap. Device replies enter
 * through the static onEvent and reach every listener, moving the cycle from send to decode to
 * change_map, with delayed handler messages reporting late replies. After a switch, onNaviPoint
 * sends throttled marker positions and recaptures when the position drifts, the image ages or the
 * speed jumps. Settings and the connection are static, so all instances share them.
 */
package com.cytefen.thinkride.ft.roadnavi;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.map.common.info.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.RoadNaviBleClient;
import unnamed.ConnectHelper;
import unnamed.DayNightEvent;
import unnamed.DebugFlags;
import unnamed.DebugLogger;
import unnamed.DeviceMessageBuilder;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.GeoImageConverter;
import unnamed.ImageUtils;
import unnamed.LocationInfo;
import unnamed.MapSnapshot;
import unnamed.NaviManager;
import io.reactivex.Observable;
import unnamed.ResultCallback;
import unnamed.RxSchedulers;
import unnamed.SpeedPredictor;
import org.greenrobot.eventbus.Subscribe;

public class RoadNaviHelper {
    public static final String logTag;
    public static final boolean DEBUG;

    static {

        logTag = "sendBT-" + RoadNaviHelper.class.getSimpleName();
        DEBUG = DebugFlags.DEBUG;

    }

    public static boolean defaultEnabled = true;

    /**
     * Divides both sides of the cropped image before JPEG compression in renderMapBitmap; at 1 the
     * image keeps its size, at 2 a 300-pixel crop would become 150 pixels.
     */
    public static int imageScaleDivisor = 1;          // 地图缩放比例的分母

    public static int speedBucketSize = 20;           // 地图放大的档位范围间隔:20KM

    /**
     * Minimum milliseconds between marker messages in onNaviPoint; every constructor sets it to
     * 150, so 80 only applies before the first instance exists.
     */
    public static long sendIntervalMs = 80;                // BLE 发送间隔 ms

    /**
     * Side in pixels that each snapshot is scaled to, and the pixel space of marker and change-map
     * coordinates; being static and rewritten by each constructor, it is shared by all instances.
     */
    public static int viewSize = 440;                             // 用于裁剪地图的窗口大小

    /**
     * Side of the centred square cut from the first image only; with 440 and 300 the cut starts 70
     * pixels in on each axis.
     */
    public static int cropSize = 300;                              // 裁剪画布大小

    public static boolean isEnabled = false;

    /**
     * Static so the static onEvent and the timeout handler can reach every listener; the
     * copy-on-write list lets a listener be added or removed while another thread is iterating it.
     */
    public static final List<RoadNaviListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Single BLE file client shared by all instances; created by connectFile, cleared by
     * disconnectFileConnect, and polled by renderMapBitmap until it reports ready.
     */
    public static RoadNaviBleClient fileConnection;
    /**
     * Set by a navi_end reply of type 0; sendNaviEndDelayed clears it and sends its own end
     * message if it is still false after 3 seconds.
     */
    public static boolean naviEnded = false;
    /**
     * Marked true by the constructor and by request_start; request_close clears naviRunning and
     * request_stop clears both.
     */
    public static boolean naviStarted = false;
    public static boolean naviRunning = false;
    public static final SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Half-width of the central box the marker may move in before isOutOfBounds reports a drift;
     * the constructor sets 100 or 50 depending on the profile.
     */
    public static int edgeMarginPx = 100;
    /**
     * One-shot receiver for the next send_status reply, installed by requestFileStatus and cleared
     * after the first reply.
     */
    public static ResultCallback<JSONObject> sendStatusCallback = null;

    /**
     * Selects the alternative profile in the constructor and the special branches in onNaviPoint
     * and SendFileSpeedCallback; TextUtils.equals returns false when deviceModel is null.
     */
    public final boolean isSpecialModel() {
        return TextUtils.equals(deviceModel, "8773");
    }

    /**
     * Zoom level per 20 km/h band, index 0 below 20 km/h through index 5 at 100 km/h and above;
     * the small table zooms in further in every band.
     */
    public final float[] zoomTableDefault = {15.9f, 14.89f, 14.32f, 13.91f, 13.59f, 13.29f};
    public final float[] zoomTableSmall   = {17.1f, 16.1f, 15.22f, 14.86f, 14.56f, 14.12f};

    public float[] zoomTable = zoomTableDefault;
    /**
     * JPEG budget in KB: later images must reach it and the first image must reach 10 KB less; 25
     * or 45 depending on the profile.
     */
    public int maxSendSizeKb = 25;

    public float currentSpeed;
    public float targetLat;
    public float targetLng;
    public int targetAngle;
    public int bearing = 0;
    public int rotation = 0;
    /**
     * Number of images rendered so far, incremented on the main thread in onBitmapReady and used
     * as the image index while rendering; 0 means no image has been rendered yet.
     */
    public int mapIndex = 0;
    /**
     * Index of the image the device last confirmed with a successful change_map; -1 until the
     * first switch.
     */
    public int curMapIndex = -1;
    /**
     * Set when onNaviPoint starts a recapture and cleared after the next successful switch, so
     * only one recapture runs at a time.
     */
    public boolean mapSending = false;
    /**
     * Set by sendChangeMapCommand and cleared on a successful switch; while set, onNaviPoint sends
     * no marker messages.
     */
    public boolean changeMapSending = false;
    /**
     * True from captureMap until the rendered bitmap or an error comes back; blocks new recaptures
     * in onNaviPoint.
     */
    public boolean bgCapturing = false;
    /**
     * Volatile because BLE callbacks and the timeout thread read it; set just before a bean is
     * handed to the client and cleared by the constructor and by release.
     */
    public volatile boolean fileSending = false;
    /**
     * Time a recapture trigger was first seen, -1 when none; a trigger must last over 2 seconds
     * before it acts, and a new bitmap resets it.
     */
    public long offsetStartTime = -1;
    public long lastChangeMapTime = 0;
    /**
     * Fed metres per second on each throttled point and replaced after every recapture, so each
     * prediction only uses speeds since the last image.
     */
    public SpeedPredictor speedPredictor = new SpeedPredictor(0, 0, 0.1, 0.01, 0.1, 0.001, 0.5);
    public float zoom = zoomTableDefault[0];
    public int zoomIndex = -1; // 上一档，-1表示未初始化
    /**
     * False until the first successful change_map; until then onNaviPoint stores position, heading
     * and speed but sends nothing.
     */
    public boolean ready = false;
    public Bitmap lastBitmap;
    public long lastUpdateTime;

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss SSS");
    public Surface surface;
    public DisplayManager displayManager;
    public VirtualDisplay virtualDisplay;
    /**
     * Computed from viewSize as it stands when the instance is created, before the constructor
     * body sets viewSize for this device model.
     */
    public int centerX = viewSize / 2; //x坐标
    public int centerY = viewSize / 2; //y坐标
    public int stayTimeoutMs = 30000;    // 预测速度所用的时间跨度
    public long lastSendTime;
    public Context context;
    public Disposable captureDisposable;
    /**
     * Start of a run of points outside the current image, -1 when none; after 5 seconds each
     * further such point reports onChangeMap(-1).
     */
    public long noConverterStartTime = -1;
    /**
     * Same as noConverterStartTime but for a missing converter for curMapIndex, reported as
     * onChangeMap(-2).
     */
    public long errorConverterStartTime = -1;
    /**
     * Long.MAX_VALUE means no band jump is being timed; the special profile sets it on the first
     * point whose predicted band jumps two or more.
     */
    public long speedOverStartTime = Long.MAX_VALUE; // 超速开始时间


    public String deviceModel;
    public int lastResult = 0;
    /**
     * Converters from latitude and longitude to image pixels, keyed by mapIndex; once more than
     * two are stored, the entry two indices back is removed, so storing image 2 drops image 0.
     */
    public HashMap<Integer, GeoImageConverter> geoConverters = new HashMap<>();
    public ImageView mapImageView;
    public TextView speedView;
    public Timer timer;
    public String imageDirPath;
    public NaviPresentation presentation;

    /**
     * Pixel centre of the newly sent image, set by sendChangeMapCommand and used as the marker's
     * last point after the switch succeeds.
     */
    public int[] mapOffset = new int[]{viewSize / 2, viewSize / 2};
    public Integer lastTargetAngle;
    /**
     * Counts consecutive file-end timeouts; reset when the device reports file_trans or
     * file_status.
     */
    public int retryCount = 0;

    /**
     * Own listener registered by the constructor; its active callbacks cancel the timeout armed
     * for the step just answered and move the cycle from file transfer to decode to map switch
     * only while fileSending is set.
     */
    public RoadNaviListener naviListener = new RoadNaviListener()  {
        @Override
        public void onStart() {
        }

        @Override
        public void onRequestClose() {
        }

        @Override
        public void onRequestMap() {

        }

        @Override
        public void onChangeMap(int result) {
            // Cancelled for every result, including errors; only a result of 0 advances the state
            // inside selectZoomMapIndex.
            timeoutHandler.removeMessages(MSG_TIMEOUT_CHANGE_MAP);
            logMessage("MSG_TIMEOUT_CHANGE_MAP remove");
            if(fileSending) {
                selectZoomMapIndex(result);
            }else{
                logMessage("onChangeMap-未发送过文件");
            }
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onNaviEnded() {

        }

        @Override
        public void onSendFileStart() {
        }

        @Override
        public void onFileTransferred() {
            retryCount = 0;
            timeoutHandler.removeMessages(MSG_TIMEOUT_SENDFILE_END);
            logMessage("MSG_TIMEOUT_SENDFILE_END remove");
        }

        @Override
        public void onFileReady() {
            retryCount = 0;
            timeoutHandler.removeMessages(MSG_TIMEOUT_SENDFILE_END);
            logMessage("MSG_TIMEOUT_SENDFILE_END remove");
            if(fileSending) {
                logMessage("MSG_TIMEOUT_DECODE_COMPLETED send");
                // The device has the file; if no decode_completed arrives within 10 seconds, the
                // handler reports onChangeMap(-3).
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_DECODE_COMPLETED, 10000);
            }else{
                logMessage("onSendFileEnd-未发送过文件");
            }
        }

        @Override
        public void onDecodeCompleted(int result) {
            timeoutHandler.removeMessages(MSG_TIMEOUT_DECODE_COMPLETED);
            logMessage("MSG_TIMEOUT_DECODE_COMPLETED remove");
            if(fileSending) {
                //解析完成
                if (result == 0) {

                    //解析完成后，发送切换地图命令
                    sendChangeMapCommand(curMapIndex + 1);
                } else {

                    // Decoding failed: render a new image at the zoom for the current speed, using
                    // the device location when either stored target coordinate is 0.
                    zoom = selectZoom(currentSpeed);
                    if (targetLat == 0 || targetLng == 0) {
                        targetLat = (float) AppContext.getInstance().getLocation().getLatitude();
                        targetLng = (float) AppContext.getInstance().getLocation().getLongitude();
                    }
                    NaviManager.getInstance().moveCamera(targetLat, targetLng, zoom, bearing, new ResultCallback<Integer>() {
                        @Override
                        public void result(Integer result) {
                            lastResult = result;
                            captureMap(lastResult);
                        }
                    });
                }
            }else{
                logMessage("onDecodeCompleted-未发送过文件");
            }
        }
    };

    public void removeListener(RoadNaviListener rListener) {
        if (rListener != null && listeners.contains(rListener)) {
            listeners.remove(rListener);
        }
    }

    /**
     * Callbacks fired from onEvent, onNaviPoint and the timeout thread. onChangeMap carries the
     * device's result or a local code: -1 marker outside the image for 5 seconds, -2 no converter
     * for 5 seconds, -3 a timeout or retries used up, -4 file_start with crc 1, and -5 or 253 when
     * MSG_TIMEOUT_SENDFILE_START fires, chosen by RoadNaviSender.ready.
     */
    public interface RoadNaviListener {
        void onStart();

        void onStop();

        void onRequestMap();

        void onRequestClose();

        void onChangeMap(int result);

        void onNaviEnded();

        void onSendFileStart();

        void onFileTransferred();

        void onFileReady();

        void onDecodeCompleted(int result);
    }

    /**
     * Order matters: the timeout handler must exist before showPresentation, because
     * NaviPresentation.show posts the first refresh to it, and the own listener is registered
     * before the connection is started.
     */
    public RoadNaviHelper(Context context, List<LocationInfo> pois, LatLng center, String model, int width, int scale) {

        logMessage("RoadNaviHelper-create");
        // ★ 立即标记启动（在 fileConnection 还未就绪之前）
        naviStarted = true;
        naviRunning = true;

        synchronized (this) {
            fileSending = false;
        }

        deviceModel = model;
        // The special profile takes the image size and crop from the caller's width and scale,
        // while the default profile uses fixed sizes; both write static fields shared by every
        // instance.
        if (isSpecialModel()) {
            cropSize   = scale;
            viewSize   = width;
            zoomTable  = zoomTableSmall;
            maxSendSizeKb = 45;
            edgeMarginPx  = 100;
            stayTimeoutMs = 16000;
            sendIntervalMs = 150;
        } else {
            viewSize   = 440;
            cropSize   = 300;
            zoomTable  = zoomTableDefault;
            maxSendSizeKb = 25;
            edgeMarginPx  = 50;
            stayTimeoutMs = 30000;
            sendIntervalMs = 150;
        }
        this.context = context;
        // Timeouts run on this dedicated thread, so their moveCamera calls and listener callbacks
        // happen off the main thread.
        timeoutThread = new HandlerThread("TimeoutThread");
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {

                switch (msg.what)
                {
                    // No data began within 5 seconds of the file start, or the BLE client never
                    // became ready; listeners get 253 or -5 depending on RoadNaviSender.ready.
                    case MSG_TIMEOUT_SENDFILE_START:
                        logMessage("timeout-msg-FILE_STRART=" + msg.what);
                        for (RoadNaviListener listener : listeners) {
                            if (RoadNaviSender.ready) {
                                listener.onChangeMap(253);
                            } else {
                                listener.onChangeMap(-5);
                            }
                        }
                        break;
                    case MSG_TIMEOUT_SENDFILE_END:
                        onFileEndTimeout();
                        break;
                    // Posted 500 ms after the presentation shows: render the first image at the
                    // zoom for the current speed.
                    case MSG_TIMEOUT_REFRESH_MAP:
                        zoom = selectZoom(currentSpeed);
                        if (targetLat == 0 || targetLng == 0) {
                            targetLat = (float) AppContext.getInstance().getLocation().getLatitude();
                            targetLng = (float) AppContext.getInstance().getLocation().getLongitude();
                        }
                        NaviManager.getInstance().moveCamera(targetLat, targetLng, zoom, bearing, new ResultCallback<Integer>() {
                            @Override
                            public void result(Integer result) {
                                lastResult = result;
                                captureMap(lastResult);
                            }
                        });
                        break;
                    // Reached by the change-map and decode timeouts, which both end in
                    // onChangeMap(-3).
                    default:
                    {
                        logMessage("timeout-msg=" + msg.what);
                        notifyListenersError();
                    }
                }
                return false;
            }
        });

        registerNaviListener();
        showPresentation(pois, center);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 已连接则直接发送待发数据，否则先建立连接
        if (fileConnection != null && fileConnection.isConnected()) {
            fileConnection.startWriteThread();
        } else {
            connectFile(true);
        }

    }
    public final void registerNaviListener(){
        addListener(naviListener);
    }

    /**
     * Needs displayManager, which showPresentation sets first; renderMapBitmap derives its map
     * scale from the same 1334-pixel width.
     */
    public Display createDisplay() {

        surface = new SurfaceView(context).getHolder().getSurface();
        virtualDisplay = displayManager.createVirtualDisplay(
                "projection",
                1334,
                1334,
                300,
                surface,
                0 /*flags*/);
        return virtualDisplay.getDisplay();
    }

    /**
     * Passes pois, origin and the current zoom to NaviManager when created, and starts the first
     * refresh when shown.
     */
    public class NaviPresentation extends Presentation {
        public List<LocationInfo> pois = new ArrayList<>();
        public LatLng origin;

        public NaviPresentation(Context outerContext, Display display, List<LocationInfo> pois, LatLng origin) {
            super(outerContext, display);
            this.pois = pois;
            this.origin = origin;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            logMessage("AAAAAA, oncreate : " + pois.size());
            // A new presentation starts with no confirmed image.
            curMapIndex = -1;

            NaviManager.getInstance().initPresentation(RoadNaviHelper.this.context, savedInstanceState, this, pois, origin, zoom);
        }

        @Override
        public void show() {
            super.show();
            logMessage("AAAAAA, show");

            NaviManager.getInstance().onShow();
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_REFRESH_MAP,500);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            NaviManager.getInstance().onDismiss();
        }
    }

    public final void showPresentation(List<LocationInfo> pois, LatLng origin) {

        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        Display correctDisplay = createDisplay();

        presentation = new NaviPresentation(context, correctDisplay, pois, origin);
        presentation.show();
    }

    /**
     * Prefixes the instance hash code so log lines from different helper instances can be told
     * apart; logs only when DebugFlags.DEBUG is set.
     */
    public final void logMessage(String message) {
        int hashCode = hashCode();
        if(DebugFlags.DEBUG) {
            DebugLogger.log(hashCode + "ROAD_NAVI---"
                    + message);
        }
    }

    /**
     * Sets zoomIndex as a side effect. Example: 47 km/h gives 2.35, truncated to band 2, which is
     * 14.32 in the default table; 130 km/h gives 6, clamped to 5, and negative speeds clamp to 0.
     */
    public final float selectZoom(float speedKmh) {
        // 按每 20 km/h 一档取缩放级别，index 限定在 [0,5]
        int index = (int) (speedKmh  / 20.0f);
        index = Math.max(0, Math.min(5, index));
        zoomIndex = index;
        return zoomTable[index];
    }

    /**
     * Euclidean pixel distance, used to advance the marker between sends.
     */
    public static double distance(float x1,float y1,float x2,float y2)
    {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    static final int MSG_TIMEOUT_SENDFILE_START = 251;
    static final int MSG_TIMEOUT_SENDFILE_END = 252;
    static final int MSG_TIMEOUT_CHANGE_MAP = 253;
    static final int MSG_TIMEOUT_DECODE_COMPLETED = 254;
    static final int MSG_TIMEOUT_REFRESH_MAP = 255;
    public Handler timeoutHandler;
    public final HandlerThread timeoutThread;
    public int[] lastPoint = null;
    public Integer lastX = null;
    public Integer lastY = null;


    /**
     * Stops what this instance started (listener, capture, timeouts, thread, presentation,
     * display, surface) and also the shared file connection, which other instances use too.
     */
    public void release() {

        retryCount = 0;
        imageDirPath = null;
        logMessage("RoadNaviHelper-release : " + buildLogPrefix("路网导航 release"));
        // Cleared first so callbacks that arrive during release skip their fileSending-gated
        // steps.
        synchronized (this) {
            fileSending = false;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelCaptureJob();
        timeoutHandler.removeMessages(MSG_TIMEOUT_REFRESH_MAP);
        timeoutHandler.removeMessages(MSG_TIMEOUT_DECODE_COMPLETED);
        timeoutHandler.removeMessages(MSG_TIMEOUT_CHANGE_MAP);
        timeoutHandler.removeMessages(MSG_TIMEOUT_SENDFILE_END);
        timeoutHandler.removeMessages(MSG_TIMEOUT_SENDFILE_START);
        // Also drops the runnable queued by refreshFileConnection; after quitSafely the handler
        // accepts no new messages, so later callbacks that arm timeouts have no effect.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutThread.quitSafely();
        removeListener(naviListener);
        geoConverters.clear();
        resetState();
        curMapIndex = -1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Dismissal is posted to the main looper so it runs on the UI thread whatever thread calls
        // release.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (presentation != null) {
                    presentation.dismiss();
                    presentation = null;
                }
            }
        });

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
        releaseFileConnect();
    }
    /**
     * Clears marker state tied to the current image; selectZoomMapIndex then refills it from the
     * new image's centre.
     */
    public final void resetState() {
        lastTargetAngle = null;
        lastX = null;
        lastY = null;
        lastPoint = null;
    }

    public final void notifyListenersError() {
        for (RoadNaviListener listener : listeners) {
            listener.onChangeMap(-3);
        }
    }

    /**
     * Retries three times: on timeouts 1 to 3 it re-arms the 3-second timer and calls
     * waitAndSendEnd when the client exists, and on the fourth it reports onChangeMap(-3) and
     * starts counting again.
     */
    public final void onFileEndTimeout() {
        retryCount++;
        DebugLogger.log("onFileEndTimeout,retry:" + retryCount + ",isnull:" + (fileConnection == null));
        if (retryCount < 4) {
            if (fileConnection != null) {
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_SENDFILE_END, 3000);
                fileConnection.waitAndSendEnd();
            }
        } else {
            retryCount = 0;
            notifyListenersError();
        }
    }

    /**
     * Maps into roughly -180 to 180: 370 becomes 10, 200 becomes -160, -200 becomes 160.
     */
    public static float normalizeAngle(float angle) {
        angle %= 360f;
        if (angle > 180f) {
            angle -= 360f;
        } else if (angle < -180f) {
            angle += 360f;
        }
        return angle;
    }

    /** 设备支持路网导航时，3 秒内未收到导航结束回复则主动发送结束消息 */
    public static void sendNaviEndDelayed() {
        try {
            DeviceFunction function = ConnectHelper.getSelectedFunction();
            if (function != null && function.isRoadNavi()) {
                naviEnded = false;
                // The no-argument Handler uses the calling thread's looper, so this needs a caller
                // with a looper; otherwise the exception is caught and nothing is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!naviEnded) {
                            ConnectHelper.sendToSelected(DeviceMessageBuilder.endNaviMessage());
                        }
                    }
                }, 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 截取当前地图后在后台线程渲染并发送 */
    public final void captureMap(int result) {
        logMessage("背景图开始");
        bgCapturing = true;
        NaviManager.getInstance().takeSnapshot(new ResultCallback<MapSnapshot>() {
            @Override
            public void result(MapSnapshot snapshot) {
                runCaptureAsync(snapshot, result);
            }
        });
    }

    /** 位图渲染完成，更新 UI 状态（在主线程回调） */
    private void onBitmapReady(Bitmap result) {
        if (result == null) {
            logMessage("result==null-return");
            return;
        }
        lastBitmap = Bitmap.createBitmap(result);
        // Only the first image is shown on mapImageView here; later images appear when their
        // switch succeeds.
        if (mapIndex == 0 && mapImageView != null) {
            mapImageView.setImageBitmap(lastBitmap);
        }
        bgCapturing = false;
        offsetStartTime = -1;
        lastUpdateTime = System.currentTimeMillis();
        // Incremented on the main thread after the io work, so the next render uses the next
        // index.
        mapIndex++;
        logMessage("reset offset");
    }
    /** 渲染过程发生异常，打印日志（在主线程回调） */
    private void onCaptureError(Throwable throwable) {
        // Clearing the flag lets onNaviPoint start another recapture.
        bgCapturing = false;
        throwable.printStackTrace();
        logMessage("throwable--" + throwable.getMessage());
    }

    /**
     * 将截图缩放、裁剪并压缩为 JPEG，等待 BLE 就绪后按当前 mapIndex 发送。
     * 在 io() 工作线程中运行。
     */
    private Bitmap renderMapBitmap(MapSnapshot snapshot, int rotation) throws IOException, InterruptedException
    {
        try {
            // Checked between stages so a capture disposed by cancelCaptureJob stops before doing
            // further work.
            if (Thread.currentThread().isInterrupted()) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Bitmap rotatedBitmap = snapshot.getBitmap();
        logMessage("背景图截图 = " + rotatedBitmap.getAllocationByteCount());
        Bitmap rotatedBitmapCopy = Bitmap.createBitmap(rotatedBitmap);
        logMessage("背景图 SCALE ORI= " + NaviManager.getInstance().getScale());
        int currentViewSize = viewSize;
        // A zero latitude or longitude in the snapshot falls back to the device location.
        double finalLatitude = snapshot.getLatitude() == 0 ? AppContext.getInstance().getLocation().getLatitude() : snapshot.getLatitude();
        double finalLongitude = snapshot.getLongitude() == 0 ? AppContext.getInstance().getLocation().getLongitude() : snapshot.getLongitude();
        // NaviManager's scale times 1334/viewSize, the ratio of the virtual display to the scaled
        // image; with viewSize 440 the factor is about 3.03.
        Double scale = new Double(NaviManager.getInstance().getScale() * (1334.0F / currentViewSize));
        GeoImageConverter geoImageConverter = new GeoImageConverter(finalLatitude, finalLongitude, scale, currentViewSize, rotation, snapshot.getZoom());

        geoConverters.put(mapIndex, geoImageConverter);
        if (geoConverters.size() > 2) {
            geoConverters.remove(mapIndex - 2);

        }
        logMessage("new GeoImageConverter getRoadNaviUIMoveCamera : centerLat = " + finalLatitude + ", centerLng = " + finalLongitude + ", scale = " + scale + ", index = " + mapIndex);
        // Pixel of the image centre itself, saved below as the first image's starting marker
        // point.
        int[] point = geoImageConverter.toPixel(finalLatitude,
                finalLongitude);

        Bitmap mapBitmap = rotatedBitmapCopy;
        // 缩放到窗口大小，首张图再居中裁剪
        Bitmap scaledMapBitmap = ImageUtils.scale(mapBitmap, viewSize);
        Bitmap croppedCircularBitmap = scaledMapBitmap;
        // Only the first image is cropped; later images keep the full viewSize, which is why
        // onNaviPoint offsets and bounds differ for curMapIndex 0.
        if (mapIndex == 0) {
            int startPos = (viewSize - cropSize) / 2;
            croppedCircularBitmap = Bitmap.createBitmap(scaledMapBitmap, startPos, startPos, cropSize, cropSize);
        }

        logMessage("ROAD_NAVI ：路网裁剪完成");
        try {
            if (Thread.currentThread().isInterrupted()) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        int width = croppedCircularBitmap.getHeight();
        int height = croppedCircularBitmap.getWidth();
        int imageScale = imageScaleDivisor;
        // 按比例缩小位图
        Matrix matrix = new Matrix();
        matrix.postScale(1f / imageScale, 1f / imageScale);
        croppedCircularBitmap = Bitmap.createBitmap(croppedCircularBitmap, 0, 0, height, width, matrix, false);


        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality drops 5 at a time until the size in whole KB is within budget. Example with 25
        // KB: the first image must reach 15 KB, and 15.9 KB passes because 16282/1024 truncates to
        // 15.
        if (mapIndex == 0) {
            croppedCircularBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            int quality = 100;
            while (quality > 0 && byteArrayOutputStream.toByteArray().length / 1024 > maxSendSizeKb - 10) {
                byteArrayOutputStream.reset(); // 重置输出流
                croppedCircularBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 5; // 每次减少 5 的质量
            }
        } else {
            croppedCircularBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            int quality = 100;
            while (quality > 0 && byteArrayOutputStream.toByteArray().length / 1024 > maxSendSizeKb) {
                byteArrayOutputStream.reset(); // 重置输出流
                croppedCircularBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 5; // 每次减少 5 的质量
            }

        }
        byte[] buffer = byteArrayOutputStream.toByteArray();
        // Debug builds also save every sent image under a per-session folder in the app's external
        // files directory.
        if (DEBUG) {
            if (TextUtils.isEmpty(imageDirPath)) {
                imageDirPath = AppContext.getContext().getExternalFilesDir(null).getPath() + File.separator + "roadnaviImg" + File.separator + fileNameDateFormat.format(new Date());
                new File(imageDirPath).mkdirs();
            }
            DeviceMessageBuilder.writeBytesToFile(buffer, new File(imageDirPath, "send_map" + mapIndex + ".jpeg"));

        }
        logMessage("背景图发送 = " + buffer.length);
        try {
            if (Thread.currentThread().isInterrupted()) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Polls every 10 ms for about 3 seconds for the shared client to be ready; on timeout
        // MSG_TIMEOUT_SENDFILE_START fires at once and nothing is sent.
        int index = 0;
        RoadNaviBleClient readyConnection;
        while ((readyConnection = fileConnection) == null || !readyConnection.isReady()) {
            if (index > 300) {
                logMessage("背景图发送 = 等待BLE连接--超时");
                timeoutHandler.sendEmptyMessage(MSG_TIMEOUT_SENDFILE_START);
                return null;
            }
            Thread.sleep(10);
            index++;
            logMessage("背景图发送 = 等待BLE连接");
        }
        // Sent only while AppContext reports road navigation active. The first image uses
        // SendFileSpeedCallback and seeds the marker state with the image centre; later images use
        // SendFileCallback. The mode byte is 0 in simple mode and 1 otherwise.
        if (mapIndex == 0) {
            if (AppContext.getInstance().isRoadNaviActive()) {
                final Short boxedMapIndex = (short) mapIndex;
                AtomicLong sendStartTime = new AtomicLong(0L);
                RoadNaviBean bean = new RoadNaviBean(
                        buffer,
                        boxedMapIndex,
                        (byte) (NaviManager.getInstance().isSimpleMode() ? 0 : 1),
                        new SendFileSpeedCallback(RoadNaviHelper.this, sendStartTime, buffer)
                );
                // Set before sendBean so SendFileSpeedCallback and the listener steps, which check
                // it, act on this transfer.
                synchronized (this) {
                    fileSending = true;
                }
                sendBean(bean);
                lastTargetAngle = new Integer(targetAngle);
                lastPoint = point;
                lastX = point[0];
                lastY = point[1];
            } else {
                logMessage("interrupt,first_map not send");
            }

        } else {
            try {
                if (AppContext.getInstance().isRoadNaviActive()) {
                    Short boxedMapIndex = (short) mapIndex;
                    AtomicLong sendStartTime = new AtomicLong(0L);
                    RoadNaviBean bean =
                            new RoadNaviBean(
                                    buffer,
                                    boxedMapIndex,
                                    (byte) (NaviManager.getInstance().isSimpleMode() ? 0 : 1),
                                    new SendFileCallback(RoadNaviHelper.this, sendStartTime)
                            );
                    synchronized (this) {
                        fileSending = true;
                    }
                    sendBean(bean);

                } else {
                    logMessage("interrupt,$file not send");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        byteArrayOutputStream.close();
        return croppedCircularBitmap;
    }

    /** 根据下一张地图的转换器计算中心点与角度，并发送切换地图命令 */
    public final void sendChangeMapCommand(int index) {
        changeMapSending = true;
        GeoImageConverter converter = geoConverters.get(curMapIndex + 1);
        if (converter != null) {
            int[] point = converter.toPixel(targetLat, targetLng);
            if (index == 0) {
                int offset = (viewSize - cropSize) / 2;
                point = new int[]{point[0] - offset, point[1] - offset};
            }
            // Rotation is the converter's rotation as an int, minus the current bearing.
            rotation = (int) converter.getRotation() - bearing;
            mapOffset = point;
            centerX = point[0];
            centerY = point[1];
        } else {
            logMessage("change_map : geoImageConverter = null , curMapIndex = " + curMapIndex + ",geoMapSize = " + geoConverters.size());
        }
        // A centre inside the image is sent as is; otherwise the image centre is used, for example
        // 220,220 when viewSize is 440. Either way a 3-second change-map timeout is armed.
        if (centerX >= 0 && centerX <= viewSize && centerY >= 0 && centerY <= viewSize) {
            bleSend(DeviceMessageBuilder.changeMapMessage(index, centerX, centerY, rotation, -bearing));
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHANGE_MAP, 3000);
            logMessage("MSG_TIMEOUT_CHANGE_MAP send");
            return;
        }
        logMessage("change_map error : x = " + centerX + ",y = " + centerY);
        centerY = centerX = viewSize / 2;
        bleSend(DeviceMessageBuilder.changeMapMessage(index, centerX, centerY, rotation, -bearing));
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHANGE_MAP, 3000);
        logMessage("MSG_TIMEOUT_CHANGE_MAP send");
    }

    @SuppressLint("AutoDispose")
    public final void runCaptureAsync(MapSnapshot snapshot, int rotation) {
        captureDisposable = Observable.fromCallable(() -> renderMapBitmap(snapshot, rotation))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBitmapReady, this::onCaptureError);
    }
    /** 取消已有的截图 Disposable（如有） */
    public final void cancelCaptureJob() {
        if (captureDisposable != null && !captureDisposable.isDisposed()) {
            captureDisposable.dispose();
        }
    }

    /**
     * Heading, position and speed are stored before any check so later captures and switches use
     * the newest fix; a zero coordinate keeps the previous one.
     */
    public void onNaviPoint(LocationInfo loc) {
        bearing = (int) loc.getBearing();
        if (loc.getLatLng().getLatitude() != 0) {
            targetLat = (float) loc.getLatLng().getLatitude();
        }
        if (loc.getLatLng().getLongitude() != 0) {
            targetLng = (float) loc.getLatLng().getLongitude();
        }
        currentSpeed = loc.getSpeed();
        if (ready == false) {
            logMessage("sendBTNaviPoi : not ready");
            return;
        }
        // mapIndex 0 means the first image is still being rendered.
        if (mapIndex == 0) {
            logMessage("sendBTNaviPoi : checkReCapture ing return");
            return;
        }
        GeoImageConverter geoImageConverter = geoConverters.get(curMapIndex);
        if (geoImageConverter == null) {
            logMessage("sendBTNaviPoi : geoImageConverter == null return, curMapIndex" + curMapIndex + ";errorConverterStartTime = " + errorConverterStartTime);
            if (errorConverterStartTime == -1) {
                errorConverterStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - errorConverterStartTime > 5000) {
                for (RoadNaviListener listener : listeners) {
                    listener.onChangeMap(-2);
                }
            }
            return;
        }
        errorConverterStartTime = -1;
        if (speedView != null) {
            speedView.setText(String.format("%.2f", loc.getSpeed()) + "km/h");
        }
        int currentViewSize = viewSize;
        int[] newPoint = geoConverters.get(curMapIndex).toPixel(loc.getLatLng().getLatitude(),
                loc.getLatLng().getLongitude());

        int mapRotation = (int) geoConverters.get(curMapIndex).getRotation();
        // The first image was cropped, so points are shifted by the crop offset and checked
        // against cropSize. Example: 440 and 300 give an offset of 70, so pixel 220,220 becomes
        // 150,150.
        if (curMapIndex == 0) {
            currentViewSize = cropSize;
            int startX = newPoint[0] - (viewSize - currentViewSize) / 2;
            int startY = newPoint[1] - (viewSize - currentViewSize) / 2;
            newPoint = new int[2];
            newPoint[0] = startX;
            newPoint[1] = startY;
        }
        // Points outside the image are not sent; if that lasts 5 seconds, listeners get -1 for
        // each further such point.
        if (!(newPoint[0] >= 0 && newPoint[0] <= currentViewSize) || !(newPoint[1] >= 0 && newPoint[1] <= currentViewSize)) {
            if (noConverterStartTime == -1) {
                noConverterStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - noConverterStartTime > 5000) {
                for (RoadNaviListener listener : listeners) {
                    listener.onChangeMap(-1);
                }
            }
            return;
        }
        noConverterStartTime = -1;
        int deviceRotation = (int) (mapRotation - loc.getBearing());
        targetAngle = (int) (mapRotation - loc.getBearing());

        // Marker messages go out at most once per sendIntervalMs; a point due for sending while a
        // switch is pending returns here, skipping the recapture checks too.
        if (System.currentTimeMillis() - lastSendTime > sendIntervalMs) {
            if (changeMapSending) {
                logMessage("sendPoint sendingChangeMap return");
                return;
            }

            try {
                // The predictor advances one step and takes the speed converted from km/h to m/s,
                // so 36 km/h becomes 10.
                speedPredictor.tick(1.0);
                speedPredictor.addSpeed(loc.getSpeed() / 3.6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int lastPointDistance = 0;
            if (lastPoint != null) {
                lastPointDistance = (int) distance(lastPoint[0], lastPoint[1], newPoint[0], newPoint[1]);

            }
            if (lastTargetAngle == null) {
                lastTargetAngle = 0;
            }

            // The special profile sends the converted point directly. Otherwise, while the angle
            // is unchanged, the marker moves up the image by the pixel distance travelled since
            // the last send, e.g. lastY 220 and 6 pixels give 214; an angle change snaps it back
            // to the converted point.
            if (isSpecialModel()) {
                lastX = newPoint[0];
                lastY = newPoint[1];
            } else {
                if (lastX == null) {
                    lastX = newPoint[0];
                }
                if (lastY == null) {
                    lastY = newPoint[1];
                }

                if (deviceRotation != lastTargetAngle) {
                    lastX = newPoint[0];
                    lastY = newPoint[1];
                } else {
                    lastY = lastY - lastPointDistance;
                }
            }
            // Heading is sent negated, as in the change-map message.
            JSONObject jsonObject = DeviceMessageBuilder.poiMessage(lastX.intValue(), lastY.intValue(), targetAngle, curMapIndex, -bearing);
            bleSend(jsonObject);
            lastTargetAngle = new Integer(targetAngle);
            lastSendTime = System.currentTimeMillis();
            lastPoint = newPoint;
        }

        boolean outBounds = false;

        boolean overangle = false;
        boolean stayTimeout = false;
        boolean speedTimeout = false;

        outBounds = isOutOfBounds(newPoint[0], newPoint[1], currentViewSize, currentViewSize);


            overangle = isAllowed(mapRotation, (int) loc.getBearing());
            // An image older than 30 seconds since the last switch also triggers a recapture; this
            // timer does not use stayTimeoutMs.
            stayTimeout = System.currentTimeMillis() - lastChangeMapTime > 30000;
            if (isSpecialModel()) {
                // 按预测速度（km/h）每 20 一档，index 限定在 [0,5]
                int index = (int) (speedPredictor.predict(4.0) * 3.6f / 20.0);
                index = Math.max(0, Math.min(5, index));

                // Predicted 4 seconds ahead: 10 m/s becomes 36 km/h, band 1. A jump of two or more
                // bands above the current zoom band must persist over 2 seconds to set
                // speedTimeout.
                int previous = zoomIndex;
                if (previous >= 0 && index - previous >= 2) {
                    // 跳级超速：持续 2 秒后触发
                    if (speedOverStartTime == Long.MAX_VALUE) {
                        speedOverStartTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - speedOverStartTime > 2000) {
                        speedTimeout = true;
                        speedOverStartTime = Long.MAX_VALUE; // 触发后重置
                    } else {
                        logMessage("背景图发送-速度过大且持续时间=" + (System.currentTimeMillis() - speedOverStartTime) + "ms");
                    }
                } else {
                    // 档位未跳级，重置计时器
                    speedOverStartTime = Long.MAX_VALUE;
                }
            }


        // Recapture only after the first switched image, with no recapture or capture in progress;
        // any trigger except speedTimeout must hold for over 2 seconds, and speedTimeout acts at
        // once.
        if (!mapSending && !bgCapturing && curMapIndex > 0 && (outBounds || overangle || stayTimeout ||speedTimeout)) {
            if(offsetStartTime == -1){
                offsetStartTime = System.currentTimeMillis();
            }
            if(!speedTimeout) {
                if (System.currentTimeMillis() - offsetStartTime <= 2000) {
                    return;
                }
            }
            if (outBounds) {
                logMessage("背景图发送-超出区域=" + outBounds);
            }
            if (overangle) {
                logMessage("背景图发送-角度过大=" + overangle + ",-valule=" + Math.abs((int) normalizeAngle((float) (mapRotation - bearing))));
            }
            if (stayTimeout) {
                logMessage("背景图发送-停留时间过长=" + stayTimeout);
            }
            if (speedTimeout) {
                logMessage("背景图发送-速度过大且持续超过2秒=" + speedTimeout);
            }
            mapSending = true;
            try {
                // Zoom uses the speed predicted stayTimeoutMs ahead in whole seconds, 30 or 16,
                // minus 1 km/h, so a prediction of exactly 40 km/h lands in band 1.
                double speed = speedPredictor.predict(stayTimeoutMs / 1000) * 3.6f;
                zoom = selectZoom((float) (speed - 1));
                logMessage("背景图发送 预测速度 = " + speed + ",ZOOM = " + zoom+",mapIndex = "+mapIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logMessage("背景图发送 roadNaviUIMoveCamera ： " + loc.getLatLng().getLatitude() + "," + loc.getLatLng().getLongitude());
            NaviManager.getInstance().moveCamera(loc.getLatLng().getLatitude(), loc.getLatLng().getLongitude(), zoom, bearing, new ResultCallback<Integer>() {
                @Override
                public void result(Integer result) {
                    lastResult = result;

                    captureMap(lastResult);
                }
            });

            speedPredictor = new SpeedPredictor(0, 0, 0.1, 0.01, 0.1, 0.001, 0.5);
            return;
        }
        // Clears the trigger timer when no trigger is active, so the 2-second hold restarts with
        // the next one.
        if (!isOutOfBounds(newPoint[0], newPoint[1], currentViewSize, currentViewSize) && !isAllowed(lastResult, (int) loc.getBearing()) && !stayTimeout && !speedTimeout) {
            offsetStartTime = -1;
        }
    }

    public final boolean isAllowed(int zoomSetting, int locationBearing) {
        return false;
    }

    /**
     * 判断点(x,y)是否超出以 (r/2,h/2) 为中心、边距为 edgeMarginPx 的区域
     */
    public final boolean isOutOfBounds(float x, float y, float r, float h) {
        // Example: with a 300-pixel image and a margin of 50, positions from 100 to 200 on each
        // axis are inside.
        float centerX = r / 2;
        float centerY = h / 2;
        return x < centerX - edgeMarginPx || x > centerX + edgeMarginPx || y < centerY - edgeMarginPx || y > centerY + edgeMarginPx;
    }



    /**
     * Dispatches a device JSON reply by its act field to every registered listener; act values not
     * listed here are ignored.
     */
    public static void onEvent(JSONObject json) {
        if (json.optString("act").equals("request_map")) {
            for (RoadNaviListener listener : listeners) {
                listener.onRequestMap();
            }
        } else if (json.optString("act").equals("change_map")) {
            for (RoadNaviListener listener : listeners) {
                listener.onChangeMap(json.optInt("result"));
            }
        } else if (json.optString("act").equals("request_start")) {
            // request_start is refused when AppContext.isNotWallpaperActivity returns false.
            if (!AppContext.getInstance().isNotWallpaperActivity()) {
                LogWrapper.e(logTag, "ROADNAVI 当前状态不允许路网导航");
                return;
            }
            naviStarted = true;
            naviRunning = true;
            for (RoadNaviListener listener : listeners) {
                listener.onStart();
            }
        } else if (json.optString("act").equals("request_close")) {
            naviRunning = false;
            for (RoadNaviListener listener : listeners) {
                listener.onRequestClose();
            }
        } else if (json.optString("act").equals("request_stop")) {
            naviStarted = false;
            naviRunning = false;
            for (RoadNaviListener listener : listeners) {
                listener.onStop();
            }
        } else if (json.optString("act").equals("decode_completed")) {
            for (RoadNaviListener listener : listeners) {
                listener.onDecodeCompleted(json.optInt("result"));
            }
        } else if (json.optString("act").equals("navi_end")) {
            // Type 0 sets naviEnded, which stops sendNaviEndDelayed from sending its end message;
            // type 1 calls onNaviEnded.
            if (json.optInt("type") == 0) {
                naviEnded = true;
            } else if (json.optInt("type") == 1) {
                for (RoadNaviListener listener : listeners) {
                    listener.onNaviEnded();
                }
            }
        } else if (json.optString("act").equals("file_start")) {
            // crc 1 reports onChangeMap(-4), crc 2 reports onNaviEnded, and other values do
            // nothing.
            int crcType = json.optInt("crc");
            if (crcType == 1) {
                for (RoadNaviListener listener : listeners) {
                    listener.onChangeMap(-4);
                }
            } else if (crcType == 2) {
                for (RoadNaviListener listener : listeners) {
                    listener.onNaviEnded();
                }
            }
        } else if (json.optString("act").equals("file_status")) {
            if (json.optInt("result") == 0) {
                for (RoadNaviListener listener : listeners) {
                    listener.onFileReady();
                }
            }
        } else if (json.optString("act").equals("file_trans")) {
            for (RoadNaviListener listener : listeners) {
                listener.onFileTransferred();
            }
        } else if (json.optString("act").equals("send_status")) {
            // Read into a local first because the callback clears the shared field while it runs.
            ResultCallback<JSONObject> callback = sendStatusCallback;
            if (callback != null) {
                callback.result(json);
            }
        }

    }

    /**
     * Duplicates are ignored, so each listener receives an event once.
     */
    public void addListener(RoadNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Handles a change_map result, and any non-zero result is only logged. On success it shows the
     * waiting bitmap, rebases the marker on the new image's centre and rotation, advances
     * curMapIndex and clears the sending flags.
     */
    public final void selectZoomMapIndex(int result) {
        logMessage("背景图 onChangeMap : " + result);

        if (result == 0) {
            if (lastChangeMapTime == 0) {
                lastChangeMapTime = System.currentTimeMillis();
            } else {
                logMessage("背景图 onChangeMap-useTime:=" + (System.currentTimeMillis() - lastChangeMapTime));
                lastChangeMapTime = System.currentTimeMillis();
            }
            ready = true;
            if (mapImageView != null && lastBitmap != null) {
                mapImageView.setImageBitmap(lastBitmap);
            }
            resetState();   //清除只针对本次地图的数据
            lastPoint = new int[]{mapOffset[0], mapOffset[1]};
            lastTargetAngle = new Integer(rotation);
            lastX = new Integer(centerX);
            lastY = new Integer(centerY);
            logMessage("change_map changeMapR = " + rotation + ",changeMapX = " + centerX + ",changeMapY = " + centerY);
            curMapIndex++;
            mapSending = false;
            changeMapSending = false;
            // After the first switch, the second image is rendered at once at the zoom for the
            // current speed.
            if (curMapIndex == 0)
            {
                zoom = selectZoom(currentSpeed);
                if (targetLat == 0 || targetLng == 0) {
                    targetLat = (float) AppContext.getInstance().getLocation().getLatitude();
                    targetLng = (float) AppContext.getInstance().getLocation().getLongitude();
                }
                NaviManager.getInstance().moveCamera(targetLat, targetLng, zoom, bearing, new ResultCallback<Integer>() {
                    @Override
                    public void result(Integer result) {
                        lastResult = result;
                        captureMap(lastResult);
                    }
                });
            }
            // Reports load status 1 when the converter for the image now shown has status 0.
            GeoImageConverter converter = geoConverters.get(curMapIndex);
            if (converter != null && converter.getStatus() == 0) {
                converter.getStatus();
                bleSend(DeviceMessageBuilder.mapLoadStatusMessage(1));
            }
        }
    }

    /**
     * Control messages go through ConnectHelper to the selected device, not through the file
     * client.
     */
    public final void bleSend(JSONObject json) {
        ConnectHelper.sendToSelected(json);
    }

    /**
     * If the file client is missing or disconnected, the bean is dropped with only a log line, and
     * fileSending stays set.
     */
    public final void sendBean(RoadNaviBean bean) {
        if (fileConnection != null && fileConnection.isConnected()) {
            fileConnection.sendRoadNavi(bean);
        } else {
            if (fileConnection == null) {
                logMessage("sendBLEFile fileConnect = null");
            } else {
                logMessage("sendBLEFile isConnected : " + fileConnection.isConnected());
            }
        }
    }


    /**
     * Releases the client but keeps the static reference; disconnectFileConnect also clears it.
     */
    public static void releaseFileConnect() {
        if (fileConnection != null) {
            AppLog.log("Road_Navi---roadNaviInit,releaseFileConnect");
            fileConnection.release();
        }
    }

    public static void disconnectFileConnect() {
        if (fileConnection != null) {
            AppLog.log("Road_Navi---roadNaviInit,disconnectFileConnect");
            fileConnection.disconnect();
            fileConnection = null;
        }
    }

    public static RoadNaviBleClient getFileConnection() {
        return fileConnection;
    }

    /**
     * Enables the client for one second, then disables it on the timeout thread.
     */
    public void refreshFileConnection() {
        if (fileConnection == null) return;
        fileConnection.setEnabled(true);
        timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getFileConnection() == null) return;
                getFileConnection().setEnabled(false);
            }
        }, 1000);
    }

    /**
     * Creates the shared client on first use and connects to ConnectHelper's data address; an
     * existing client just reconnects, keeping its original listener and canSendPending value.
     */
    public static void connectFile(boolean canSendPending) {
        if (fileConnection == null) {
            AppLog.log("connect8762DWFile---connect");
            fileConnection = new RoadNaviBleClient(new RoadNaviBleClient.ConnectionListener() {
                @Override
                public void onConnectedChanged(boolean connected) {
                    if (connected && canSendPending) {
                        getFileConnection().startWriteThread();
                    }
                    // A disconnect releases and clears the client, so the next connectFile builds
                    // a new one.
                    if (!connected) {
                        releaseFileConnect();
                        disconnectFileConnect();
                    }
                }
            });
            String dataAddress = ConnectHelper.getInstance().getDataAddress();
            fileConnection.connect(dataAddress);
        } else {
            AppLog.log("connect8762DWFile---notnull");
            String dataAddress = ConnectHelper.getInstance().getDataAddress();
            fileConnection.connect(dataAddress);

        }
    }

    public static void sendJsonArray(JSONArray array) {
        if (fileConnection != null) {
            fileConnection.sendNaviData(array);
        }
    }

    /**
     * Only one request can wait, so a second call replaces the first callback. The callback gets
     * true when the reply's status is 0, and it is cleared after the first send_status reply.
     */
    public static void requestFileStatus(final ResultCallback<Boolean> callback) {
        sendStatusCallback = new ResultCallback<JSONObject>() {
            @Override
            public void result(JSONObject json) {
                try {
                    callback.result(json.optInt("status") == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendStatusCallback = null;
            }

        };

        ConnectHelper.sendToSelected(DeviceMessageBuilder.roadNaviStatusRequest());
    }


    /**
     * Returns message:Class.method(L:line) for a frame from the current stack, or only the caller
     * part when message is empty.
     */
    public static String buildLogPrefix(String message) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        StackTraceElement element = null;
        if (stackTraceElements == null) {

        } else if (stackTraceElements.length > 1) {
            element = stackTraceElements[2];
        } else {
            element = stackTraceElements[1];
        }
        if (element == null) {
            return "SQ_ERROR";
        }
        String callerInfo = String.format("%s.%s(L:%d)",
                element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1),
                element.getMethodName(),
                element.getLineNumber());
        if (TextUtils.isEmpty(message)) {
            return callerInfo;
        }
        return message + ":" + callerInfo;
    }


    /**
     * EventBus delivers this on the main thread while the helper is registered, between
     * construction and release.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayNightModeChanged(DayNightEvent event) {
        NaviManager.getInstance().refreshTheme();
    }

}
