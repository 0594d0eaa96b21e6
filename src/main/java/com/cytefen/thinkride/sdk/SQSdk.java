/*
 * Static facade over an implementation held in mImpl, to which most public calls forward, so init
 * must run before them. In the app's main process, init sets up preferences, log upload, behaviour
 * logging and Bluetooth interaction logging, then creates and initialises SqSdkImp once; in other
 * processes it installs DefaultSqSdk. Operators for data, Bluetooth, pages, themes and wallpapers
 * are created on first request and cached in static fields. Log output needs debug mode and a
 * registered callback, and its tags are built from the caller's stack frame.
 */
package com.cytefen.thinkride.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cytefen.lorrilin.auth.AuthManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.api.imp.SQThemeOperation;
import com.cytefen.thinkride.api.imp.SQWallpaperOperation;
import com.cytefen.thinkride.sdk.imp.ISQBle;
import com.cytefen.thinkride.sdk.imp.ISQData;
import com.cytefen.thinkride.sdk.imp.ISQInterface;
import com.cytefen.thinkride.sdk.imp.ISQPages;
import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.cytefen.thinkride.sdk.imp.SQFunctionOptions;
import com.cytefen.thinkride.sdk.imp.theme.ISQThemeOperation;
import com.cytefen.thinkride.sdk.imp.wallpaper.ISQWallpaperOperation;
import com.cytefen.thinkride.sdk.login.SQLoginListener;
import com.cytefen.thinkride.sdk.start.SQStartPageListener;
import com.cytefen.thinkride.util.log.LogRequest;

import unnamed.DebugFlags;
import unnamed.PreferenceHelper;
import unnamed.ServerUrls;
import unnamed.SQBleOperation;
import unnamed.SQPagesOperation;
import unnamed.SqSdkImp;
import unnamed.ScanEventDispatcher;
import unnamed.Logger;
import unnamed.LocationChecker;
import unnamed.ISQSdk;
import unnamed.GlobalData;
import unnamed.InteractiveLogger;
import unnamed.DeviceStateManager;
import unnamed.DeviceLog;
import unnamed.DefaultSqSdk;

/**
 * 使用前必须先调用{@link #init(Context, SQAuthListener)} 初始化
 */
public final class SQSdk {
    private static final String TAG = "SQSdk ";

    /**
     * Debug switch, changed only by setDebug; while it is false, both log overloads discard every
     * message.
     */
    private static boolean mDebug;

    /**
     * Becomes true once main-process init passes the repeat check, and nothing here resets it. It
     * is volatile so that a thread calling getSQFunctionOptions sees the change.
     */
    private static volatile boolean mIsExecutionAllowed;

    /**
     * SDK版本
     */
    private static final String V_CODE = "1.9.1.0";

    /**
     * Active implementation: SqSdkImp after main-process init, DefaultSqSdk in other processes, or
     * a DefaultSqSdk created by getSQFunctionOptions when none is set yet. It is null until one of
     * these runs.
     */
    private static ISQSdk mImpl;
    private static ISQData mIData;
    private static ISQBle mIBle;
    private static ISQPages mIPage;
    private static ISQThemeOperation mITheme;
    private static ISQWallpaperOperation mWallpaperOperation;

    /**
     * Optional sink for log output; while it is null, messages that pass the debug check are still
     * dropped.
     */
    private static LogCallBack mLogCallBack;

    /**
     * 初始化SDK
     */
    public static void init(@NonNull Context context, SQAuthListener sqAuthListener) {
        // Outside the app's main process no preferences, logs or real implementation are set up; a
        // DefaultSqSdk stands in instead.
        if (LocationChecker.isMainProcess(context) || LocationChecker.isMainProcessCompat(context)) {
            // 初始化sharedPreferences
            PreferenceHelper.init(context);
            // 初始化网路日志上传
            LogRequest.init(context);

            // 保存上下文
            DeviceLog.appContext = context;
            // 初始化用户行为日志
            Logger.init(context.getApplicationContext(),"");
            // 初始化蓝牙交互日志
            InteractiveLogger.startLogging(context.getApplicationContext(),"");

            // These log lines run on every main-process call, including repeat calls that return
            // just below.
            DeviceLog.log("SQSdk init " + LocationChecker.getProcessState(context));
            DeviceLog.log(DeviceLog.getDeviceInfo());
            // A repeat call keeps the existing implementation, and the listener passed in that
            // call is not used.
            if (mImpl != null && mImpl.isInit()) {
                // 跳过重复初始化
                return;
            }

            // Set before the implementation exists, so from here on getSQFunctionOptions no longer
            // installs DefaultSqSdk.
            mIsExecutionAllowed = true;

            mImpl = new SqSdkImp(context);
            mImpl.init(context,sqAuthListener);
        } else {
            // 非主进程时使用默认实现
            mImpl = new DefaultSqSdk();
            LocationChecker.getProcessState(context);
        }
    }

