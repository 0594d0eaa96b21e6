/*
 * Drives the over-the-air upgrade flow for devices against a server API: it asks whether a newer
 * version exists, creates an upgrade task, downloads the task's firmware and ini files, resumes
 * tasks and reports status. Query replies go through saveQueriedUpgradeTask, and created tasks go
 * through saveUpgradeTaskInfo. Each of these updates the greenDAO device row found by tuc on an io
 * thread while holding the DAO as a lock. Outcomes reach the rest of the app as EventBus events
 * such as OtaResultEvent, DownloadStatusEvent, UpgradeRefreshEvent and NoNewerVersionEvent, and
 * server replies are observed on the Android main thread. Shared static state is one
 * pending-upgrade slot, a lazily built set of task ids and two retry counters, and none of them is
 * guarded by a lock. A type 0 download chains into the ini download in the same numbered folder,
 * and only the ini pass renames that folder to the plain task name that resumeUpgradeTask later
 * reads.
 */
package com.cytefen.thinkride.ft.ota.httputils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.link.ConnectionInfo;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.hc.info.OtaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ActivationTypeDef;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClientHolder;
import unnamed.AppContext;
import unnamed.AutoDetectEvent;
import unnamed.ConnectHelper;
import io.reactivex.functions.Consumer;
import unnamed.DebugFlags;
import unnamed.DeviceMessageBuilder;
import unnamed.DownloadStatusEvent;
import io.reactivex.Emitter;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.Md5Utils;
import unnamed.MessageEvent;
import unnamed.NoNewerVersionEvent;
import io.reactivex.ObservableOnSubscribe;
import unnamed.OtaResultEvent;
import unnamed.PathUtils;
import unnamed.PendingUpgrade;
import unnamed.ResponseConsumer;
import unnamed.ResponseFilter;
import unnamed.ResultData;
import unnamed.ResultObserver2;
import unnamed.RxSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.jetbrains.annotations.NotNull;
import unnamed.SqDevice;
import unnamed.TaskStatusEvent;
import unnamed.UpgradeRefreshEvent;
import unnamed.UserDeviceInfo;

/**
 * Every member is static, so all callers in the process share the same pending upgrade, task-id
 * set and retry counters. Network calls return at once and deliver their results later through
 * EventBus or through messages sent to the device.
 */
public class OtaRequest {


    /**
     * Attempt counter for reportUpgradeStatusWithRetry. It goes up before each request and retries
     * stop once it reaches 3, so after a reset there are at most three requests: the counter reads
     * 1, then 2, then 3, and the third failure sees 3 < 3 as false. Because the counter is static,
     * overlapping reports share one budget.
     */
    public static int upgradeRetryCount = 0;

    public static int getUpgradeRetryCount() {
        return upgradeRetryCount;
    }

    /**
     * Attempt counter for reportTaskStatusWithRetry. It follows the same rule as
     * upgradeRetryCount: it is reset by resetAndReportStatus and allows at most three requests per
     * reset, shared across overlapping reports.
     */
    public static int reportRetryCount = 0;

    public static int getReportRetryCount() {
        return reportRetryCount;
    }

    /**
     * Alias of getOtaDirPath. The download, resume and path-containment code all build their paths
     * from this value.
     */
    public static String getOtaDir() {
        return getOtaDirPath();
    }

    /**
     * Returns the OTA folder path. getOtaDir and every download path are built on it.
     */
    public static String getOtaDirPath() {
        return PathUtils.getOtaDir(AppContext.getAppContext());
    }

    /**
     * Single slot for an upgrade waiting to be shown. setPendingUpgrade overwrites any earlier
     * value without posting it, and postPendingUpgrade consumes the slot.
     */
    public static PendingUpgrade pendingUpgrade;

    /**
     * 待处理升级对应的设备已连接时发送该升级，之后清空
     */
    public static void postPendingUpgrade() {
        // With no stored upgrade there is nothing to post or clear.
        if (pendingUpgrade == null) {
            return;
        }
        // The device is looked up by the primary id in the MAC list first. The secondary id is
        // tried against the tuc list only when that first lookup returns null.
        SqDevice device = ConnectHelper.getInstance().findInListByMac(pendingUpgrade.getPrimaryId());
        if (!ConnectHelper.isDeviceConnected(device == null
                ? ConnectHelper.getInstance().findInListByTuc(pendingUpgrade.getSecondaryId())
                : device)) {
            // The slot is cleared even when the device is not connected, so an upgrade for a
            // disconnected device is dropped rather than kept for a later connection.
            pendingUpgrade = null;
            return;
        }
        // Posting comes before clearing, and the posted object is the same instance that was held
        // in the slot.
        EventBus.getDefault().post(pendingUpgrade);
        pendingUpgrade = null;
    }

    /** Posts the pending upgrade when its device is connected; it is cleared either way. */
    public static void clearPendingUpgrade() {
        postPendingUpgrade();
    }

    /**
     * Only stores the upgrade and announces it. Nothing is sent to the device here; the upgrade is
     * posted later by postPendingUpgrade.
     */
    public static void startUpgrade(PendingUpgrade upgrade) {
        setPendingUpgrade(upgrade);
    }

    /**
     * 设定为待处理升级
     *
     * @param upgrade 升级对象
     */
    public static void setPendingUpgrade(PendingUpgrade upgrade) {
        pendingUpgrade = upgrade;
        // The slot is filled before MessageEvent(454) is posted, so any listener reacting to that
        // event already finds the upgrade in pendingUpgrade.
        EventBus.getDefault().post(new MessageEvent(454));
    }

    /**
     * Raw set of task ids. It stays null until the first addTaskId, which is why containsTaskId
     * and removeTaskId check for null. A duplicate add leaves a single entry.
     */
    public static HashSet pendingTaskIds;

    public static boolean containsTaskId(String taskId) {
        return pendingTaskIds != null && taskId != null && pendingTaskIds.contains(taskId);
    }

    public static void removeTaskId(String taskId) {
        if (pendingTaskIds != null && taskId != null) {
            pendingTaskIds.remove(taskId);
        }
    }

    public static void addTaskId(String taskId) {
        // A null id is ignored, so the set never holds null.
        if (taskId == null) {
            return;
        }
        if (pendingTaskIds == null) {
            pendingTaskIds = new HashSet();
        }
        pendingTaskIds.add(taskId);
    }

