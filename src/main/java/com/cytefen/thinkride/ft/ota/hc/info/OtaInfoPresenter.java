/*
 * Fetches over-the-air upgrade information for a device and hands it to OtaInfoActivity, with
 * OtaInfoModel making the requests. load picks a single-record or a list request, and each result
 * reaches the view through onOtaInfosLoaded. The view gets null when a request fails, the status
 * is not 200 or the list is empty; otherwise it gets a list of only the records flagged as having
 * an update. The other small methods pass calls through between the view and the model.
 * runWhenReady starts a background poller that waits on the static cachedInfo, and detach clears
 * both that cache and the running flag.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserDeviceInfo;
import unnamed.SqDevice;

public class OtaInfoPresenter extends BasePresenter<OtaInfoActivity, OtaInfoModel> {
    /**
     * Stops runWhenReady from starting a second poller; the poller clears it only after it has run
     * the action.
     */
    public Thread pollThread;
    /**
     * Static, so every presenter instance shares it; in this class the poller only reads it and
     * detach resets it to null.
     */
    public static JSONObject cachedInfo;
    /**
     * Loop condition for the poller; detach sets it false, so a pending poll exits without running
     * the action.
     */
    public boolean running = true;

    @Override
    public OtaInfoModel bindModel() {
        return new OtaInfoModel(this);
    }

    @Override
    public void detach() {
        super.detach();
        running = false;
        cachedInfo = null;
    }

    public void load(SqDevice device) {
        // Devices of ecology type 4 are parsed as a list of upgrade records, and every other type
        // as a single record.
        if (device.getEcologyType() == 4) {
            loadInfoList(device);
        } else {
            loadInfo(device);
        }
    }

    public void queryDevice(String mac) {
        mModel.queryDevice(mac);
    }

    public void showError(int code, String msg) {
        mView.showError(code, msg);
    }

    public void onDeviceLoaded(SqDevice device) {
        mView.onDeviceLoaded(device);
    }

    public void startUpgrade(SqDevice device) {
        mModel.startUpgrade(device);
    }

    public void startOtaTask(RtkOtaTask task) {
        mView.startOtaTask(task);
    }

    // Polls every 2 seconds until cachedInfo is set or the attempts run out, then runs the action once.
    public void runWhenReady(Runnable action) {
        if (pollThread != null) {
            return;
        }
        pollThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // i counts sleeps: while cachedInfo stays null the loop sleeps at i = 0
                    // through 5, six times or about 12 seconds, and on the seventh pass (i = 6) it
                    // runs the action anyway.
                    int i = 0;
                    while (running) {
                        if (cachedInfo != null) {
                            // The action runs on this poll thread, not the main thread, so any
                            // view work inside it has to be posted to the UI thread.
                            action.run();
                            running = false;
                            pollThread = null;
                            return;
                        } else if (i <= 5) {
                            i++;
                            Thread.sleep(2000);
                        } else {
                            action.run();
                            running = false;
                            pollThread = null;
                            return;
                        }
                    }
                } catch (Exception exception) {
                    // An interrupt during sleep lands here and ends the poller without running the
                    // action or clearing pollThread.
                    exception.printStackTrace();
                }
            }
        });
        // Set before start so that a poll requested after an earlier detach is not stopped at once
        // by the old false value.
        running = true;
        pollThread.start();
    }

    public final void loadInfo(final SqDevice device) {
        // The request is subscribed on the IO scheduler and disposed along with the view through
        // bindAutoDispose.
        mModel.requestUpgrade(device).subscribeOn(Schedulers.io()).as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean<UserDeviceInfo>>() {
            public void onResponse(BaseBean<UserDeviceInfo> response) {
                // A response can arrive after detach; it is dropped then so the view is never
                // called.
                if (!isAttached()) {
                    return;
                }
                if (response.getStatusCode() != 200) {
                    mView.onOtaInfosLoaded(null);
                    return;
                }
                // A successful response with null data or no update yields an empty list here,
                // whereas failures yield null.
                ArrayList<OtaInfo> resultList = new ArrayList<>();
                UserDeviceInfo upgradeInfo = response.getData();
                if (upgradeInfo != null && upgradeInfo.getHasUpdate() == 1) {
                    // Type, message, version and file size come from the response, while the
                    // important notice and estimated time come from the local device record.
                    resultList.add(new OtaInfo(
                            upgradeInfo.getType(),
                            upgradeInfo.getMessage(),
                            upgradeInfo.getEndVersion(),
                            upgradeInfo.getEndVersionFileSize(),
                            device.getUpdateImportantNotice(),
                            device.getUpdateEstimatedTime()
                    ));
                }
                mView.onOtaInfosLoaded(resultList);
            }
        }, new ErrorHandler() {
            // A request error is logged and then reported to the view the same way as a non-200
            // status, with null.
            public void handleError(String err) {
                LogWrapper.e("OtaInfoPresenter", "请求错误::" + err);
                mView.onOtaInfosLoaded(null);
            }
        });
    }

    public final void loadInfoList(final SqDevice device) {
        mModel.requestUpgrade(device).subscribeOn(Schedulers.io()).as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean<List<UserDeviceInfo>>>() {
            public void onResponse(BaseBean<List<UserDeviceInfo>> response) {
                if (!isAttached()) {
                    return;
                }
                if (response.getStatusCode() != 200) {
                    mView.onOtaInfosLoaded(null);
                    return;
                }
                List<UserDeviceInfo> rawList = response.getData();
                // An empty server list gives null, while a non-empty list with no pending updates
                // gives an empty list.
                if (rawList.isEmpty()) {
                    mView.onOtaInfosLoaded(null);
                    return;
                }
                ArrayList<OtaInfo> resultList = new ArrayList<>();
                for (UserDeviceInfo upgradeInfo : rawList) {
                    if (upgradeInfo != null && upgradeInfo.getHasUpdate() == 1) {
                        resultList.add(new OtaInfo(
                                upgradeInfo.getType(),
                                upgradeInfo.getMessage(),
                                upgradeInfo.getEndVersion(),
                                upgradeInfo.getEndVersionFileSize(),
                                device.getUpdateImportantNotice(),
                                device.getUpdateEstimatedTime()
                        ));
                    }
                }
                // Orders the entries by OtaInfo's natural ordering, which Collections.sort
                // requires OtaInfo to define.
                Collections.sort(resultList);
                mView.onOtaInfosLoaded(resultList);
            }
        }, new ErrorHandler() {
            public void handleError(String err) {
                LogWrapper.e("OtaInfoPresenter", "请求错误::" + err);
                mView.onOtaInfosLoaded(null);
            }
        });
    }
}
