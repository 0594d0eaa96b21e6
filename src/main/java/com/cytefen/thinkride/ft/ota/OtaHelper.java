/*
 * Keeps process-wide OTA state in static fields and holds the checks that read it. The state is a
 * query timestamp that marks an update check as in flight for 10 seconds, a set of device MACs
 * awaiting handling, and flags for device readiness, an ongoing OTA and a theme answer.
 * prepareUpdate clears the theme flag and stamps the query time. onDisconnect clears the OTA flag
 * and the timestamp, so isOtaChecking turns false at once. Other helpers classify upgrade tasks by
 * file name through OtaCate, pick a warning Tip for a blocking condition, open the failure page,
 * and delete leftover OTA files on a background thread.
 */
package com.cytefen.thinkride.ft.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.OtaTips;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.Tip;
import com.lorrilin.data.entity.OSSSecret;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoActivity;
import com.cytefen.thinkride.ft.ota.update.fail.UpdateFailedActivity;
import com.cytefen.thinkride.util.BleUtil;

import java.io.File;
import java.util.HashSet;

import unnamed.ApiClientHolder;
import unnamed.ConnectHelper;
import unnamed.DeviceConfig;
import unnamed.DeviceLog;
import unnamed.DeviceSwitch;
import unnamed.ErrorHandler;
import unnamed.FileUtil;
import unnamed.GlobalData;
import unnamed.OtaManager;
import unnamed.OtaStatusReporter;
import unnamed.OtaUpgradeTask;
import unnamed.BackgroundRunner;
import unnamed.StorageUtil;
import unnamed.StringResUtil;
import unnamed.UpgradeTask;

public class OtaHelper {
    public static volatile boolean enabled = true;

    /** 最近一次 OTA 查询时间 */
    public static volatile long otaQueryTime = 0;

    /** 待处理的设备 macs */
    public static HashSet<String> pendingMacs;

    /**
     * Cleared by onDisconnect and read by isOtaBusy as its last check.
     */
    public static boolean otaInProgress;

    public static long lastCheckTime;
    /**
     * resetDeviceReady can only clear this flag, and only when the data connection is known to be
     * down.
     */
    public static boolean deviceReady;

    /** Set when the device has answered a theme install. */
    public static volatile boolean themeResultReceived;

    /**
     * Clears deviceReady only when a data address exists and both BleUtil and DeviceWrapper report
     * it disconnected; an empty address, or either check still seeing a link, leaves the flag
     * unchanged.
     */
    public static void resetDeviceReady() {
        String address = ConnectHelper.getInstance().getDataAddress();
        if (!TextUtils.isEmpty(address)
                && !BleUtil.isConnected(GlobalData.getAppContext(), address)
                && !DeviceWrapper.INSTANCE.isDeviceConnect(address)) {
            deviceReady = false;
        }
    }

