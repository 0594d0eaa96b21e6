/*
 * Coordinates log transfer between the phone, a log server and a connected vehicle unit.
 * Phone-side logs are cleaned, then after a 15-second delay uploaded file by file, and the
 * server's list of requested log names is stored for the account. For the vehicle,
 * startSelfCheckUpload asks the server whether logs exist for a unit code and, if not, waits 15
 * seconds and sends a download instruction through the OtaChannel, which must be set via
 * setMsgCenter first. Incoming JSON instructions whose act is 2 lead to uploading the matching
 * completed file from the local log directory. One shared instance is reached through getInstance.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.wifi.log.CarLogInstruction;

import java.io.File;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class CarLogWrapper {
    /**
     * Stays null until setMsgCenter is called; sendDownloadInstruction drops every instruction
     * while it is null.
     */
    public OtaChannel msgCenter;

    public static CarLogWrapper getInstance() {
        return InstanceHolder.get();
    }

    //上报本地日志文件到服务器
    public void scheduleLogUpload(Context context) {
        // Local cleanup runs synchronously on the calling thread before the delayed upload is
        // scheduled.
        LogFiles.cleanUp(context);
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<Object> emitter) throws InterruptedException {
                        // The 15-second wait runs on an io thread, so the caller is not blocked;
                        // the emitted value itself is ignored downstream.
                        Thread.sleep(15 * 1000);
                        emitter.onNext(true);
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        String logUrl = ApiClientHolder.get().getLogUrl();
                        LogWrapper.e("CarLogWrapper", "车机日志url:" + logUrl);
                        // Local files are uploaded first, then the server is asked which log names
                        // it wants; both use the URL read at this moment, not when scheduling
                        // started.
                        uploadLocalLogFiles(context, logUrl);
                        requestLogUrls(context, logUrl);
                    }
                })
                .subscribe(new ResultObserver2<>());
    }

    //请求日志列表
    public final void requestLogUrls(final Context context, String logUrl) {
        String token3 = AppContext.getToken3();
        // Without a token nothing is requested and nothing is saved.
        if (TextUtils.isEmpty(token3)) {
            return;
        }
        ApiClientHolder.get().getLogApi(logUrl).withToken(token3)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer(response -> {
                    if (response != null && response.getData() != null) {
                        List<String> toUploadList = response.getData().getFileList();
                        // An empty or missing list leaves the stored logs untouched rather than
                        // clearing them.
                        if (toUploadList == null || toUploadList.size() == 0) {
                            return;
                        }
                        AppContext.getAccount().saveLogs(toUploadList);
                    }
                }), new ErrorHandler() {
                    // Request failures end here: nothing is logged or retried.
                    @Override
                    public void handleError(String message) {
                    }
                });
    }

    //车机日志处理
    public final void uploadCarLogFile(CarLogInstruction carLogInstruction) {
        String logUrl = ServerUrls.getBaseUrl();
        long time = carLogInstruction.getTime();
        String version = carLogInstruction.getVersion();
        String tuc = carLogInstruction.getTuc();
        boolean isFactory = carLogInstruction.isFactory();
        // The name is the time followed directly by the version, e.g. time 42 and version v3 give
        // 42v3_complete.
        String locLogPath = time + version + "_complete";
        // Rejects names that contain a path separator: for version a/b the name ends in
        // b_complete, which differs from the full string, so nothing is uploaded.
        if (!new File(locLogPath).getName().equals(locLogPath)) {
            LogWrapper.e("CarLogWrapper", "日志文件名无效::" + locLogPath);
            return;
        }
        // The file is resolved inside the local log directory; no existence check is made here.
        File file = new File(LogFiles.getLogDir(AppContext.getAppContext()), locLogPath);
        // Uploads to the base server URL with the unit code and factory flag taken from the
        // instruction.
        CarLogUploader.upload(AppContext.getAppContext(), logUrl, AppContext.getToken3(), file, tuc, isFactory);
    }

    public void setMsgCenter(OtaChannel mobileMsgCenterService) {
        this.msgCenter = mobileMsgCenterService;
    }

    //启动车机上报
    public void startSelfCheckUpload(String tuc) {
        // An empty unit code ends the flow before any request is made.
        if (TextUtils.isEmpty(tuc)) {
            LogWrapper.e("CarLogWrapper", "车机唯一码为空");
            return;
        }

        // Logs the user id alongside the unit code.
        LogWrapper.e("CarLogWrapper", "开始执行车机自检日志上报流程::" + tuc + " - " + AppContext.getUserId());
        DeviceLog.log("开始执行车机自检日志上报流程::" + tuc + " - " + AppContext.getUserId());
        //判断是否存在日志
        ApiClientHolder.get().getLogApi(ServerUrls.getBaseUrl()).checkLogFiles(AppContext.getToken3(), tuc)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer(response -> {
                    // Runs on the main thread because of observeOn above; request errors only
                    // reach the two logs in the handler below.
                    onCheckResult(tuc, response);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        LogWrapper.e("CarLogWrapper", "接口请求错误::" + message);
                        DeviceLog.log("是否有日志文件::" + message);
                    }
                });
    }

    public final void onCheckResult(String tuc, ApiResponse response) {
        if (response == null || response.getData() == null) {
            DeviceLog.log("响应数据为空");
            return;
        }
        // Only a status of exactly 1 counts as logs present; any other value, including 0, leads
        // to a delayed download request for check_result.db.
        boolean existLog = response.getData().getStatus() == 1;
        LogWrapper.e("CarLogWrapper", "是否有日志文件::" + existLog);
        DeviceLog.log("是否有日志文件::" + existLog);
        if (!existLog) {
            delayDownloadLogs(Collections.singletonList("check_result.db"), tuc);
        }
    }

    //延迟15S后再上报日志
    public final void delayDownloadLogs(List<String> files, String tuc) {
        LogWrapper.e("CarLogWrapper", "延迟下载日志:" + tuc + " - " + files);
        DeviceLog.log("延迟下载日志::" + tuc + " - " + files);
        // A plain thread does the wait so the caller returns at once; sendDownloadInstruction
        // therefore runs on this background thread, not the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    LogWrapper.e("CarLogWrapper", "延迟等待15s::"+tuc);
                    DeviceLog.log("延迟等待15s::"+tuc);
                    Thread.sleep(15 * 1000);
                    LogWrapper.e("CarLogWrapper", "延迟等待结束::"+tuc);
                    DeviceLog.log("延迟等待结束::"+tuc);
                    // The factory flag is always true on this path.
                    sendDownloadInstruction(files, tuc, true);
                } catch (Exception e) {
                    // An interrupted sleep only prints the trace, so the instruction is not sent.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void sendDownloadInstruction(List<String> urls, String tuc, boolean isFactory) {
        // Each guard below logs and returns without sending, so a missing list, version or channel
        // drops the request with no signal to the caller.
        if (urls == null) {
            DeviceLog.log("urls is null::");
            return;
        }
        // An empty version string from the device wrapper also stops the instruction.
        String version = DeviceWrapper.INSTANCE.getVersionString();
        if (TextUtils.isEmpty(version)) {
            DeviceLog.log("pull version::" + version);
            return;
        }
        if (msgCenter == null) {
            LogWrapper.e("CarLogWrapper", "mMobileMsgCenter is null");
            DeviceLog.log("mMobileMsgCenter is null");
            return;
        }
        LogWrapper.e("CarLogWrapper", "执行文件下载::" + tuc + " - " + isFactory + " - " + urls);
        DeviceLog.log("执行文件下载::" + tuc + " - " + isFactory + " - " + urls);
        CarLogInstruction carLogInstruction = new CarLogInstruction(1);
        carLogInstruction.setUrls(urls);
        carLogInstruction.setVersion(version);
        carLogInstruction.setTuc(tuc);
        carLogInstruction.setFactory(isFactory);
        // The instruction carries the file list, version, unit code and factory flag set just
        // above.
        msgCenter.send(carLogInstruction);
    }

    public final void uploadLocalLogFiles(Context context, String logUrl) {
        String token3 = AppContext.getToken3();
        // Without a token no local file is uploaded.
        if (TextUtils.isEmpty(token3)) {
            return;
        }
        List<File> logFiles = LogFiles.listLogFiles(context);
        LogWrapper.e("CarLogWrapper", "log done::" + logFiles);
        if (logFiles == null || logFiles.size() == 0) {
            return;
        }
        for (File logFile : logFiles) {
            // Each local file is uploaded in turn with an empty unit code and the factory flag
            // false.
            CarLogUploader.upload(context, logUrl, token3, logFile, "", false);
        }
    }

    //处理日志指令
    public void handleInstruction(String message) {
        Gson gson = new Gson();
        // A fresh Gson instance parses each message into an instruction.
        CarLogInstruction carLogInstruction = gson.fromJson(message, CarLogInstruction.class);
        //上传文件流程
        if (carLogInstruction.getAct() != 2) {
            // Only act 2 instructions are handled; every other act is ignored.
            return;
        }

        uploadCarLogFile(carLogInstruction);
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when the holder class loads; the field is public and volatile, so a
         * reassigned instance is seen by later getInstance calls on any thread.
         */
        public static volatile CarLogWrapper instance = new CarLogWrapper();

        private InstanceHolder() {
        }

        public static CarLogWrapper get() {
            return instance;
        }
    }
}
