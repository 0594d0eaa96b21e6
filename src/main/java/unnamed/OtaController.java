/*
 * Handles OTA messages that a connected device sends as JSON and turns them into server requests,
 * database updates and EventBus events. dispatchOtaAction reads "act" and routes 1 to
 * handleOtaMessage, 2 to onTaskNumberWritten, 3 to handleOtaResult, 4 to handleOtaUpgrade, and 5
 * or 6 to resetOtaTask. The static otaChecked flag is shared state: handleOtaMessage sets it once
 * a status message has been acted on, and later status messages stop early until something clears
 * it. deleteTaskInfo clears the stored task on a background thread, then reloads the device list
 * and may clear the flag on the main thread.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.link.ConnectionInfo;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;
import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

/**
 * OTA控制器
 * 负责处理OTA升级相关的请求和消息
 */
public class OtaController {
  /**
   * Set by handleOtaMessage on the first status message it acts on; while true, later status
   * messages return early. Cleared only through setOtaChecked or updateOtaChecked, including from
   * deleteTaskInfo's follow-up.
   */
  public static boolean otaChecked;

  /**
   * 设置OTA检查标记
   * @param checked 是否已检查
   * @return 设置后的值
   */
  public static boolean updateOtaChecked(boolean checked) {
    // Same effect as setOtaChecked, except that the stored value is also returned.
    otaChecked = checked;
    return otaChecked;
  }

  /**
   * 获取OTA功能状态
   * @return OTA状态 (1=支持OTA)
   */
  public static int getOtaStatus() {
    return ConnectionInfo.INFO.getIsOta();
  }

  /**
   * 设置OTA已检查
   * @param checked 是否已检查
   */
  public static void setOtaChecked(boolean checked) {
    otaChecked = checked;
  }

  /**
   * 是否已检查OTA
   * @return true表示已检查
   */
  public static boolean isOtaChecked() {
    return otaChecked;
  }

  /**
   * 重置OTA任务
   * 删除当前任务信息
   */
  public static void resetOtaTask() {
    deleteTaskInfo();
  }