    /** 删除OTA残留文件 */
    public static void deleteOtaFiles() {
        // Deletion runs off the caller's thread and any exception is swallowed, so callers get
        // neither a result nor an error.
        BackgroundRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = GlobalData.getAppContext();
                    String storageDir = StorageUtil.getStorageDir(context);
                    File theme = new File(storageDir);
                    // Both leftover directories sit under the Downloads subfolder of the app
                    // storage directory, and each is removed only if it exists.
                    File downloadDir = new File(theme, Environment.DIRECTORY_DOWNLOADS);
                    File openRtkDfu = new File(downloadDir, "RtkDfu");
                    File otaDir = new File(downloadDir, "RtkOta");
                    if (otaDir.exists()) {
                        FileUtil.deleteFile(otaDir);
                    }
                    if (openRtkDfu.exists()) {
                        FileUtil.deleteFile(openRtkDfu);
                    }
                } catch (Exception e) {
                    // no-op
                }
            }
        });
    }

    /**
     * Creates the set on first use; since it is a HashSet, adding the same MAC twice keeps one
     * entry, so a single removePendingMac clears it.
     */
    public static void addPendingMac(String deviceMac) {
        if (pendingMacs == null) {
            pendingMacs = new HashSet<>();
        }
        pendingMacs.add(deviceMac);
    }

    /**
     * Clears the OTA download flag only on a wrapper that is still connected, and disables
     * DeviceSwitch only when the MAC is the current device.
     */
    public static void disconnectDevice(String deviceMac) {
        BleConnectWrapper data = ConnectHelper.getInstance().getDataWrapper(deviceMac);
        if (data != null && data.isConnected()) {
            data.setOtaDownloading(false);
        }
        if (TextUtils.equals(DeviceWrapper.INSTANCE.getDeviceMac(), deviceMac)) {
            DeviceSwitch.setEnabled(false);
        }
    }

    /** 请求上传 OTA 日志所需的 OSS 凭证 */
    public static void uploadSmallSystemOtaLog(String device) {
        // An empty device value is logged and returns before any request is made.
        if (TextUtils.isEmpty(device)) {
            DeviceLog.log("uploadSmallSystemOtaLog  not log requestOSS " + device);
            return;
        }
        // The report path from OtaStatusReporter is sent with the token to ask for OSS credentials
        // for that path.
        String reportPath = OtaStatusReporter.getReportPath(GlobalData.getAppContext());
        ApiClientHolder.getInstance().getOssApi()
                .getOssSecret(GlobalData.getToken3(), reportPath)
                .doOnNext(data -> {
                })
                .subscribe(new ConvertConsumer<BaseBean<OSSSecret>>() {
                    @Override
                    public void onResponse(BaseBean<OSSSecret> data) {

                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {

                    }
                });
    }

    /**
     * 删除目录下包含指定字符串的文件
     *
     * @param keyword 关键字
     */
    public static void deleteFilesContaining(String keyword) {
        // Scans only the top level of the storage directory, with case-sensitive matching: keyword
        // "ota" deletes "ota_log.txt" and "my_ota.zip" but not "OTA.zip"; a missing directory or a
        // null listing ends the task quietly.
        BackgroundRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = GlobalData.getAppContext();
                    String storageDir = StorageUtil.getStorageDir(context);
                    File directory = new File(storageDir);
                    if (!directory.exists()) {
                        return;
                    }

                    File[] files = directory.listFiles();
                    if (files == null) {
                        return;
                    }

                    for (File file : files) {
                        if (file != null && file.getName().contains(keyword)) {
                            FileUtil.deleteFile(file);
                        }
                    }
                } catch (Exception e) {
                    // no-op
                }
            }
        });
    }

    /**
     * 是否当前正在执行其他OTA相关操作
     */
    public static boolean isOtaBusy(String currentMac) {
        // Checks run in this order and the first hit returns true: an open OtaInfoActivity,
        // OtaManager status 2, DeviceConfig reporting this MAC as upgrading, then the static
        // otaInProgress flag.
        if (GlobalData.getInstance().hasActivity(OtaInfoActivity.class)) {
            return true;
        }

        if (OtaManager.getInstance().getStatus() == 2) {
            return true;
        }

        if (DeviceConfig.getInstance().isUpgrading(currentMac)) {
            return true;
        }

        if (otaInProgress) {
            return true;
        }
        return false;
    }

    @NonNull
    public static Tip buildTip(int type, OtaUpgradeCondition condition) {
        //默认标题
        String defaultTitle = StringResUtil.getString(com.cytefen.thinkride.R.string.ota_important_attention);
        //默认提示内容
        String defaultContent = "";
        // Picks the default text by type: types 1 and 5 share the riding-status text, type 6 and
        // unknown types keep empty content, and only type 2 formats a battery threshold into its
        // text.
        switch (type) {
            case 1:  //骑行状态
                defaultContent = StringResUtil.getString(com.cytefen.thinkride.R.string.ota_warning_riding_status);
                break;
            case 2: //电量不足
                int lowBat;
                // With no condition the threshold comes from the OtaUpgradeCondition singleton, so
                // the low-battery text still gets a number passed to String.format.
                if (condition == null) {
                    lowBat = OtaUpgradeCondition.INSTANCE.getMinPowerChargingVehicle();
                } else {
                    lowBat = condition.getMinPowerChargingVehicle();
                }
                defaultContent = String.format(StringResUtil.getString(com.cytefen.thinkride.R.string.ota_warning_energy_low), lowBat);
                break;
            case 3: //电量不足
                defaultContent = StringResUtil.getString(com.cytefen.thinkride.R.string.ota_warning_energy);
                break;
            case 4: //自动断电
                defaultContent = StringResUtil.getString(com.cytefen.thinkride.R.string.ota_warning_auto_power_outage);
                break;
            case 5: //骑行状态
                defaultContent = StringResUtil.getString(com.cytefen.thinkride.R.string.ota_warning_riding_status);
                break;
            case 6: //安全提醒
                break;
            default:
                break;
        }

        //没有配置信息, 使用默认提示
        if (condition == null) {
            return new Tip(defaultTitle, defaultContent);
        }

        //OTA条件配置
        OtaTips otaTips = condition.getOtaTips();
        if (otaTips == null) {
            return new Tip(defaultTitle, defaultContent);
        }

        Tip tip = null;
        // Configured tips override the defaults by type, and types 2 and 3 both use the battery
        // tip; a missing tip for the type, or an unknown type, falls back to the default title and
        // content built above.
        switch (type) {
            case 1:  //速度
                tip = otaTips.getSpeed();
                break;
            case 2: //电量
            case 3: //电量
                tip = otaTips.getBattery();
                break;
            case 4: //自动断电
                tip = otaTips.getAutoPowerOff();
                break;
            case 5: //挡位
                tip = otaTips.getGear();
                break;
            case 6: //安全提醒
                tip = otaTips.getSafeReminder();
                break;
            default:
                break;
        }

        return tip == null ? new Tip(defaultTitle, defaultContent) : tip;
    }

    /** 是否在最近 10 秒内查询过 OTA */
    public static boolean isOtaQueryRecent() {
        // The 10000 ms window is inclusive: recorded at t, a call at t+10000 is true and one at
        // t+10001 is false; after resetOtaQueryTime the timestamp is 0, so it reads false.
        return System.currentTimeMillis() - otaQueryTime <= 10000L;
    }

    /** 获取并清除特定Mac符合条件的设备 */
    public static boolean removePendingMac(String deviceMac) {
        // Returns false without creating the set when nothing was ever added.
        if (pendingMacs == null) return false;

        boolean ret = pendingMacs.contains(deviceMac);
        if (ret) {
            pendingMacs.remove(deviceMac);
        }
        return ret;
    }

    /** 更新OTA查询时间 */
    public static void recordOtaQueryTime() {
        otaQueryTime = System.currentTimeMillis();
        DeviceLog.log("记录OTA查询时间::" + otaQueryTime);
    }

    /** 重置OTA查询时间 */
    public static void resetOtaQueryTime() {
        otaQueryTime = 0L;
        DeviceLog.log("清除OTA查询时间::" + otaQueryTime);
    }

    /** 判断是否为主题包 */
    public static boolean isThemePackage(OtaUpgradeTask task) {
        // Matching uses case-sensitive substrings plus a suffix: "theme_package_v2.zip" passes,
        // while "Theme_package.zip" or "theme_package.zip.bak" fails.
        if (task == null) {
            return false;
        }

        String fileName = task.getPkgFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        OtaCate cate = OtaCate.THEME;
        return fileName.contains(cate.getFunc())
                && fileName.contains(cate.getPkgName())
                && fileName.endsWith(cate.getPkgSuffix());
    }

    /** 判断是否为壁纸包 */
    public static boolean isWallpaperPackage(UpgradeTask task) {
        if (task == null) {
            return false;
        }

        // Same rule with the wallpaper keyword, e.g. "wallpaper_package.zip" passes.
        String fileName = task.getPkgFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        OtaCate cate = OtaCate.WALLPAPER;
        return fileName.contains(cate.getFunc())
                && fileName.contains(cate.getPkgName())
                && fileName.endsWith(cate.getPkgSuffix());
    }

    /** 判断是否为配置文件 */
    public static boolean isThemeConfig(OtaUpgradeTask task) {
        if (task == null) {
            return false;
        }

        // Looks at the task's config file name, not its package name, e.g. "theme_config.ini"
        // passes.
        String fileName = task.getConfigFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        OtaCate cate = OtaCate.THEME;
        return fileName.contains(cate.getFunc())
                && fileName.contains(cate.getConfigName())
                && fileName.endsWith(cate.getConfigSuffix());
    }

    /** 判断是否为配置文件 */
    public static boolean isWallpaperConfig(UpgradeTask task) {
        if (task == null) {
            return false;
        }

        // Same config rule with the wallpaper keyword, e.g. "wallpaper_config.ini".
        String fileName = task.getConfigFileName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        OtaCate cate = OtaCate.WALLPAPER;
        return fileName.contains(cate.getFunc())
                && fileName.contains(cate.getConfigName())
                && fileName.endsWith(cate.getConfigSuffix());
    }

    /** OTA checking: an update query went out within the last 10 seconds. */
    public static boolean isOtaChecking() {
        return isOtaQueryRecent();
    }

    /** An update query is about to be sent to the device. */
    public static void prepareUpdate() {
        // Clears the theme answer flag before stamping the query time, so a true value left from
        // an earlier install does not carry into this query.
        themeResultReceived = false;
        recordOtaQueryTime();
    }

    /** The update request reached the device; the upgrade check now runs on its answer. */
    public static void startUpgrade() {
        // Has exactly the effect of prepareUpdate: clears themeResultReceived and restarts the
        // 10-second checking window.
        prepareUpdate();
    }

    /** The OTA link of the device went down. */
    public static void onDisconnect() {
        // Drops the flag check from isOtaBusy and ends the isOtaChecking window at once, instead
        // of waiting for it to run out.
        otaInProgress = false;
        resetOtaQueryTime();
    }

    public static boolean isUpgrading(String mac) {
        // Reads the per-connection flag on the MAC's wrapper, not the static otaInProgress; an
        // unknown MAC gives false.
        BleConnectWrapper data = ConnectHelper.getInstance().getDataWrapper(mac);
        return data != null && data.isOtaInProgress();
    }

    /** Shows the send-failed page for the device whose upgrade the unit reported as failed. */
    public static void showUpgradeFailure(String tuc) {
        Context context = GlobalData.getAppContext();
        Intent intent = new Intent(context, UpdateFailedActivity.class);
        intent.putExtra("reason", 2);
        intent.putExtra("tuc", tuc);
        intent.putExtra("download_status", false);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the page from it; reason 2 and download_status false are fixed and only tuc varies.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
