/*
 * Drives the over-the-air upgrade screen. Most methods forward view requests to OtaUpgradeHelper,
 * or forward the helper's progress, verification and error callbacks to BleOtaActivity. After a
 * failed upgrade it uploads the device log in three steps. requestOssSecret fetches OSS
 * credentials, uploadLog sends the file through a cached OssClient, and the returned URL is
 * reported to the server on the main thread. bindModel fills logPath with a dated remote folder
 * and keeps the helper in model, so both are set once the presenter is bound.
 */
package com.cytefen.thinkride.ft.ota.hc.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.data.entity.OSSSecret;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.ConnectHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceConfig;
import unnamed.DeviceLog;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.OssClient;
import unnamed.OssHelper;
import unnamed.OssUploadHelper;
import unnamed.OtaStatusReporter;
import unnamed.OtaUpgradeHelper;
import unnamed.ResultCallback;
import unnamed.ServerUrls;
import unnamed.SqDevice;

public class BleOtaPresenter extends BasePresenter<BleOtaActivity, OtaUpgradeHelper> {
    /**
     * This is the same instance that bindModel returns as mModel. It is kept typed so
     * showUpgradeComplete can query its listener.
     */
    public OtaUpgradeHelper model;
    /**
     * Remote folder of the form app/log/rtkota/<yyyyMMdd>/Android/. It is built once in bindModel,
     * so the date stays the one from bind time for as long as this presenter lives.
     */
    public String logPath;
    /**
     * Created lazily by getOssClient from the first secret it receives, then reused for every
     * later upload.
     */
    public OssClient ossClient;

    public void showUpgradeFailure(String path) {
        // The failure is shown first, then the log upload starts for path, which brings up its own
        // loading dialog.
        mView.showUpgradeFailure(false);
        requestOssSecret(path);
    }

    public void updateUpgradeProgress(int percent) {
        mView.updateUpgradeProgress(percent);
    }