    /**
     * 是否已完成{@link #init(Context, SQAuthListener)}
     * @return <code>true</code> 已完成，否则 <code>false</code>
     */
    public static boolean isInit() {
        // Can be called before init: a null mImpl gives false instead of throwing.
        return mImpl != null && mImpl.isInit();
    }

    /**
     * 判断是否已登录SDK
     *
     * @return <code>true</code> 已登录，否则 <code>false</code>
     */
    public static boolean isLogin() {
        // Unlike isInit, this dereferences mImpl without a null check, so init must have run
        // first.
        return mImpl.isLogin();
    }

    /**
     * 启动设备检测功能
     *
     * @param listener 开始接口
     */
    public static void start(SQStartPageListener listener) {
        log("SQSdk  start");
        mImpl.start(listener);
    }

    /**
     * 登录sdk框架，同时启动设备检测功能
     *
     * @param sdkUserId 开发者系统中的user unique id唯一标识
     */
    public static void start(@NonNull String sdkUserId, String phone, SQStartPageListener listener) {
        log("SQSdk  start userUniqueId: " + sdkUserId);
        mImpl.startWithUser(sdkUserId,phone,listener);
    }

    /**
     * 登录SDK
     *
     * @param sdkUserId 开发者系统中的user unique id唯一标识
     * @param phone     手机号码
     * @param listener  用于登录接口
     * @see #loginOut()
     */
    public static void login(@NonNull String sdkUserId, String phone, SQLoginListener listener) {
        DeviceLog.log("SQSdk  login userUniqueId: " + sdkUserId);
        mImpl.login(sdkUserId,phone,listener);
    }

    /**
     * 初始化业务
     */
    public static void initBusiness() {
        DeviceLog.log("SQSdk  initBusiness " + mImpl.toString());
        mImpl.initBusiness();
    }

    /**
     * 同意隐私协议
     */
    public static void agreeToPrivacy() {
        DeviceLog.log("SQSdk  agreeToPrivacy ");
        mImpl.agreeToPrivacy();
    }

    /**
     * 自动连接到WIFI
     */
    public static void automaticConnectionWifiToAnyPage(Context context) {
        log("SQSdk  automaticConnectionWifiToAnyPage ");
        mImpl.automaticConnectionWifiToAnyPage(context);
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        DeviceLog.log("SQSdk  loginOut ");
        mImpl.loginOut();
    }


    public static ISQSdk getISQSdk() {
        return mImpl;
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Does nothing unless mImpl exists and reports itself initialised.
        if (!isInit()) {
            return;
        }
        DeviceLog.log("sdk release ");
        log("SQSdk  release");
        ((DeviceStateManager) mIData).unregisterEventBus();
        // The dispatcher and the event bus registration are torn down before the implementation
        // itself is released.
        ScanEventDispatcher.release();
        mImpl.release();
    }

    /**
     * 获取业务接口（使用前必须SDK 完成初始化{#init(Context context, SQAuthListener sqAuthListener)}）
     */
    public static ISQData getSQDataOperator() {
        // Created on the first call and cached; release does not clear it, so later calls return
        // the same instance.
        if (mIData == null) {
            mIData = new DeviceStateManager();
        }
        return mIData;
    }

    public static ISQInterface getSQInterfaceOperator() {
        // Not cached here: each call asks the dispatcher for its instance.
        return ScanEventDispatcher.getInstance();
    }

    public static ISQBle getSQBleOperator() {
        if (mIBle == null) {
            mIBle = new SQBleOperation();
        }
        return mIBle;
    }

    public static ISQPages getSQPagesOperator() {
        if (mIPage == null) {
            mIPage = new SQPagesOperation();
        }
        return mIPage;
    }