    /**
     * One-shot report with no retry; the reply or error is only logged. downloadFirmware calls it
     * on failure with 201, or with 202 when the MD5 check fails.
     */
    public static void reportTaskStatus(String version, String task, int sysOta) {
        ApiClientHolder.getInstance().getOtaApi()
                .postTaskStatus(AppContext.getToken3(), version, task, sysOta)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribe(new ResponseConsumer<String>(response -> LogWrapper.e("上报任务状态", response.toString())),
                        new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        LogWrapper.e("上报任务状态", "出错：" + info);
                    }
                });
    }

    /**
     * 上报任务状态，失败时重试
     */
    public static void reportTaskStatusWithRetry(String version, String task, int sysOta) {
        // The counter goes up before the request is sent, so the check in the reply reads the
        // number of attempts made so far, including this one.
        reportRetryCount++;
        ApiClientHolder.getInstance().getOtaApi()
                .postTaskStatusWithType(AppContext.getToken3(), version, task, sysOta)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribe(new ResponseConsumer<String>(response -> {
                    LogWrapper.e("Theme 上报任务状态", version + " - " + response.toString());
                    // A reply that arrives but is not HTTP 200 also triggers a retry. Each retry
                    // is a new subscription started from this callback, not a loop on the current
                    // stack.
                    if (response.getHttpStatus() != 200 && reportRetryCount < 3) {
                        reportTaskStatusWithRetry(version, task, sysOta);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        LogWrapper.e("上报任务状态", "出错：" + info);
                        // Transport errors share the same budget as non-200 replies, because both
                        // paths read reportRetryCount.
                        if (getReportRetryCount() < 3) {
                            reportTaskStatusWithRetry(version, task, sysOta);
                        }
                    }
                });
    }

    /**
     * Resets the budget before starting, which gives up to three upgrade-status requests for this
     * report.
     */
    public static void resetAndUploadUpgrade(String version, String task, String appVer, int sysOta) {
        upgradeRetryCount = 0;
        reportUpgradeStatusWithRetry(version, task, appVer, sysOta);
    }

    /**
     * Resets the budget before starting, which gives up to three task-status requests for this
     * report.
     */
    public static void resetAndReportStatus(String version, String task, int sysOta) {
        reportRetryCount = 0;
        reportTaskStatusWithRetry(version, task, sysOta);
    }

    /**
     * Identical to reportUpgradeResult: both start a freshly budgeted task-status report.
     */
    public static void reportError(String version, String task, int sysOta) {
        resetAndReportStatus(version, task, sysOta);
    }

    public static void reportUpgradeResult(String version, String task, int sysOta) {
        resetAndReportStatus(version, task, sysOta);
    }

    /**
     * The theme version is sent in the app-version slot of the upgrade-status request.
     */
    public static void reportThemeResult(String version, String themeVersion, String task, int sysOta) {
        resetAndUploadUpgrade(version, task, themeVersion, sysOta);
    }

    /**
     * The disk value and the OTA flag are passed on unchanged. All other device fields are read
     * from the current connection inside reportCurrentDeviceStatus.
     */
    public static void reportDiskSpace(long disk, int hasOta) {
        reportCurrentDeviceStatus(disk, hasOta);
    }

    /**
     * 上报升级状态，失败时重试
     */
    public static void reportUpgradeStatusWithRetry(String version, String task, String appVer, int sysOta) {
        upgradeRetryCount++;
        ApiClientHolder.getInstance().getOtaApi()
                .postUpgradeStatus(AppContext.getToken3(), version, task, appVer, sysOta)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                })
                .subscribe(new ResponseConsumer<String>(response -> {
                    LogWrapper.e("Theme 上报任务状态", version + " - " + response.toString());
                    // Only a 200 reply with sysOta 502 posts MessageEvent(407, 1). A 200 reply
                    // with any other sysOta ends silently, and a non-200 reply retries while the
                    // budget allows.
                    if (response.getHttpStatus() == 200) {
                        if (sysOta == 502) {
                            EventBus.getDefault().post(new MessageEvent(407, 1));
                        }
                    } else if (upgradeRetryCount < 3) {
                        reportUpgradeStatusWithRetry(version, task, appVer, sysOta);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        LogWrapper.e("上报任务状态", "出错：" + info);
                        if (getUpgradeRetryCount() < 3) {
                            reportUpgradeStatusWithRetry(version, task, appVer, sysOta);
                        }
                    }
                });
    }

    /**
     * Sends every argument in its declared order. The reply or error is only logged and there is
     * no retry.
     */
    public static void reportDeviceStatus(String version,
                                          long disk,
                                          String app,
                                          String sys,
                                          String FAsys,
                                          String MCU,
                                          String inside,
                                          String fainside,
                                          String blue,
                                          int type,
                                          int hasOta) {
        AppContext.getApiService().uploadDeviceStatus(
                AppContext.getToken3(),
                version,
                disk,
                app,
                sys,
                FAsys,
                MCU,
                inside,
                fainside,
                blue,
                type,
                hasOta)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<String>(response -> LogWrapper.e("上报车机异常状态", response.toString())),
                        new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        LogWrapper.e("上报车机异常状态", "出错：" + info);
                    }
                });
    }

    /**
     * Passes startVersion as the version and every later argument to reportDeviceStatus in the
     * same order. The Tuc argument is not part of that request.
     */
    public static void reportDeviceStatusFor(String Tuc,
                                             String startVersion,
                                             long disk,
                                             String app,
                                             String sys,
                                             String FAsys,
                                             String MCU,
                                             String inside,
                                             String fainside,
                                             String blue,
                                             int type,
                                             int hasOta) {
        reportDeviceStatus(startVersion, disk, app, sys, FAsys, MCU, inside, fainside, blue, type, hasOta);
    }

    /***
     * 上报车机最新状态
     * @param disk 剩余空间
     */
    public static void reportCurrentDeviceStatus(long disk, int hasOta) {
        // The values are read from DeviceWrapper.INSTANCE and ConnectionInfo.INFO at the moment of
        // the call, so they reflect the device that is connected now. The app version comes from
        // DebugFlags.getStatusAppVersion.
        DeviceWrapper wrapper = DeviceWrapper.INSTANCE;
        reportDeviceStatusFor(wrapper.getTuc(),
                wrapper.getVersionString(),
                disk,
                DebugFlags.getStatusAppVersion(),
                ConnectionInfo.INFO.getSysVersion(),
                ConnectionInfo.INFO.getFasVersion(),
                ConnectionInfo.INFO.getMcuVersion(),
                ConnectionInfo.INFO.getInsidenaviversion(),
                ConnectionInfo.INFO.getFainsidenaviversion(),
                ConnectionInfo.INFO.getBtversion(),
                ConnectionInfo.INFO.getType(),
                hasOta);
    }

    /***
     * 后台查询升级信息
     * @param source 为1时有升级信息则提醒，否则自动进入升级流程
     */
    @SuppressLint("CheckResult")
    public static void queryUpgradeInfo(
            @ActivationTypeDef int type,
            int source,
            String version,
            long disk,
            int hasOta,
            String app_ver,
            String sys_ver,
            String fasys_ver,
            String mcu_ver,
            String inside_ver,
            String fainsideplugin_ver,
            String blue_ver,
            String deviceMac,
            String tuc,
            int is_sys_ota_int,
            int is_firm_ota_int,
            int is_apk_ota_int,
            int is_bt_ota_int,
            int unCompleted,
            long diskSpace) {
        LogWrapper.e("后台查询升级信息 ver::" + version + " appver::" + app_ver + " sysver::" + sys_ver
                + " fasysver::" + fasys_ver + " mcuver::" + mcu_ver + " insiver::" + inside_ver
                + " fainsiver::" + fainsideplugin_ver
                + " bluever::" + blue_ver
                + " disk::" + disk
                + " issysota::" + is_sys_ota_int
                + " isfirota::" + is_firm_ota_int
                + "isapkota::" + is_apk_ota_int
                + " isbtota::" + is_bt_ota_int
                + " diskSpaceTheme::" + diskSpace);
        // The request carries neither type nor source. Both are kept in the closure and only
        // affect how saveQueriedUpgradeTask stores and acts on the reply.
        AppContext.getApiService().requestOtaDeviceUpgrade(
                AppContext.getToken3(),
                version,
                app_ver,
                sys_ver,
                fasys_ver,
                mcu_ver,
                inside_ver,
                fainsideplugin_ver,
                blue_ver,
                disk,
                is_sys_ota_int,
                is_firm_ota_int,
                is_apk_ota_int,
                is_bt_ota_int,
                unCompleted,
                diskSpace)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<UserDeviceInfo>(response -> {
                    LogWrapper.e("查询升级信息", response.toString());
                    // An HTTP 429 reply posts NoNewerVersionEvent and stops here, so the device
                    // row is not touched.
                    if (handleRateLimit(response.getHttpStatus())) {
                        return;
                    }
                    // The list gets at most one entry, and only when the server reports hasUpdate
                    // 1. The raw info is still handed on even without an update, so that
                    // saveQueriedUpgradeTask can reset the row.
                    ArrayList<OtaInfo> infoList = new ArrayList();
                    UserDeviceInfo info = response.getData();
                    if (info != null) {
                        if (info.getHasUpdate() == 1) {
                            infoList.add(new OtaInfo(
                                    info.getType(),
                                    info.getMessage(),
                                    info.getEndVersion(),
                                    info.getEndVersionFileSize(),
                                    info.getWarn(),
                                    info.getFileUrl()));
                        }
                    }
                    // The body code from the reply becomes statusCode, which
                    // saveQueriedUpgradeTask compares against 32007.
                    saveQueriedUpgradeTask(
                            source,
                            type,
                            version,
                            disk,
                            hasOta,
                            app_ver,
                            sys_ver,
                            fasys_ver,
                            mcu_ver,
                            inside_ver,
                            fainsideplugin_ver,
                            blue_ver,
                            deviceMac,
                            tuc,
                            response.getCode(),
                            info,
                            infoList,
                            diskSpace);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        // Any transport error is treated like a 429 reply, so the user sees that
                        // no newer version exists rather than an error.
                        handleRateLimit(429);
                        LogWrapper.e("查询升级信息", info + "");
                    }
                });
    }

    /**
     * 查询OTA升级信息
     */
    public static void queryUpgradeTask(
            @ActivationTypeDef int type,
            int source,
            String version,
            long disk,
            int hasOta,
            String app_ver,
            String sys_ver,
            String fasys_ver,
            String mcu_ver,
            String inside_ver,
            String fainsideplugin_ver,
            String blue_ver,
            String deviceMac,
            String tuc,
            int is_sys_ota_int,
            int is_firm_ota_int,
            int is_apk_ota_int,
            int is_bt_ota_int,
            int unCompleted,
            int type2,
            long diskSpace) {
        // Type 4 queries the OTA API with only the disk, version, app and system versions and the
        // disk-space stamp, and it gets back a list. Every other type goes through
        // requestRtkUpgrade with all version strings, the OTA flags and type2, and it gets back a
        // single entry.
        if (type == 4) {
            //No RTK ota
            LogWrapper.e("OtaRequest", "OTA param:======>>>> ver::" + version + " - app::" + app_ver + " - sys::" + sys_ver + " - fasys::" + fasys_ver
                    + " - mcu::" + mcu_ver + " - inside::" + inside_ver + " - fainside::" + fainsideplugin_ver
                    + " - blue::" + blue_ver + " - disk::" + disk
                    + " - is_sys::" + is_sys_ota_int + " - is_firm::" + is_firm_ota_int + " - is_apk_ota::" + is_apk_ota_int
                    + " - blueota::" + is_bt_ota_int + " - unCompleted::" + unCompleted);
            ApiClientHolder.getInstance().getOtaApi().queryOtaUpgradeInfo(
                    AppContext.getToken3(),
                    disk,
                    version,
                    app_ver,
                    sys_ver,
                    diskSpace)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new ConvertConsumer<BaseBean<List<UserDeviceInfo>>>() {
                        @Override
                        public void onResponse(BaseBean<List<UserDeviceInfo>> response) {
                            // This branch tests getStatusCode on the BaseBean, whereas the
                            // ResponseConsumer paths test getHttpStatus.
                            if (handleRateLimit(response.getStatusCode())) {
                                return;
                            }
                            List<UserDeviceInfo> versionList = response.getData();
                            // An empty list is saved with null info and a null list.
                            // saveQueriedUpgradeTask then resets the row and posts
                            // NoNewerVersionEvent, unless the code is 32007.
                            if (versionList.isEmpty()) {
                                saveQueriedUpgradeTask(
                                        source,
                                        type,
                                        version,
                                        disk,
                                        hasOta,
                                        app_ver,
                                        sys_ver,
                                        fasys_ver,
                                        mcu_ver,
                                        inside_ver,
                                        fainsideplugin_ver,
                                        blue_ver,
                                        deviceMac,
                                        tuc,
                                        response.getCode(),
                                        null,
                                        null,
                                        diskSpace);
                            } else {
                                ArrayList<OtaInfo> infoList = new ArrayList();
                                for (UserDeviceInfo userDeviceInfo : versionList) {
                                    // Null entries and entries without hasUpdate 1 are skipped.
                                    // For example, from [no update, update, null] only the middle
                                    // entry becomes an OtaInfo.
                                    if (userDeviceInfo != null) {
                                        if (userDeviceInfo.getHasUpdate() == 1) {
                                            infoList.add(new OtaInfo(
                                                    userDeviceInfo.getType(),
                                                    userDeviceInfo.getMessage(),
                                                    userDeviceInfo.getEndVersion(),
                                                    userDeviceInfo.getEndVersionFileSize(),
                                                    userDeviceInfo.getWarn(),
                                                    userDeviceInfo.getFileUrl()));
                                        }
                                    }
                                }
                                // Sorting relies on OtaInfo's natural ordering. The device record
                                // is filled from the first raw list entry that has an update (or
                                // the first entry when none has), not from the sorted list.
                                Collections.sort(infoList);
                                // When this list is non-empty, firstWithUpdate returns an entry
                                // with hasUpdate 1, so the list and the device record agree on
                                // whether an update exists.
                                saveQueriedUpgradeTask(
                                        source,
                                        type,
                                        version,
                                        disk,
                                        hasOta,
                                        app_ver,
                                        sys_ver,
                                        fasys_ver,
                                        mcu_ver,
                                        inside_ver,
                                        fainsideplugin_ver,
                                        blue_ver,
                                        deviceMac,
                                        tuc,
                                        response.getCode(),
                                        firstWithUpdate(versionList),
                                        infoList,
                                        diskSpace);
                            }
                        }
                    }, new ErrorHandler() {
                        @Override
                        public void handleError(String info) {
                            LogWrapper.e("查询升级信息", info + "");
                            // Same fallback as the other query paths: a transport error ends in
                            // NoNewerVersionEvent.
                            handleRateLimit(429);
                        }
                    });
        } else {
            //RTK ota
            AppContext.getApiService().requestRtkUpgrade(
                    AppContext.getToken3(),
                    version,
                    app_ver + "",
                    sys_ver + "",
                    fasys_ver + "",
                    mcu_ver + "",
                    inside_ver + "",
                    fainsideplugin_ver + "",
                    blue_ver + "",
                    disk,
                    is_sys_ota_int,
                    is_firm_ota_int,
                    is_apk_ota_int,
                    is_bt_ota_int,
                    unCompleted,
                    type2,
                    diskSpace)


                    .subscribeOn(RxSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new ConvertConsumer<BaseBean<UserDeviceInfo>>() {
                        @Override
                        public void onResponse(BaseBean<UserDeviceInfo> response) {
                            LogWrapper.e("查询升级信息", response.toString());
                            // A 429 reply ends the handling before the device row is touched.
                            if (handleRateLimit(response.getStatusCode())) {
                                return;
                            }
                            ArrayList<OtaInfo> infoList = new ArrayList();
                            UserDeviceInfo userDeviceInfo = response.getData();
                            // The RTK reply is a single object, so the list again holds at most
                            // one entry.
                            if (userDeviceInfo != null) {
                                if (userDeviceInfo.getHasUpdate() == 1) {
                                    OtaInfo info = new OtaInfo(
                                            userDeviceInfo.getType(),
                                            userDeviceInfo.getMessage(),
                                            userDeviceInfo.getEndVersion(),
                                            userDeviceInfo.getEndVersionFileSize(),
                                            userDeviceInfo.getWarn(),
                                            userDeviceInfo.getFileUrl());
                                    infoList.add(info);
                                    // The use times and the module type are copied onto the
                                    // OtaInfo only in this branch. saveQueriedUpgradeTask stores
                                    // the same three values from the UserDeviceInfo itself.
                                    info.setBluetoothUseTime(userDeviceInfo.getBluetoothUseTime());
                                    info.setWifiUseTime(userDeviceInfo.getWifiUseTime());
                                    info.setModuleType(userDeviceInfo.getModuleType());
                                }
                            }

                            // The raw userDeviceInfo is passed even when it is null or has no
                            // update, so that the row is reset in either case.
                            saveQueriedUpgradeTask(
                                    source,
                                    type,
                                    version,
                                    disk,
                                    hasOta,
                                    app_ver,
                                    sys_ver,
                                    fasys_ver,
                                    mcu_ver,
                                    inside_ver,
                                    fainsideplugin_ver,
                                    blue_ver,
                                    deviceMac,
                                    tuc,
                                    response.getCode(),
                                    userDeviceInfo,
                                    infoList,
                                    diskSpace);
                        }
                    }, new ErrorHandler() {
                        @Override
                        public void handleError(String info) {
                            LogWrapper.e("查询升级信息", info + "");
                            handleRateLimit(429);
                        }
                    });
        }
        // This runs right after subscribing, before any reply, so it logs the request and not its
        // outcome.
        LogWrapper.e("OtaRequest", "OTA升级任务查询::" + type + " - " + version + " - " + mcu_ver + " - " + blue_ver);
    }

    /**
     * Applies a query reply to the device row with the given tuc, then decides between a low-space
     * report, a pending upgrade, an AutoDetectEvent and a NoNewerVersionEvent. The work runs on an
     * io thread under the DAO lock, so it does not race the other writers in this class that lock
     * the same DAO.
     */
    public static void saveQueriedUpgradeTask(int source,
                                              @ActivationTypeDef int type,
                                              String version,
                                              long disk,
                                              int hasOta,
                                              String app_ver,
                                              String sys_ver,
                                              String fasys_ver,
                                              String mcu_ver,
                                              String inside_ver,
                                              String fainsideplugin_ver,
                                              String blue_ver,
                                              String deviceMac,
                                              String tuc,
                                              int statusCode,
                                              UserDeviceInfo info,
                                              ArrayList<OtaInfo> infoList,
                                              long diskSpace) {
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(@NotNull ObservableEmitter<Object> e) {
                try {
                    LogWrapper.e("查询升级提醒", "开始");
                    SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                    // All row writers here lock the DAO object itself, so their read-modify-write
                    // sequences do not overlap.
                    synchronized (deviceDao) {
                        SqDevice device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                .build().unique();
                        // If the row is missing, the lookup is retried up to 100 times with 10 ms
                        // pauses, which waits roughly one second for another writer to insert it.
                        // The loop stops early once the row appears.
                        for (int i = 0; device == null && i < 100; i++) {
                            Thread.sleep(10);
                            device = deviceDao.queryBuilder()
                                    .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                    .build().unique();
                        }
                        // Without a row the emitter completes and no event is posted.
                        if (device == null) {
                            LogWrapper.e("保存升级任务", "没有查找到设备");
                            e.onComplete();
                            return;
                        }
                        // Every update field is cleared first, so a reply without an update, or
                        // with null info, leaves a row with hasUpdate 0 and no task instead of
                        // stale update data. upResult -1 and taskFresh true mark the row as just
                        // refreshed.
                        device.setHasUpdate(0);
                        device.setDiskSpace(disk);
                        device.setDiskSpaceStamp(diskSpace);
                        device.setUpdateMessage(null);
                        device.setEndVersion(null);
                        device.setTask(null);
                        device.setUpResult(-1);
                        device.setTaskFresh(true);
                        device.setUpdating(false);
                        if (info != null) {
                            // The connection type follows the reply whenever info is present, even
                            // if no update is offered.
                            ConnectionInfo.INFO.setType(info.getType());
                            if (info.getHasUpdate() == 1) {
                                // 有升级
                                device.setHasUpdate(1);
                                device.setType(info.getType());
                                device.setUpdateMessage(info.getMessage());
                                device.setUpdateImportantNotice(info.getWarn());
                                device.setUpdateEstimatedTime(info.getFileUrl());
                                device.setEndVersion(info.getEndVersion());
                                device.setEndVersionFileSize(info.getEndVersionFileSize());
                                device.setScreenType(info.getBluetoothUseTime());
                                device.setCameraNum(info.getWifiUseTime());
                                device.setModuleType(info.getModuleType());
                            }
                        }
                        // The row is written before the device list is refreshed and
                        // UpgradeRefreshEvent is posted, so both see the new values.
                        deviceDao.update(device);
                        // 刷新设备列表
                        ConnectHelper.getInstance().refreshDeviceList();
                        // 通知刷新升级信息
                        EventBus.getDefault().post(new UpgradeRefreshEvent());
                        LogWrapper.e("保存升级任务", "更新");
                        // Status code 32007 triggers a device-status report and returns before any
                        // upgrade or no-newer event. The circumstance sent is 102 when hasOta is 1
                        // and 101 for any other value, including 0.
                        if (statusCode == 32007) {
                            LogWrapper.e("查询升级任务", "空间不足，进行上报");
                            int circumstance = (hasOta == 1) ? 102 : 101;
                            // The tuc passed to reportDeviceStatusFor is the same value used in
                            // the device lookup above.
                            reportDeviceStatusFor(tuc, version, disk, app_ver, sys_ver, fasys_ver, mcu_ver,
                                    inside_ver, fainsideplugin_ver, blue_ver, ConnectionInfo.INFO.getType(), circumstance);
                            return;
                        }
                        // Only info with hasUpdate 1 leads on. Every other case, including null
                        // info from an empty list, posts NoNewerVersionEvent.
                        if (info != null && info.getHasUpdate() == 1) {
                            if (source == 1 || info == null) {
                                // For source 1, the row's attention flag decides whether the user
                                // is prompted. When it is off, only a log line is written.
                                if (device.isUpdateAttention()) {
                                    LogWrapper.e("保存升级任务", "提醒");
                                    // A PendingUpgrade is stored only when there are OtaInfo
                                    // entries to carry, and it is announced through startUpgrade,
                                    // which posts MessageEvent(454).
                                    if (infoList != null && !infoList.isEmpty()) {
                                        PendingUpgrade upgrade = new PendingUpgrade(
                                                version,
                                                disk,
                                                app_ver,
                                                sys_ver,
                                                fasys_ver,
                                                mcu_ver,
                                                deviceMac,
                                                tuc,
                                                type);
                                        upgrade.setInfos(infoList);
                                        startUpgrade(upgrade);
                                    }
                                } else {
                                    LogWrapper.e("保存升级任务", "不提醒");
                                }
                            } else {
                                // Any source other than 1 posts AutoDetectEvent with the raw info
                                // instead of storing a pending upgrade.
                                LogWrapper.e("保存升级任务", "自动检测");
                                EventBus.getDefault().post(new AutoDetectEvent(info));
                            }
                        } else {
                            LogWrapper.e("保存升级任务", "无更高版本");
                            EventBus.getDefault().post(new NoNewerVersionEvent());
                        }
                    }
                } catch (Exception exc) {
                    // Errors, including an interrupted sleep or a database failure, are only
                    // logged here. No result event is posted in this path.
                    LogWrapper.e("保存升级任务", "报错");
                    exc.printStackTrace();
                }
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object integer) {
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    /**
     * 创建升级任务 with the device's values in the order the update screen holds them; the app
     * version field carries DebugFlags.getOtaAppVersion() as in the other OTA queries. The debug
     * flag and the td file are not sent.
     */
    public static void createTask(Context context, boolean wifi, String version, long disk, boolean debug,
                                  String sysVer, String faSysVer, String mcuVer, String insideVer,
                                  String faInsideVer, String btVer, int type, String mac, String tuc,
                                  String tdFile) {
        // themeSpace is always 0 on this path.
        createUpgradeTask(context, wifi, version, disk, DebugFlags.getOtaAppVersion(), sysVer, faSysVer, mcuVer,
                insideVer, faInsideVer, btVer, type, mac, tuc, 0L);
    }

    /***
     * 创建升级任务
     * @param context 上下文
     * @param wifi    是不是WiFi
     */
    public static void createUpgradeTask(Context context,
                                         boolean wifi,
                                         String version,
                                         long disk,
                                         String appVer,
                                         String sysVer,
                                         String faSysVer,
                                         String mcuVer,
                                         String insideVer,
                                         String faInsideVer,
                                         String btVer,
                                         int type,
                                         String mac,
                                         String tuc,
                                         long themeSpace) {
        // The data wrapper is looked up by MAC only for its last-send value, which goes into the
        // Bluetooth request. The wifi request sends the fixed values 9999999 and 0 together with
        // version, the status app version and sysVer. That request leaves out the appVer, the
        // other version parameters, type, disk and themeSpace.
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(mac);
        // Without a data wrapper for mac, 0 is sent as the last-send value.
        int lastSend = (wrapper != null) ? wrapper.getLastSend() : 0;
        (wifi
                // wifi升级,发送指定值
                ? ApiClientHolder.getInstance().getOtaApi()
                        .createOtaTask(AppContext.getToken3(), 9999999L, version,
                                DebugFlags.getStatusAppVersion(), sysVer, 0L)
                // 蓝牙升级
                : AppContext.getApiService().requestOtaUpgradeTask(
                        AppContext.getToken3(),
                        version,
                        appVer,
                        sysVer,
                        faSysVer,
                        mcuVer,
                        insideVer,
                        faInsideVer,
                        btVer,
                        type,
                        disk,
                        lastSend,
                        themeSpace))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<UserDeviceInfo>(response -> {
                    LogWrapper.e("", response.toString());
                    // Event codes posted from this reply: 429 for HTTP 429, 5 for any other
                    // non-200 reply, 0 for a body code other than 1, 1 for missing data, and 2 for
                    // a task id that is empty or absent. saveUpgradeTaskInfo adds -1, 3 and 4.
                    if (response.getHttpStatus() != 200) {
                        if (response.getHttpStatus() == 429) {
                            EventBus.getDefault().post(new OtaResultEvent(429, response.getMessage()));
                            return;
                        }
                        // getErrorMessage receives the HTTP status here. It returns an empty
                        // string for any status outside its table.
                        String message = getErrorMessage(context, response.getHttpStatus());
                        EventBus.getDefault().post(new OtaResultEvent(5, message));
                        return;
                    }
                    if (response.getCode() != 1) {
                        LogWrapper.e("创建升级任务", "msg is " + response.getMessage());
                        EventBus.getDefault().post(new OtaResultEvent(0, response.getMessage()));
                        return;
                    }
                    if (response.getData() == null) {
                        LogWrapper.e("创建升级任务", "data is null");
                        EventBus.getDefault().post(new OtaResultEvent(1, response.getMessage()));
                        return;
                    }
                    LogWrapper.e("创建升级任务", new Gson().toJson(response.getData()));
                    UserDeviceInfo info = response.getData();
                    // TextUtils.isEmpty is true for both null and "", so only a task id with text
                    // leads to saving the task. Saving returns early and posts its own
                    // OtaResultEvent.
                    if (!TextUtils.isEmpty(info.getTask())) {
                        // The tuc finds the device row. The
                        // iniFile, iniFileName, iniFilesize and iniMd5 fields fill the ini
                        // file, ini name, ini size and ini md5 parameters.
                        saveUpgradeTaskInfo(context, tuc,
                                info.getTask(),
                                info.getTdFile(),
                                info.getTdFileName(),
                                info.getTdFilesize(),
                                info.getTdMd5(),
                                info.getIniFile(),
                                info.getIniFileName(),
                                info.getIniFilesize(),
                                info.getIniMd5());
                        return;
                    }
                    EventBus.getDefault().post(new OtaResultEvent(2, response.getMessage()));
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        LogWrapper.e("创建升级任务", info + "");
                        // Transport failures post code 6 with a fixed message and skip any retry.
                        EventBus.getDefault().post(new OtaResultEvent(6, "网络异常"));
                    }
                });
    }

    /**
     * 将创建的升级任务信息写入设备
     */
    public static void saveUpgradeTaskInfo(Context context, String tuc,
                                           String task, String tdFile, String tdFileName, long tdFileSize, String tdMd5,
                                           String iniFile, String iniFileName, long iniFileSize, String iniMd5) {
        // Writes a created task's file data into the device row with the given tuc, under the DAO
        // lock on an io thread. It reports the outcome as OtaResultEvent -1 with the device, 3
        // when no row is found, or 4 when an error occurs.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(@NotNull ObservableEmitter<Object> e) {
                try {
                    LogWrapper.e("写入升级任务", "开始");
                    SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                    synchronized (deviceDao) {
                        SqDevice device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                .build().unique();
                        // Same lookup as saveQueriedUpgradeTask: up to 100 retries 10 ms apart
                        // while the row is missing.
                        for (int i = 0; device == null && i < 100; i++) {
                            Thread.sleep(10);
                            device = deviceDao.queryBuilder()
                                    .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                    .build().unique();
                        }
                        if (device == null) {
                            LogWrapper.e("写入升级任务", "未找到设备");
                            // Code 3 tells listeners that no row was found even after waiting, so
                            // the task was not stored.
                            EventBus.getDefault().post(new OtaResultEvent(3, "未找到设备"));
                            e.onComplete();
                            return;
                        }
                        device.setTask(task);
                        // Progress from any earlier task is cleared, with the existing file name
                        // set to null, its size to 0 and upResult to -1, so a new task starts its
                        // transfer from the beginning.
                        device.setExistFileName(null);
                        device.setExistFileSize(0);
                        device.setUpResult(-1);
                        device.setTdFile(tdFile);
                        device.setTdFileName(tdFileName);
                        device.setTdFileSize(tdFileSize);
                        device.setTdMd5(tdMd5);
                        device.setIniFile(iniFile);
                        device.setIniFileName(iniFileName);
                        device.setIniFileSize(iniFileSize);
                        device.setIniMd5(iniMd5);
                        deviceDao.update(device);
                        ConnectHelper.getInstance().refreshDeviceList();
                        LogWrapper.e("保存升级任务", "结束");
                        // The event carries the updated row object, so listeners can start the
                        // download from it. It is posted on the io thread that did the write.
                        EventBus.getDefault().post(new OtaResultEvent(-1, device));
                    }
                } catch (Exception exc) {
                    LogWrapper.e("保存升级任务", "报错");
                    // Any exception, including an interrupted wait, ends in code 4.
                    EventBus.getDefault().post(new OtaResultEvent(4, "报错"));
                    exc.printStackTrace();
                }
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object integer) {
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    /**
     * 开始下载升级文件。
     * @param focusIndex 文件夹序号，为-1时新建一个
     * @param device 设备
     * @param downloadType 为1时下载ini文件，否则下载升级文件
     * @param sendType 下载完升级文件后继续下载ini文件时传递的值
     */
    public static void downloadFirmware(final int focusIndex, final SqDevice device, final int downloadType, final int sendType) {
        // Download type 1 fetches the ini URL and any other value fetches the td URL. The byte
        // total always covers both files, so the progress spans one scale from 0 to 100 across the
        // two passes.
        final String url = (downloadType == 1) ? device.getIniFile() : device.getTdFile();
        final long total = device.getTdFileSize() + device.getIniFileSize();
        LogWrapper.d("下载进度", "开始：" + url);
        // enqueue runs the request on OkHttp's worker thread, so the callbacks below run off the
        // main thread. Each call builds a new OkHttpClient.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogWrapper.e("下载进度", "报错：" + e.getMessage());
                // A transport failure posts DownloadStatusEvent 3 and reports task status 201,
                // without retrying.
                EventBus.getDefault().post(new DownloadStatusEvent(3));
                // 上报状态
                reportTaskStatus(device.getVersion(), device.getTask(), 201);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File numberedDir = null;
                    int index;
                    // With focusIndex -1 the first free numbered folder is taken. For task T with
                    // T0 and T1 already present, the loop stops at T2, which is then created with
                    // mkdirs.
                    if (focusIndex == -1) {
                        index = 0;
                        numberedDir = new File(OtaRequest.getOtaDir() + File.separator + device.getTask() + index);
                        while (numberedDir.exists()) {
                            index++;
                            numberedDir = new File(OtaRequest.getOtaDir() + File.separator + device.getTask() + index);
                        }
                        ensureInsideOtaDir(numberedDir);
                        numberedDir.mkdirs();
                    } else {
                        // A given index reuses that numbered folder without creating it. The ini
                        // pass passes the index chosen by the td pass, so the folder already
                        // exists.
                        numberedDir = new File(OtaRequest.getOtaDir() + File.separator + device.getTask() + focusIndex);
                        ensureInsideOtaDir(numberedDir);
                        index = focusIndex;
                    }
                    // downloadType 0 names the file after the td file and any other value after
                    // the ini file, which matches the URL choice made for types 0 and 1.
                    final String fileName = (downloadType == 0) ? device.getTdFileName() : device.getIniFileName();
                    ensureInsideOtaDir(new File(numberedDir, fileName));
                    // The temporary name avoids clobbering earlier partial files. If name.temp
                    // exists, the next tries are file_2_name.temp, then file_3_name.temp, and so
                    // on until a free name is found.
                    File temp = new File(numberedDir, fileName + ".temp");
                    String tempName = "file_";
                    int i = 2;
                    while (temp.exists()) {
                        temp = new File(numberedDir, tempName + (i++) + "_" + fileName + ".temp");
                    }
                    ensureInsideOtaDir(temp);
                    temp.createNewFile();
                    fos = new FileOutputStream(temp);
                    long sum = 0;
                    int percent = 0;
                    // The ini pass starts its count at the td size. For example, with a td of 3000
                    // bytes and an ini of 1000 bytes, the td pass moves from 0 to 75 percent and
                    // the ini pass from 75 to 100.
                    if (downloadType == 1) {
                        // ini文件的进度接在升级文件之后
                        sum += device.getTdFileSize();
                    }
                    // One event is posted before the first read, with the percent still 0.
                    EventBus.getDefault().post(new DownloadStatusEvent(1, percent));
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Multiplying by 100 before dividing keeps the whole-number percent: 1500
                        // bytes of 4000 gives 150000 / 4000 = 37 rather than 0.
                        percent = (int) (sum * 100 / total);
                        LogWrapper.e("下载进度", "当前：" + percent + "%");
                        EventBus.getDefault().post(new DownloadStatusEvent(1, percent));
                    }
                    fos.flush();
                    final File destFile = new File(numberedDir, (downloadType == 0) ? device.getTdFileName() : device.getIniFileName());
                    ensureInsideOtaDir(destFile);
                    // The return value of renameTo is not used. Whether the final file exists
                    // decides success, and if it does not, event 3 and status 201 are reported.
                    temp.renameTo(destFile);
                    if (!destFile.exists()) {
                        LogWrapper.e("下载进度", "更改文件名出错" + destFile);
                        EventBus.getDefault().post(new DownloadStatusEvent(3));
                        // 上报状态
                        reportTaskStatus(device.getVersion(), device.getTask(), 201);
                        return;
                    }
                    LogWrapper.e("下载进度", "更改文件名完成" + destFile.getName());
                    // The MD5 of the finished file must match the td or ini MD5 stored in the row.
                    // A mismatch posts event 3 and reports status 202, which differs from the 201
                    // used for the other failures.
                    if (!Md5Utils.getFileMd5(destFile).equals((downloadType == 0) ? device.getTdMd5() : device.getIniMd5())) {
                        LogWrapper.e("下载进度", "Md5值校验失败" + destFile.getName());
                        EventBus.getDefault().post(new DownloadStatusEvent(3));
                        // 上报状态
                        reportTaskStatus(device.getVersion(), device.getTask(), 202);
                        return;
                    }
                    LogWrapper.e("下载进度", "Md5值校验完成" + destFile.getName());
                    LogWrapper.e("下载进度", "完成" + downloadType);
                    if (downloadType == 0) {
                        // The td pass hands its folder index on, so the ini file is downloaded
                        // into the same numbered folder through a new request.
                        downloadFirmware(index, device, 1, sendType);
                    } else {
                        // After the ini pass, the numbered folder is renamed to the plain task
                        // name. resumeUpgradeTask looks for both files under that name, and
                        // DownloadStatusEvent 2 is posted only when the rename succeeds.
                        final File taskDir = new File(OtaRequest.getOtaDir() + File.separator + device.getTask());
                        ensureInsideOtaDir(taskDir);
                        if (numberedDir.renameTo(taskDir)) {
                            LogWrapper.e("下载进度", "更改文件夹名成功");
                            EventBus.getDefault().post(new DownloadStatusEvent(2));
                        } else {
                            LogWrapper.e("下载进度", "更改文件夹名出错");
                            EventBus.getDefault().post(new DownloadStatusEvent(3));
                            // 上报状态
                            reportTaskStatus(device.getVersion(), device.getTask(), 201);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including the IOException thrown by ensureInsideOtaDir, posts
                    // event 4 and reports status 201.
                    LogWrapper.e("下载进度", "报错" + e.getMessage());
                    e.printStackTrace();
                    EventBus.getDefault().post(new DownloadStatusEvent(4));
                    // 上报状态
                    reportTaskStatus(device.getVersion(), device.getTask(), 201);
                } finally {
                    // Both streams are closed quietly in all paths; close errors are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 校验升级任务是否可以续传
     *
     * @param lastSendType 上次升级的状态
     */
    public static void resumeUpgradeTask(String task,
                                         String version,
                                         long disk,
                                         String app_ver,
                                         String sys_ver,
                                         String fasys_ver,
                                         String existFileName,
                                         int existFileSize,
                                         int upResult,
                                         String fainsider_version,
                                         String tuc,
                                         int lastSendType,
                                         long diskSpace) {
        // Emits a single value: 1 when the task can resume with the user prompted, 2 when it can
        // resume without a prompt, and 3 when the device should cancel its task. The handler at
        // the end acts on that value.
        Observable.create(new ObservableOnSubscribe<ResultData<Integer>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ResultData<Integer>> e) {
                try {
                    SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                    synchronized (deviceDao) {
                        SqDevice device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                .build().unique();
                        for (int i = 0; device == null && i < 100; i++) {
                            Thread.sleep(10);
                            device = deviceDao.queryBuilder()
                                    .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                    .build().unique();
                        }
                        if (device == null) {
                            LogWrapper.e("Ota", "没有查找到设备");
                            // 设备不存在
                            e.onNext(new ResultData<>(1, "", 3));
                            return;
                        }
                        // 可找到设备
                        if (task.equals(device.getTask())) {
                            // 存在相应任务
                            File firmwareFile = new File(OtaRequest.getOtaDir() + File.separator + device.getTask() + File.separator + device.getTdFileName());
                            File iniFile = new File(OtaRequest.getOtaDir() + File.separator + device.getTask() + File.separator + device.getIniFileName());
                            // Resuming needs both the td and ini files in the final task folder,
                            // which only a completed downloadFirmware ini pass produces.
                            if (firmwareFile.exists() && iniFile.exists()) {
                                LogWrapper.e("Ota", "任务可用,续传");
                                // 相应文件存在
                                device.setExistFileName(existFileName);
                                device.setExistFileSize(existFileSize);
                                device.setUpResult(upResult);
                                device.setTaskFresh(true);
                                device.setUpdating(false);
                                device.setLastSendType(lastSendType);
                                deviceDao.update(device);
                                // 刷新设备列表
                                ConnectHelper.getInstance().refreshDeviceList();
                                // 通知刷新升级信息
                                EventBus.getDefault().post(new UpgradeRefreshEvent().setDetail(device.getHasUpdate() != 0, device.getMacOrEmpty()));
                                if (!device.isUpdateAttention()) {
                                    e.onNext(new ResultData<>(1, "", 2));
                                } else {
                                    e.onNext(new ResultData<>(1, "", 1));
                                }
                                return;
                            }
                            LogWrapper.e("Ota", "相应文件不存在，任务不可用");
                            // 相应文件不存在，任务不可用
                            device.setTask(null);
                            device.setExistFileName(null);
                            device.setExistFileSize(0);
                            device.setUpResult(-1);
                            device.setLastSendType(-1);
                            device.setTaskFresh(false);
                            device.setHasUpdate(0);
                            device.setEndVersion(null);
                            device.setUpdateMessage(null);
                            device.setDiskSpace(disk);
                            device.setDiskSpaceStamp(diskSpace);
                            deviceDao.update(device);
                            // 刷新设备列表
                            ConnectHelper.getInstance().refreshDeviceList();
                            // 告诉车机取消任务
                            e.onNext(new ResultData<>(1, "", 3));
                            return;
                        }
                        LogWrapper.e("Ota", "任务流水号不对应");
                        // 任务流水号不对应
                        device.setTask(null);
                        device.setExistFileName(null);
                        device.setExistFileSize(0);
                        device.setUpResult(-1);
                        device.setTaskFresh(false);
                        device.setHasUpdate(0);
                        device.setEndVersion(null);
                        device.setLastSendType(-1);
                        device.setUpdateMessage(null);
                        deviceDao.update(device);
                        // 刷新设备列表
                        ConnectHelper.getInstance().refreshDeviceList();
                        // 告诉车机取消任务
                        e.onNext(new ResultData<>(1, "", 3));
                    }
                } catch (Exception exc) {
                    // 告诉车机取消任务
                    e.onNext(new ResultData<>(1, "", 3));
                }
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResultData<Integer>>() {
                    @Override
                    public void accept(ResultData<Integer> resultData) {
                        // Value 1 stores PendingUpgrade(tuc, 1) through startUpgrade, value 3
                        // cancels the device task, and value 2 does nothing further.
                        LogWrapper.e("任务状态", resultData.getValue() + "==");
                        if (resultData.getValue() == 1) {
                            startUpgrade(new PendingUpgrade(tuc, 1));
                        } else if (resultData.getValue() == 3) {
                            // If the active OTA link belongs to this tuc, the task is cancelled
                            // through DeviceWrapper. Otherwise a cancel message is sent to the
                            // device found by tuc.
                            if (DeviceWrapper.INSTANCE.isOtaConnected() && tuc.equals(DeviceWrapper.INSTANCE.getTuc())) {
                               DeviceWrapper.INSTANCE.cancelUpdateTask();
                            } else {
                                ConnectHelper.getInstance().sendToDevice(tuc, DeviceMessageBuilder.cancelUpdateTaskMessage());
                            }
                        }
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    /**
     * 更新升级任务进度
     */
    public static void updateTaskProgress(String tuc, String detail, String existFileName, int existFileSize, int lastSendType, int upResult) {
        // Saves the device's reported transfer progress in its row, then posts TaskStatusEvent
        // with the tuc, the row and the detail text.
        Observable.create(new ObservableOnSubscribe<ResultData<SqDevice>>() {

            @Override
            public void subscribe(@NotNull ObservableEmitter<ResultData<SqDevice>> e) throws InterruptedException {
                // This body has no try block, so a database error or an interruption reaches the
                // Rx error path, and no TaskStatusEvent is posted.
                SqDeviceDao deviceDao = AppContext.getDbHelper().getDeviceDao();
                synchronized (deviceDao) {
                    SqDevice device = deviceDao.queryBuilder()
                            .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                            .build().unique();
                    for (int i = 0; device == null && i < 100; i++) {
                        Thread.sleep(10);
                        device = deviceDao.queryBuilder()
                                .where(SqDeviceDao.Properties.Tuc.eq(tuc))
                                .build().unique();
                    }
                    // If the row is still missing after the wait, nothing is written.
                    if (device != null) {
                        device.setExistFileName(existFileName);
                        device.setExistFileSize(existFileSize);
                        device.setLastSendType(lastSendType);
                        device.setUpResult(upResult);
                        deviceDao.update(device);
                    }
                    // The emitted value is the row, or null when the row was not found, and the
                    // event is posted in both cases.
                    e.onNext(new ResultData<SqDevice>(1, "", device));
                    e.onComplete();
                }
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResultData<SqDevice>>() {
                    @Override
                    public void accept(ResultData<SqDevice> deviceResultData) {
                        EventBus.getDefault().post(new TaskStatusEvent(tuc, deviceResultData.getValue(), detail));
                    }
                }).subscribe(new ResultObserver2<>());
    }

    /**
     * Maps server status codes to localized messages using the context's resources. Any code not
     * in the table returns an empty string.
     */
    public static String getErrorMessage(Context context, int statusCode) {
        switch (statusCode) {
            case 32000:
                return context.getString(R.string.ota_version_not_exist);
            case 32001:
                return context.getString(R.string.task_id_does_not_exist);
            case 32002:
                return context.getString(R.string.task_upgrade_status);
            case 32003:
                return context.getString(R.string.upgrade_pipeline_task_not_exist);
            case 32004:
                return context.getString(R.string.version_mismatch);
            case 32005:
                return context.getString(R.string.not_in_upgrade_list);
            case 32006:
                return context.getString(R.string.space_size_small);
            case 32007:
                return context.getString(R.string.space_locomotive);
            case 32008:
                return context.getString(R.string.task_flow_id_does_not_exist);
            case 32009:
                return context.getString(R.string.wrong_length);
            case 320010:
                return context.getString(R.string.task_record_not);
            case 320011:
                return context.getString(R.string.task_upgrade_status_int);
            case 320012:
                return context.getString(R.string.app_version_must_be);
            case 320013:
                return context.getString(R.string.incorrect_version_task_upgrade);
            case 320014:
                return context.getString(R.string.upgrade_task_completed);
            case 320015:
                return context.getString(R.string.device_upgrade_task_creation_failed);
            case 320016:
                return context.getString(R.string.upgrade_task_not_started);
            case 320017:
                return context.getString(R.string.upgrade_task_stopped);
            default:
                return "";
        }
    }

    /**
     * Resolves both paths canonically, so ".." segments and symlinks are judged by where they
     * really point. The base always ends with a separator, so a sibling folder that shares the OTA
     * folder's name as a prefix does not pass the startsWith test. A path outside the folder
     * throws IOException. The download handler catches it and reports DownloadStatusEvent(4)
     * with task status 201.
     */
    private static void ensureInsideOtaDir(File file) throws IOException {
        String base = new File(getOtaDir() + File.separator).getCanonicalPath();
        // getCanonicalPath drops a trailing separator, so it is added back. For example, with a
        // base of /a/ota/, the file /a/ota/T0/f passes, while /a/otaX/f and /a/ota/../f do not.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Path outside OTA directory: " + file);
        }
    }

    /**
     * Returns the first entry that reports an update, or the first entry when none does.
     */
    private static UserDeviceInfo firstWithUpdate(List<UserDeviceInfo> list) {
        // Given [no update, update A, update B] the result is A. Given [no update] the result is
        // that first entry, which callers then treat as having no update. An empty list would
        // throw, so the only caller checks isEmpty first.
        for (UserDeviceInfo item : list) {
            if (item != null && item.getHasUpdate() == 1) {
                return item;
            }
        }
        // The first entry is returned as-is and may be null.
        return list.get(0);
    }

    /**
     * Returns true only for 429, after posting NoNewerVersionEvent. Callers stop handling the
     * reply when it returns true.
     */
    public static boolean handleRateLimit(int statusCode) {
        if (statusCode == 429) {
            // 直接提示没有更高版本
            EventBus.getDefault().post(new NoNewerVersionEvent());
            return true;
        }
        return false;
    }

    /**
     * Uploads a device error log and tells the device, found by tuc, the outcome through a
     * coredump result message.
     */
    public static void reportOtaErrorLog(String tuc, String title, String log) {
        ApiClientHolder.getInstance().getDeviceApi()
                .postErrorLog(AppContext.getToken3(), title, log)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<String>(response -> {
                    LogWrapper.e("", response.toString());
                    // Result 1 is sent for a non-200 reply or for a body code other than 1, and
                    // result 0 only for a 200 reply with body code 1.
                    if (response.getHttpStatus() != 200) {
                        LogWrapper.e("OtaRequest", "OTA上报错误日志出错（http status）");
                        ConnectHelper.sendMessageToDevice(tuc, DeviceMessageBuilder.coredumpResultMessage(1));
                    } else {
                        int status = response.getCode();
                        if (status != 1) {
                            LogWrapper.e("OtaRequest", "OTA上报错误日志出错:" + status);
                            ConnectHelper.sendMessageToDevice(tuc, DeviceMessageBuilder.coredumpResultMessage(1));
                        } else {
                            LogWrapper.e("OtaRequest", "OTA上报错误日志成功");
                            ConnectHelper.sendMessageToDevice(tuc, DeviceMessageBuilder.coredumpResultMessage(0));
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String info) {
                        // A transport error is only logged, so in that case the device gets no
                        // result message.
                        LogWrapper.e("OtaRequest", "OTA上报错误日志异常:" + info);
                    }
                });
    }
}
