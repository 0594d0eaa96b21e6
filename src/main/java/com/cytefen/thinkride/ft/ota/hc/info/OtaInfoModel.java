/*
 * Loads the device record and turns server responses into OTA tasks for OtaInfoPresenter.
 * queryDevice reads the device from greenDAO on an IO thread and hands it to the presenter on the
 * main thread. startUpgrade requests a task list for ecology type 4 and a single task for other
 * types. Both paths check the HTTP status, business code and data, report failures through
 * showError with a numeric code, and on success pass an RtkOtaTask to startOtaTask.
 * connectionState holds the connection's upgrade stage; it is refreshed only while the connection
 * is sending and goes out with the single task request.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiClientHolder;
import unnamed.ApiResponse;
import unnamed.ApiResponseConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppContext;
import unnamed.BaseModel;
import unnamed.SqDevice;
import unnamed.ConnectHelper;
import io.reactivex.functions.Consumer;
import unnamed.DebugFlags;
import unnamed.ResultData;
import unnamed.ErrorHandler;
import io.reactivex.Emitter;
import io.reactivex.ObservableOnSubscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.Request2;
import unnamed.ResponseFilter;
import unnamed.ResultObserver2;
import unnamed.RxSchedulers;
import unnamed.UserDeviceInfo;

public class OtaInfoModel extends BaseModel<OtaInfoPresenter> {

    // 连接的升级阶段，随升级任务请求上报
    public int connectionState = 0;

    public OtaInfoModel(OtaInfoPresenter presenter) {
        super(presenter);
    }

    public void queryDevice(String macAddress) {
        Observable.create(new ObservableOnSubscribe<ResultData<SqDevice>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<ResultData<SqDevice>> emitter) {
                try {
                    SqDeviceDao dao = AppContext.getDbHelper().getDeviceDao();
                    // Locks on the shared DAO object, so this lookup can't overlap other code
                    // holding the same lock.
                    synchronized (dao) {
                        // greenDAO's unique() returns null when no row matches and throws when
                        // several do; the throw lands in the catch below and yields a null device.
                        SqDevice device = dao.queryBuilder().where(SqDeviceDao.Properties.Mac.eq(macAddress)).build().unique();

                        // The device is emitted before connectionState is updated; createOtaTask
                        // reads the stage again itself, so the upgrade request does not depend on
                        // this order.
                        emitter.onNext(new ResultData<>(1, "类型一", device));
                        //查询设置连接状态
                        BleConnectWrapper dataWrapper = device == null ? null : ConnectHelper.getInstance().getDataWrapper(device.getMacOrEmpty());
                        if (dataWrapper != null&&dataWrapper.isSending()) {
                            connectionState = dataWrapper.getUpgradeStage();
                        }
                    }
                } catch (Exception e) {
                    // A failure, including a database error, still emits a result with a null
                    // device, and finally completes the stream, so the presenter hears back even
                    // on failure.
                    emitter.onNext(new ResultData<>(1, "类型二", null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ResultData<SqDevice>>() {
            @Override
            public void accept(ResultData<SqDevice> result) {
                // Skips the callback once the presenter reference has been cleared.
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onDeviceLoaded(result.getValue());
            }
        }).subscribe(new ResultObserver2<>());
    }

    /**
     * Used for ecology type 4: requests all tasks for the device and starts the first one after
     * sorting.
     */
    public final void createRtkTask(SqDevice device) {

        ApiClientHolder.getInstance().getApi()
                .requestOtaTaskList(
                        AppContext.getToken3(),
                        9999999L,
                        device.getVersion(),
                        DebugFlags.getOtaAppVersion(),
                        device.getSysVersion(),
                        0L
                )
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<List<UserDeviceInfo>>>() {
                    @Override
                    public void onResponse(BaseBean<List<UserDeviceInfo>> arg) {
                        LogWrapper.e("OtaInfoModel", "create task::" + arg.toString());
                        if (mPresenter == null) {
                            return;
                        }
                        // Failure codes passed on are 429 for rate limiting, 5 with a message
                        // mapped from the HTTP status, 0 when the business code isn't 1, 1 for
                        // missing data, 2 for an empty list, and 6 from the error handler.
                        if (arg.getStatusCode() != 200) {
                            if (arg.getStatusCode() == 429) {
                                mPresenter.showError(429, null);
                            } else {
                                String message = OtaRequest.getErrorMessage(AppContext.getAppContext(), arg.getStatusCode());
                                mPresenter.showError(5, message);
                            }
                            return;
                        }
                        if (arg.getCode() != 1) {
                            LogWrapper.e("创建升级任务", "msg is " + arg.getMsg());
                            mPresenter.showError(0, arg.getMsg());
                            return;
                        }
                        if (arg.getData() == null) {
                            LogWrapper.e("创建升级任务", "data is null");
                            mPresenter.showError(1, arg.getMsg());
                            return;
                        }
                        LogWrapper.e("创建升级任务", new Gson().toJson(arg.getData()));
                        List<UserDeviceInfo> infos = arg.getData();
                        if (infos == null || infos.isEmpty()) {
                            mPresenter.showError(2, arg.getMsg());
                            return;
                        } else {
                            List<RtkOtaTask> list = new ArrayList<>();
                            for (UserDeviceInfo info : infos) {
                                // Entries without a task id are skipped; if all are skipped,
                                // startOtaTask gets null.
                                if (TextUtils.isEmpty(info.getTask())) {
                                    continue;
                                }
                                // Each task stores the device's ecology type alongside the
                                // server's fields.
                                RtkOtaTask task = new RtkOtaTask(
                                        device.getEcologyType(),
                                        info.getType(),
                                        info.getTask(),
                                        info.getTdFile(),
                                        info.getTdFileName(),
                                        info.getTdFilesize(),
                                        info.getTdMd5(),
                                        info.getIniFile(),
                                        info.getTdVersion(),
                                        info.getTdInfo(),
                                        info.getTdExtra()
                                );
                                list.add(task);
                            }
                            // The order comes from RtkOtaTask's compareTo; the loop below logs
                            // every task but keeps only the first.
                            Collections.sort(list);
                            RtkOtaTask mTask = null;
                            for (RtkOtaTask task : list) {
                                LogWrapper.e("OtaInfoModel", "升级任务::=============> " + task);
                                if (mTask == null) {
                                    //取排序后的第一个任务
                                    mTask = task;
                                }
                            }
                            mPresenter.startOtaTask(mTask);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String arg) {
                        LogWrapper.e("创建升级任务", arg + "");
                        // Like the response path, this checks for a null presenter.
                        if (mPresenter == null) {
                            return;
                        }
                        // Transport errors are reported as code 6, which the screen shows as a
                        // network error.
                        mPresenter.showError(6, "网络异常");
                    }
                });
    }

    /**
     * Used for ecology types other than 4. It refreshes connectionState from the live connection
     * if that connection is sending, then requests one task, sending each optional version as an
     * empty string when it is null.
     */
    public final void createOtaTask(SqDevice device) {
        BleConnectWrapper dataWrapper = device == null ? null : ConnectHelper.getInstance().getDataWrapper(device.getMacOrEmpty());
        if (dataWrapper != null&&dataWrapper.isSending()) {
            connectionState = dataWrapper.getUpgradeStage();
        }
        AppContext.getApiService()
                .requestOtaUpgradeTask(AppContext.getToken3(), device.getVersion(), DebugFlags.getOtaAppVersion(), device.getSysVersion() == null ? "" : device.getSysVersion(), device.getFaSysVersion() == null ? "" : device.getFaSysVersion(),
                        device.getMcuVersion() == null ? "" : device.getMcuVersion(), device.getInsideNaviVersion() == null ? "" : device.getInsideNaviVersion(),
                        device.getFaInsideNaviVersion() == null ? "" : device.getFaInsideNaviVersion(), device.getBtVersion() == null ? "" : device.getBtVersion(), device.getType(),
                        9999999L, connectionState, 0L)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiResponseConsumer(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse arg) {
                        // Response handling lives in onUpgradeTaskResponse, which applies the same
                        // checks as createRtkTask to a single entry.
                        onUpgradeTaskResponse(device, arg);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String arg) {
                        LogWrapper.e("创建升级任务", arg + "");
                        if (mPresenter == null) {
                            return;
                        }
                        mPresenter.showError(6, "网络异常");
                    }
                });
    }

    /**
     * Builds an upgrade-info request without subscribing: ecology type 4 uses requestUpgradeInfo,
     * and other types use requestRtkUpgrade with fixed numeric arguments. The caller decides when
     * to run it.
     */
    public Request2<JsonObject> requestUpgrade(SqDevice device) {
        if (device.getEcologyType() == 4) {
            return ApiClientHolder.getInstance()
                    .getApi()
                    .requestUpgradeInfo(AppContext.getToken3(), 9999999L, device.getVersion(), DebugFlags.getOtaAppVersion(), device.getSysVersion(), 0L)
                    .doOnSubscribe(new Consumer<ResponseFilter>() {
                        @Override
                        public void accept(ResponseFilter responseFilter) {
                        }
                    });
        }
        return AppContext.getApiService()
                .requestRtkUpgrade(AppContext.getToken3(), device.getVersion(),
                        DebugFlags.getOtaAppVersion(), "", "", device.getMcuVersion(),
                        "", "",
                        device.getBtVersion(), 9999999L, 0,
                        1, 0, 1, 0, 0, 0L)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {
                    }
                });
    }

    /**
     * Entry point from the presenter: ecology type 4 takes the task list path and every other type
     * takes the single task path.
     */
    public void startUpgrade(SqDevice device) {
        if (device.getEcologyType() != 4) {
            createOtaTask(device);
        } else {
            createRtkTask(device);
        }
    }

    /**
     * Runs on the main thread. It checks the HTTP status first, then the business code, then the
     * data, then a non-empty task id, and stops at the first failure with the same codes as
     * createRtkTask.
     */
    private void onUpgradeTaskResponse(SqDevice device, ApiResponse arg) {
        LogWrapper.e("", arg.toString());
        if (mPresenter == null) {
            return;
        }
        if (arg.getStatusCode() != 200) {
            if (arg.getStatusCode() == 429) {
                mPresenter.showError(429, null);
            } else {
                String message = OtaRequest.getErrorMessage(AppContext.getAppContext(), arg.getStatusCode());
                mPresenter.showError(5, message);
            }
            return;
        }
        if (arg.getCode() != 1) {
            LogWrapper.e("创建升级任务", "msg is " + arg.getMsg());
            mPresenter.showError(0, arg.getMsg());
            return;
        }
        if (arg.getData() == null) {
            LogWrapper.e("创建升级任务", "data is null");
            mPresenter.showError(1, arg.getMsg());
            return;
        }
        LogWrapper.e("创建升级任务", new Gson().toJson(arg.getData()));
        UserDeviceInfo info = arg.getData();
        // A response without a task id yields no task and is reported as code 2, the same as an
        // empty list.
        if (TextUtils.isEmpty(info.getTask())) {
            mPresenter.showError(2, arg.getMsg());
        } else {
            RtkOtaTask task = new RtkOtaTask(
                    device.getEcologyType(),
                    info.getType(),
                    info.getTask(),
                    info.getTdFile(),
                    info.getTdFileName(),
                    info.getTdFilesize(),
                    info.getTdMd5(),
                    info.getIniFile(),
                    info.getTdVersion(),
                    info.getTdInfo(),
                    info.getTdExtra()
            );
            mPresenter.startOtaTask(task);
        }
    }
}