  /**
   * 删除任务信息
   * 清除数据库中的OTA任务数据
   */
  public static void deleteTaskInfo() {
    // The tuc is captured once here, so the background query targets the device current at call
    // time even if DeviceWrapper changes before the work runs.
    final String tuc = DeviceWrapper.INSTANCE.getTuc();
    // An unusable tuc is only logged, and the database is not touched.
    if (!ConnectHelper.getInstance().isImeiValid(tuc)) {
      LogWrapper.e("删除任务信息", "tuc不可用");
      return;
    }

    // Emits at most one value: TRUE after the row is updated. Otherwise it completes with nothing,
    // and doOnNext never runs.
    Observable.create(new ObservableOnSubscribe<Boolean>() {
        @Override
        public void subscribe(@NotNull ObservableEmitter<Boolean> emitter) throws InterruptedException {
          // A missing DAO completes the stream without emitting, so no reload or flag change
          // follows.
          AddressHistoryDataSource deviceDao = GlobalData.getDbHelper().getDeviceDao();
          if (deviceDao == null) {
            LogWrapper.e("删除任务信息", "SqDeviceDao不可用");
            emitter.onComplete();
            return;
          }

          // Locking the DAO instance serializes this update with any other code that synchronizes
          // on the same object.
          synchronized (deviceDao) {
            SqDevice device = null;
            // Polls up to 100 times with a 10 ms sleep before each query, so it waits roughly one
            // second at most for the row to appear and stops as soon as it is found. An interrupt
            // during the sleep throws out of subscribe and reaches the observer as an error.
            for (int i = 0; device == null && i < 100; i++) {
              Thread.sleep(10);
              device = (SqDevice) deviceDao.queryBuilder().where(SqDeviceDao.Properties.Tuc.eq(tuc)).build().unique();
            }

            // Returns the row to a no-task state: flags off, hasUpdate 0, upResult -1, and every
            // task, ini and td file field emptied.
            if (device != null) {
              // 清除所有OTA相关数据
              device.setTaskFresh(false);
              device.setUpdating(false);
              device.setHasUpdate(0);
              device.setTask(null);
              device.setExistFileSize(0);
              device.setExistFileName(null);
              device.setUpResult(-1);
              device.setIniMd5(null);
              device.setIniFileSize(0L);
              device.setIniFile(null);
              device.setIniFileName(null);
              device.setTdMd5(null);
              device.setTdFileSize(0L);
              device.setTdFile(null);
              device.setTdFileName(null);

              deviceDao.update(device);
              emitter.onNext(Boolean.TRUE);
            } else {
              LogWrapper.e("删除任务信息", "device is null");
              emitter.onComplete();
            }
          }
        }
      })
      .subscribeOn(RxSchedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) {
            // 刷新设备列表
            ConnectHelper.getInstance().reloadDeviceList();

            // 如果没有OTA任务且操作成功，更新OTA检查标记
            if (!OtaRequest.containsTaskId(DeviceWrapper.INSTANCE.getTuc()) && aBoolean) {
              updateOtaChecked(false);
            }
          }
      })
      .subscribe(new ResultObserver2<>());
  }

  /**
   * 请求OTA升级信息
   */
  public static void sendOtaRequest(int source, String versionString, long diskSpace, int spst,
      String appVersion, String sysVersion, String fasVersion, String mcuVersion,
      String insideNaviVersion, String faInsideNaviVersion, String btVersion, String deviceMac,
      String tuc, int isSystemOta, int isFirmwareOta, int isApkOta, int isBtoothOta,
      long themeSpace) {
    // Forwards every argument in order, adding a leading 0 and a 1 before themeSpace; both are
    // fixed for all calls made from here.
    OtaRequest.queryUpgradeInfo(0, source, versionString, diskSpace, spst, appVersion, sysVersion,
        fasVersion, mcuVersion, insideNaviVersion, faInsideNaviVersion, btVersion, deviceMac, tuc,
        isSystemOta, isFirmwareOta, isApkOta, isBtoothOta, 1, themeSpace);
  }

  /**
   * 上报设备OTA状态
   * @param diskSpace 存储空间
   * @param errorCode 错误码
   */
  public static void requestOtaInfo(long diskSpace, int errorCode) {
    // handleOtaMessage calls this with errorCode 100 when the device reports diskspace -1. Every
    // version value comes from the DeviceWrapper and ConnectionInfo singletons, not from the
    // device's message.
    final String versionString = DeviceWrapper.INSTANCE.getVersionString();
    final String appVersion = DebugFlags.getOtaStateAppVersion();
    final String sysFieldVersion = DebugFlags.getOtaStateAppVersion();
    ConnectionInfo info = ConnectionInfo.INFO;
    final String sysVersion = info.getSysVersion();
    final String fasVersion = info.getFasVersion();
    final String mcuVersion = info.getMcuVersion();
    final String insideNaviVersion = info.getInsidenaviversion();
    final String faInsideNaviVersion = info.getFainsidenaviversion();
    final int type = info.getType();
    // The app version fills the sysversion field too, so each version after it goes out one field
    // later (sysVersion as fasysversion, and so on) and btversion carries faInsideNaviVersion.
    OtaRequest.reportDeviceStatus(versionString, diskSpace, appVersion, sysFieldVersion, sysVersion,
        fasVersion, mcuVersion, insideNaviVersion, faInsideNaviVersion, type, errorCode);
  }

  /**
   * 处理OTA升级条件检查
   */
  public static void handleOtaUpgrade(SqDevice device, JSONObject jsonObject, boolean isReprint) {
    // Type 1 is checked before the device, so ErrorResult(15) is posted even when device is null.
    if (jsonObject.optInt("type") == 1) {
      EventBus.getDefault().post(new ErrorResult(15));
      return;
    }
    // A null device posts nothing at all.
    if (device == null) {
      return;
    }

    final int motorcycleType = device.getMotorcycleType();
    // The upgrade conditions are looked up by the device's MAC address, or by an empty string when
    // it has none.
    OtaUpgradeCondition otaCondition = ConnectHelper.getInstance().getOtaCondition(device.getMacOrEmpty());
    final int power = jsonObject.optInt("power");
    final int gear = jsonObject.optInt("gears");
    final int speed = jsonObject.optInt("speed");
    LogWrapper.e("OtaMsgManager",
        "OTA upgrade ========>>> " + gear + " - " + speed + " - " + power);

    // Missing JSON keys reach the checker as defaults: 0 for power, gears and speed, and 255 and
    // -789 for the two auto power off fields.
    final int eventResourceId = OtaConditionChecker.check(otaCondition, power, gear, speed,
        motorcycleType, jsonObject.optInt("auto_power_off_state", 255), jsonObject.optInt("auto_power_off_time", -789));
    // A zero result posts ErrorResult(13). Any other value is posted unchanged as the
    // OtaCannotUpdateEvent the update screen shows.
    if (eventResourceId == 0) {
      EventBus.getDefault().post(new ErrorResult(13));
    } else {
      EventBus.getDefault().post(new OtaCannotUpdateEvent(eventResourceId));
    }
  }

  /**
   * 请求OTA任务
   */
  public static void requestOtaTask(String task, String versionString, long diskSpace,
      String appVersion, String sysVersion, String fasVersion, String fileName, int fileSize,
      int upResult, String extraInfo, String tuc, int channel, long themeSpace) {
    // Passes every argument through unchanged to OtaRequest.resumeUpgradeTask.
    OtaRequest.resumeUpgradeTask(task, versionString, diskSpace, appVersion, sysVersion, fasVersion,
        fileName, fileSize, upResult, extraInfo, tuc, channel, themeSpace);
  }

  /**
   * 处理OTA消息
   */
  public static void handleOtaMessage(final JSONObject jsonObject, final boolean isPrint,
      final String mac) {
    // While a theme is being synthesized, the message is dropped before any state changes,
    // including the OtaHelper updates below.
    if (ThemeEventManager.isThemeSynthesizing()) {
      return;
    }

    LogWrapper.e("OTA信息：" + jsonObject.toString());
    // From here on, every message enables OtaHelper and resets its query time, including theme,
    // wallpaper and progress messages.
    OtaHelper.enabled = true;
    OtaHelper.resetOtaQueryTime();

    String task = jsonObject.optString("task");
    // A task id matching the active theme or wallpaper job is handed to that handler and ends OTA
    // handling; an empty task matches neither. Theme results get isPrint, while wallpaper results
    // always get true.
    if (!TextUtils.isEmpty(task) && TextUtils.equals(ThemeEventManager.INSTANCE.getTask(), task)) {
      BleMessageRouter.handleThemeInstallResult(jsonObject, isPrint, mac, null);
      return;
    }

    if (!TextUtils.isEmpty(task) && TextUtils.equals(WallpaperEventManager.INSTANCE.getTask(), task)) {
      WallpaperResultHandler.handleResult(jsonObject, true, mac, null);
      return;
    }

    int upResult = jsonObject.optInt("upresult");
    String fileName = jsonObject.optString("file");
    // The device sends the literal text "NULL" for no file, so it is turned into a real null
    // before use.
    if (TextUtils.equals(fileName, "NULL")) {
      fileName = null;
    }
    int type = jsonObject.optInt("type");
    int fileSize = jsonObject.optInt("filesize");
    int channel = jsonObject.optInt("channel");
    final long diskSpace = jsonObject.optLong("diskspace");
    final long themeSpace = jsonObject.optLong("themespace");
    int spst = jsonObject.optInt("spst");
    // Diskspace -1 reports status with code 100 and stops before the type is checked. A missing
    // key reads as 0, not -1, and does not take this path.
    if (diskSpace == -1) {
      requestOtaInfo(diskSpace, 100);
      return;
    }

    // Type 1 messages are progress updates: they go straight to OtaRequest, bypass otaChecked and
    // leave the stored disk space unchanged.
    if (type == 1) {
      final String tuc = DeviceWrapper.INSTANCE.getTuc();
      OtaRequest.updateTaskProgress(tuc, task, fileName, fileSize, channel, upResult);
    } else {
      // Disk space is stored before the otaChecked test, so repeated status messages still refresh
      // it.
      DeviceWrapper.INSTANCE.setDiskSpace(diskSpace);
      DeviceWrapper.INSTANCE.setDiskSpaceTheme(themeSpace);

      final BleConnectWrapper deviceManager = ConnectHelper.getInstance().getDataWrapper(DeviceWrapper.INSTANCE.getDeviceMac());
      // If OTA was already checked or an update is running on the current device's connection, the
      // flag is set and nothing else happens, so only the first status message after a reset
      // reaches the branches below.
      if (otaChecked || (deviceManager != null && deviceManager.isOtaInProgress())) {
        otaChecked = true;
        LogWrapper.e("OTA信息，已经检查过了");
        return;
      }

      otaChecked = true;
      final String existFileName = "NULL".equals(fileName) ? null : fileName;
      // 发送OTA请求
      if (upResult != 0 && (TextUtils.isEmpty(task) || "NULL".equals(task))) {
        final String versionString = DeviceWrapper.INSTANCE.getVersionString();
        final String appVersion = DebugFlags.getOtaStateAppVersion();
        ConnectionInfo info = ConnectionInfo.INFO;
        final String sysVersion = info.getSysVersion();
        final String fasVersion = info.getFasVersion();
        final String mcuVersion = info.getMcuVersion();
        final String insideNaviVersion = info.getInsidenaviversion();
        final String faInsideNaviVersion = info.getFainsidenaviversion();
        final String btVersion = info.getBtversion();
        final String deviceMac = DeviceWrapper.INSTANCE.getDeviceMac();
        final String tuc = DeviceWrapper.INSTANCE.getTuc();
        int isSystemOta = info.getIs_system_ota();
        int isFirmwareOta = info.getIs_firmware_ota();
        int isApkOta = info.getIs_apk_ota();
        int isBtoothOta = info.getIs_btooth_ota();
        sendOtaRequest(1, versionString, diskSpace, spst, appVersion, sysVersion, fasVersion,
            mcuVersion, insideNaviVersion, faInsideNaviVersion, btVersion, deviceMac, tuc,
            isSystemOta, isFirmwareOta, isApkOta, isBtoothOta, themeSpace);
      } else {
        // 更新时间信息
        ConnectHelper.getInstance().updateTimes(mac, diskSpace, themeSpace);
        // Result 0: the task id is removed, status 502 is reported and the result is posted before
        // deleteTaskInfo clears the stored task.
        if (upResult == 0) {
          OtaRequest.removeTaskId(DeviceWrapper.INSTANCE.getTuc());
          OtaRequest.reportTaskStatus(DeviceWrapper.INSTANCE.getVersionString(), task, 502);
          EventBus.getDefault().post(new UpdateResultEvent(DeviceWrapper.INSTANCE.getTuc(), upResult));
          DeviceWrapper.INSTANCE.sendUpdateResult();
          deleteTaskInfo();
        } else if (upResult == 1) {
          OtaRequest.addTaskId(DeviceWrapper.INSTANCE.getTuc());
          OtaRequest.reportTaskStatus(DeviceWrapper.INSTANCE.getVersionString(), task, 501);
          EventBus.getDefault().post(new UpdateResultEvent(DeviceWrapper.INSTANCE.getTuc(), upResult));
          DeviceWrapper.INSTANCE.cancelUpdateTask();
        } else {
          // Results 2 and 3 make the same resume call with upResult passed through, and filesize
          // is read from the JSON again. extraInfo is always null.
          if (upResult == 2) {
            // 有升级任务，检查任务是否可用
            LogWrapper.e("Ota", "已有升级任务，检查任务是否可用");
            final String versionString = DeviceWrapper.INSTANCE.getVersionString();
            final String appVersion = DebugFlags.getOtaStateAppVersion();
            ConnectionInfo info = ConnectionInfo.INFO;
            requestOtaTask(task, versionString, diskSpace, appVersion, info.getSysVersion(), info.getFasVersion(),
                existFileName, jsonObject.optInt("filesize"), upResult, null, DeviceWrapper.INSTANCE.getTuc(), channel, themeSpace);
          } else if (upResult == 3) {
            final String versionString = DeviceWrapper.INSTANCE.getVersionString();
            final String appVersion = DebugFlags.getOtaStateAppVersion();
            ConnectionInfo info = ConnectionInfo.INFO;
            requestOtaTask(task, versionString, diskSpace, appVersion, info.getSysVersion(), info.getFasVersion(),
                existFileName, jsonObject.optInt("filesize"), upResult, null, DeviceWrapper.INSTANCE.getTuc(), channel, themeSpace);
          } else if (upResult == 4) {
            EventBus.getDefault().post(new UpdateResultEvent(DeviceWrapper.INSTANCE.getTuc(), upResult));
          }
        }
      }
    }
  }

  /**
   * 检查OTA功能是否可用
   */
  public static void checkOtaFunction(boolean isOta) {
    LogWrapper.e("检查Ota功能");
    ConnectionInfo info = ConnectionInfo.INFO;
    // A cached isOta of 1 skips the server and goes straight to the device query. The query runs
    // only if the tuc is valid, the device is connected, and OtaManager is either not ready or
    // bound to a different tuc.
    if (info.getIsOta() == 1) {
      if (ConnectHelper.getInstance().isImeiValid(DeviceWrapper.INSTANCE.getTuc()) &&
          (!OtaManager.getInstance().isReady() ||
           !DeviceWrapper.INSTANCE.getTuc().equals(OtaManager.getInstance().getTuc())) &&
          DeviceWrapper.INSTANCE.checkDeviceConnected()) {
        // 发送OTA查询请求
        LogWrapper.e("OtaMsgManager", "WiFi查询OTA------》》》");
        DeviceWrapper.INSTANCE.requestUpdateInfo();
        EventBus.getDefault().post(new MessageEvent(470));
      }
      return;
    }

    Request2 otaApi;
    // isOta picks the endpoint: the default API gets only the version string and system version,
    // while the other service also gets every firmware version.
    if (isOta) {
      otaApi = ApiClientHolder.getInstance().getDefaultApi().checkOtaFuncEnable(
          GlobalData.getToken3(), DeviceWrapper.INSTANCE.getVersionString(), info.getSysVersion());
    } else {
      otaApi = GlobalData.getApiService().checkOtaFuncEnable(
          GlobalData.getToken3(), DeviceWrapper.INSTANCE.getVersionString(), info.getSysVersion(),
          info.getFasVersion(), info.getMcuVersion(), info.getInsidenaviversion(),
          info.getFainsidenaviversion(), info.getBtversion());
    }

    otaApi.subscribeOn(RxSchedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter result) {
            }
        })
        .subscribe(new ResponseConsumer<>(new ResponseConsumer.Callback() {
            @Override
            public void accept(ApiResponse ota) {
              // A null response or null data is only logged, and ConnectionInfo keeps its previous
              // flags.
              if (ota == null) {
                LogWrapper.e("检查ota功能", "报错：response is null");
                return;
              }
              if (ota.getData() == null) {
                LogWrapper.e("检查ota功能", "报错：data is null");
                return;
              }

              ConnectionInfo info = ConnectionInfo.INFO;
              // All flags are stored before isOta is tested, so a server answer without OTA still
              // overwrites them, and the next call takes the network path again.
              info.setIsOta(ota.getData().getIsOta());
              info.setIs_firmware_ota(ota.getData().getIsFirmwareOta());
              info.setIs_system_ota(ota.getData().getIsSystemOta());
              info.setIs_apk_ota(ota.getData().getIsApkOta());
              info.setIs_btooth_ota(ota.getData().getIsBtoothOta());

              if (ota.getData().getIsOta() != 1) {
                LogWrapper.e("检查ota功能", "报错：没有Ota功能");
                return;
              }

              // Same test as the cached path above, now run with the flags just received from the
              // server.
              if (ConnectHelper.getInstance().isImeiValid(DeviceWrapper.INSTANCE.getTuc()) &&
                  (!OtaManager.getInstance().isReady() ||
                   !DeviceWrapper.INSTANCE.getTuc().equals(OtaManager.getInstance().getTuc())) &&
                  DeviceWrapper.INSTANCE.checkDeviceConnected()) {
                LogWrapper.e("OtaMsgManager", "WiFi查询OTA2------》》》");
                DeviceWrapper.INSTANCE.requestUpdateInfo();
                EventBus.getDefault().post(new MessageEvent(470));
              }
            }
        }), new ErrorHandler() {
            @Override
            public void handleError(String error) {
              // Request errors are only logged; nothing retries and no flags change.
              LogWrapper.e("检查ota功能", "报错：" + error);
            }
        });
  }

  /**
   * 处理OTA结果反馈
   * @param jsonObject JSON数据
   */
  public static void handleOtaResult(JSONObject jsonObject) {
    // A missing result reads as 0 and is passed on with the current tuc.
    int result = jsonObject.optInt("result");
    BleMessageRouter.handleConnectStep(false, DeviceWrapper.INSTANCE.getTuc(), result, null);
  }

  /**
   * 写入任务号完成: the unit took the task number, so the ini file transfer starts.
   */
  public static void onTaskNumberWritten() {
    // ErrorResult(4) is posted before the device lookup, so it goes out even when the device is
    // gone; the transfer then starts with both counters at 0.
    EventBus.getDefault().post(new ErrorResult(4));
    SqDevice device = ConnectHelper.getInstance().getDeviceByTuc(DeviceWrapper.INSTANCE.getTuc());
    if (device == null) {
      LogWrapper.e("写入任务号完成", "设备连接已断开");
    } else {
      OtaManager.getInstance().startTransfer(device, 0, 0);
    }
  }

  /**
   * OTA操作分发器
   * @param jsonObject JSON数据
   */
  public static void dispatchOtaAction(JSONObject jsonObject, boolean isReprint, final String mac) {
    // A missing act reads as 0 and falls to the default case, so the message is ignored.
    int action = jsonObject.optInt("act");
    switch (action) {
      case 1:
        // OTA请求
        handleOtaMessage(jsonObject, isReprint, mac);
        return;
      case 2:
        // 写入任务号
        onTaskNumberWritten();
        return;
      case 3:
        // OTA结果反馈
        handleOtaResult(jsonObject);
        return;
      case 4:
        // OTA升级条件检查
        handleOtaUpgrade(DeviceWrapper.INSTANCE.getCurrentDevice(), jsonObject, false);
        return;
      case 5:
      case 6:
        // 重置OTA任务
        resetOtaTask();
        return;
      default:
        return;
    }
  }
}