    public final void requestOssSecret(final String path) {
        // A null or empty path skips the credential request; only the loader is hidden and a note
        // is logged.
        if (!TextUtils.isEmpty(path)) {
            mView.showLoadingDialog();
            // The credential request takes logPath, the dated remote folder, not the local file
            // path; path is carried through to uploadLog.
            mModel.requestJson(logPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(mView.bindAutoDispose())
                    .subscribe(new ConvertConsumer<BaseBean<OSSSecret>>() {
                        public void onResponse(BaseBean<OSSSecret> response) {
                            if (!isAttached()) {
                                return;
                            }
                            // On success the loading dialog stays up; handleResult hides it once
                            // the upload callback comes back.
                            if (response.isSuccess()) {
                                uploadLog(response.getData(), path);
                            } else {
                                mView.showToast(mView.getContext().getString(R.string.screen_saver_change_failed));
                                mView.hideLoadingDialog();
                            }
                        }
                    },
                    new ErrorHandler() {
                        @Override
                        public void handleError(String err) {
                            // The error path posts to the main looper so the toast and the dialog
                            // are handled on the UI thread, whichever thread delivers the error.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    mView.showToast(mView.getContext().getString(R.string.screen_saver_change_failed));
                                    mView.hideLoadingDialog();
                                }
                            });
                        }
                    }
            );
        } else {
            mView.hideLoadingDialog();
            DeviceLog.log("small ota not log requestOSS " + path);
        }
    }

    public final void uploadLog(OSSSecret secret, final String path) {
        // Checked again because uploadLog is public and can be called without going through
        // requestOssSecret.
        if (TextUtils.isEmpty(path)) {
            mView.hideLoadingDialog();
            DeviceLog.log("small ota log not:" + path);
        } else {
            // This check only changes the log label; both cases upload in the same way.
            if (path.contains("8762")) {
                DeviceLog.log("8762 ota log doUpload :" + path);
            } else {
                DeviceLog.log("8773 ota log doUpload:" + path);
            }
            // The client comes from getOssClient, so a call with a different secret still reuses
            // the first client, though the new secret is still passed to the upload itself.
            OssHelper.upload(getOssClient(secret), secret, path, new ResultCallback<String>() {
                public void result(String url) {
                    // The result is posted to the main looper so handleResult touches the view on
                    // the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> handleResult(url, path));
                }

                private void handleResult(String url, String path) {
                    mView.hideLoadingDialog();
                    // A null or empty url means the upload returned no address; only a log line is
                    // written and nothing is reported.
                    if (!TextUtils.isEmpty(url)) {
                        DeviceLog.log("8773 ota log transfer url: " + url);
                        String serverUrl = ServerUrls.getBaseUrl();
                        // The device may no longer be selected when the upload finishes; the log
                        // is then reported with an empty version.
                        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
                        String deviceVersion = device == null ? "" : device.getVersion();
                        // Reports the uploaded log URL with the base server URL, the stored token
                        // and the selected device's version.
                        OssUploadHelper.reportUpload(serverUrl, GlobalData.getToken3(), deviceVersion, url);
                    } else {
                        DeviceLog.log("8773 ota log transfer err " + path);
                    }
                }
            });
        }
    }

    public final OssClient getOssClient(OSSSecret secret) {
        if (ossClient == null) {
            ossClient = OssHelper.createClient(mView.getContext(), secret);
        }
        return ossClient;
    }

    public void loadDevice(String mac) {
        mModel.loadDevice(mac);
    }

    public void showUpgradeComplete(String log) {
        mView.showUpgradeComplete();
        // model is the typed helper kept by bindModel; whether it has a listener picks which
        // status constant is reported, followed by a second report carrying the remote log folder.
        OtaStatusReporter.report(mView, model.hasListener() ? OtaStatusReporter.WITH_LISTENER : OtaStatusReporter.WITHOUT_LISTENER, log);
        OtaStatusReporter.reportLogPath(mView, logPath);
    }

    public void showFileVerifying() {
        mView.showFileVerifying();
    }

    public void updateDownloadProgress(int percent) {
        mView.updateDownloadProgress(percent);
    }

    public void prepareUpgradeTask(RtkOtaTask task, String rootPath) {
        mModel.prepareUpgradeTask(task, rootPath);
    }

    public void startUpgrade(String mac, String tuc, List<String> filePaths) {
        // The upgrading flag is stored in DeviceConfig with the view's context before the helper
        // begins the upgrade.
        DeviceConfig.getInstance().setUpgrading(mView.getContext(), true);
        mModel.startUpgrade(mac, tuc, filePaths);
    }

    public void handleVerifyFailure(int errorCode) {
        mView.handleVerifyFailure(errorCode);
    }

    public void showDiskSpaceError() {
        mView.showDiskSpaceError();
    }

    public void onDeviceLoaded(SqDevice device) {
        mView.onDeviceReady(device);
    }

    public void downloadIniFile(RtkOtaTask task, String rootPath) {
        mModel.downloadIniFile(task, rootPath);
    }

    public void onDownloadError(int fileType, String message) {
        mView.onDownloadError(fileType, message);
    }

    public void onOtaFileVerified(RtkOtaTask task) {
        mView.onOtaFileVerified(task);
    }

    public void updateDeviceFlag(String tuc, boolean updating) {
        mModel.updateDeviceFlag(tuc, updating);
    }

    @Override
    public OtaUpgradeHelper bindModel() {
        // Besides returning the helper that becomes mModel, this fills logPath and model, which
        // other methods read. The date part uses the current time in the default locale, formatted
        // as yyyyMMdd.
        StringBuilder builder = new StringBuilder();
        builder.append("app/log/rtkota/");
        builder.append(DateTimeUtils.formatWithPatternDefaultLocale(System.currentTimeMillis(), "yyyyMMdd"));
        builder.append("/Android/");
        logPath = builder.toString();
        model = new OtaUpgradeHelper(this);
        return model;
    }
}