    public static ISQThemeOperation getSQThemeOperator() {
        if (mITheme == null) {
            mITheme = new SQThemeOperation();
        }
        return mITheme;
    }

    public static ISQWallpaperOperation getSQWallpaperOperator() {
        if (mWallpaperOperation == null) {
            mWallpaperOperation = new SQWallpaperOperation();
        }
        return mWallpaperOperation;
    }

    /**
     * 设置权限配置功能({@link SQFunctionOptions})
     */
    public static void setSQFunctionOptions(SQFunctionOptions options) {
        // Forwards without a null check, so an implementation must be set first.
        mImpl.setSQFunctionOptions(options);
    }

    public static SQFunctionOptions getSQFunctionOptions() {
        // Only before main-process init can a missing implementation be replaced here, so default
        // options are still available in that case.
        if (!mIsExecutionAllowed && mImpl == null) {
            mImpl = new DefaultSqSdk();
        }

        // On a first call with no options, a set built with defaults is stored in the
        // implementation; later calls find options present and skip this step.
        if (mImpl.getSQFunctionOptions() == null) {
            // 使用默认配置
            mImpl.setSQFunctionOptions(new SQFunctionOptions.Builder().build());
        }
        return mImpl.getSQFunctionOptions();
    }

    /**
     * 获取SDK分配的key
     */
    public static String getSqAppKey() {
        return AuthManager.getAppKey();
    }

    public static String getSdkCode() {
        return V_CODE;
    }

    @ColorInt
    public static int getEnvColor() {
        // Needs GlobalData's app context. Production with DebugFlags.isDebug gives yellow,
        // production without it gives battery green, and any non-production environment gives the
        // link colour.
        Resources resources = GlobalData.getAppContext().getResources();
        if (GlobalData.isProduction()) {
            if (DebugFlags.isDebug) {
                return resources.getColor(R.color.yellow);
            }
            return resources.getColor(R.color.battery_green_color);
        } else {
            return resources.getColor(R.color.link_color);
        }
    }

    /**
     * 获取公共接口地址
     */
    public static String getCommonUrl() {
        return ServerUrls.getCommonUrl();
    }

    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public static boolean isDebug() {
        return mDebug;
    }

    /** 设置日志回调 */
    public static void setLogCallback(LogCallBack logCallBack) {
        mLogCallBack = logCallBack;
    }

    public interface LogCallBack {
        void log(String TAG, String msg);
    }

    /**
     * 如果没有输出日志，查看 {@link #setDebug(boolean)}
     */
    public static void log(String msg) {
        // A message passes only when debug is on and msg is non-null, and it is output only
        // through mLogCallBack.
        if (isDebug() && msg != null) {
            String tag = generateTag("lorrilin_sdk");
            if (mLogCallBack != null) {
                mLogCallBack.log(generateTag("lorrilin_sdk"), msg);
            }
        }
    }

    /**
     * 如果没有输出日志，查看 {@link #setDebug(boolean)}
     */
    public static void log(String tag, String msg) {
        if (isDebug() && msg != null) {
            String newTag = generateTag(tag);
            if (mLogCallBack != null) {
                // This overload gives the callback the caller's tag unchanged.
                mLogCallBack.log(tag, msg);
            }
        }
    }

    /**
     * Reads the frame at index 2 of a fresh stack trace: index 0 is this method, 1 is the log
     * overload, and 2 is whoever called log. The class name is cut to the text after its last dot,
     * so com.x.Foo becomes Foo, and the result is 'Foo.bar(L:42)'. When the tag is non-empty, the
     * tag and a colon are put in front.
     */
    private static String generateTag(String tag) {
        StackTraceElement caller = null;
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (traces != null) {
            caller = traces.length > 1 ? traces[2] : traces[1];
        }
        if (caller == null) {
            return "SQ_ERROR";
        }

        String callerClazzName = caller.getClassName();
        callerClazzName = String.format("%s.%s(L:%d)",
                callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());
        if (TextUtils.isEmpty(tag)) {
            tag = callerClazzName;
        } else {
            tag += ":" + callerClazzName;
        }
        return tag;
    }


    /**
     * No instances are created; all state and behaviour are static.
     */
    private SQSdk() {
    }
}
