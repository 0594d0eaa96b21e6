/*
 * Connects the wallpaper screen to WallpaperModel. Each load or submit method calls the model with
 * the current GlobalData token, subscribes on the io scheduler, binds the request to the view's
 * auto-dispose lifetime and turns the response or error into calls on the view. Every network
 * callback first checks isAttached, so results are dropped once the view is gone. Downloads start
 * through startDownload, and their progress, failure and success are forwarded by the three
 * on-methods, which repeat that attached check.
 */
package com.cytefen.thinkride.ft.wallpaper.mvp;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.wallpaper.entity.CustomPageBean;
import com.cytefen.thinkride.ft.wallpaper.entity.WallpaperInfo;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.ResultCallback;
import unnamed.StringResUtil;
import unnamed.UpgradeTask;
import unnamed.UserDeviceInfo;
import unnamed.WallpaperDownloadListener;
import unnamed.WallpaperItem;
import unnamed.WallpaperModel;
import io.reactivex.schedulers.Schedulers;

public class WallpaperPresenter extends BasePresenter<WallpaperDownloadListener, WallpaperModel> {
    @Override
    public WallpaperModel bindModel() {
        return new WallpaperModel(this);
    }

    /**
     * page is echoed back to the view unchanged in every outcome, success or failure.
     */
    public void loadWallpaperPage(String version, String type, String chipType, String themeVersion, int page, int pageSize, String searchType) {
        // Requests run on the io scheduler and results are tied to the view's auto-dispose
        // binding, so a disposed view gets no callbacks.
        mModel.getWallpaperList(GlobalData.getToken(), version, type, chipType, themeVersion, page, pageSize, searchType).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<CustomPageBean<WallpaperItem>>>() {
                    @Override
                    public void onResponse(BaseBean<CustomPageBean<WallpaperItem>> response) {
                        // The response can arrive after the view has detached; when isAttached is
                        // false the result is discarded here.
                        if (!isAttached()) {
                            return;
                        }
                        // A failed status or missing data is reported in the same shape the error
                        // path uses: count 0, a null list and custom unsupported. A failed load
                        // therefore always looks the same to the view.
                        if (response.isSuccess() && response.getData() != null) {
                            mView.onDataLoaded(page, response.getData().getCount(), response.getData().getList(), response.getData().isSupportCustom());
                        } else {
                            mView.onDataLoaded(page, 0, null, false);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onDataLoaded(page, 0, null, false);
                    }
                });
    }

    /**
     * Same flow as loadWallpaperPage, but results go through onPageLoaded, which carries no
     * support-custom flag.
     */
    public void loadPurchasedPage(String version, String deviceThemeVersion, int page, int pageSize) {
        mModel.getPurchasedList(GlobalData.getToken(), version, deviceThemeVersion, page, pageSize).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<CustomPageBean<WallpaperItem>>>() {
                    @Override
                    public void onResponse(BaseBean<CustomPageBean<WallpaperItem>> response) {
                        if (!isAttached()) {
                            return;
                        }
                        // Every item from this endpoint is marked purchased before the view sees
                        // it, whatever buy status the server sent.
                        if (response.isSuccess() && response.getData() != null) {
                            List<WallpaperItem> listPurchased = response.getData().getList();
                            for (WallpaperItem wallpaperInfo : listPurchased) {
                                wallpaperInfo.setBuyStatus("purchased");
                            }
                            mView.onPageLoaded(page, response.getData().getCount(), listPurchased);
                        } else {
                            mView.onPageLoaded(page, 0, null);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onPageLoaded(page, 0, null);
                    }
                });
    }

    public void loadWallpaperInfo(String wallpaperCode, String chipType, String version, String themeVersion, String deviceThemeVersion) {
        // Loading is shown before the request and hidden on both the response path and the error
        // path.
        mView.showLoading("");
        mModel.getWallpaperInfo(GlobalData.getToken(), wallpaperCode, chipType, version, themeVersion, deviceThemeVersion).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<WallpaperInfo>>() {
                    @Override
                    public void onResponse(BaseBean<WallpaperInfo> response) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        int statusCode = response.getStatusCode();
                        String msg = response.getMsg();
                        WallpaperInfo wallpaperInfo = response.getData();
                        // A 200 with data passes the wallpaper on. A code of 1000000 or more, or
                        // 404, passes null; the server message is included only when the code is
                        // above 1000000, and the not-found flag is set only for 404. Anything
                        // else, including a 200 with no data, only shows a toast such as 500:msg,
                        // and the view gets no info callback.
                        if (wallpaperInfo != null && statusCode == 200) {
                            mView.onWallpaperInfoLoaded(wallpaperInfo, "", false);
                        } else if (statusCode >= 1000000 || statusCode == 404) {
                            mView.onWallpaperInfoLoaded(null, statusCode > 1000000 ? msg : "", statusCode == 404);
                        } else  {
                            mView.showToast(statusCode + ":" + msg);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        // A network failure both shows a toast and reports null info with an empty
                        // message.
                        mView.showToast(StringResUtil.getString(com.cytefen.thinkride.R.string.network_error));
                        mView.onWallpaperInfoLoaded(null, "", false);
                    }
                });
    }

    public void loadWallpaperPackage(String wallpaperCode, String chipType, String version, String themeVersion) {
        mView.showLoading("");
        mModel.getWallpaperPackage(GlobalData.getToken(), wallpaperCode, chipType, version, themeVersion).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<UserDeviceInfo>>() {
                    @Override
                    public void onResponse(BaseBean<UserDeviceInfo> response) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        UserDeviceInfo userDeviceInfo = response.getData();
                        // On success, the content of the returned UserDeviceInfo goes to
                        // onOrderCreated with an empty error. Otherwise the content is empty and
                        // the server message is the error, and a network failure uses the local
                        // network-error text instead.
                        if (userDeviceInfo != null && response.getStatusCode() == 200) {
                            mView.onOrderCreated(userDeviceInfo.getContent(), "");
                        } else {
                            mView.onOrderCreated("", response.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onOrderCreated("", StringResUtil.getString(com.cytefen.thinkride.R.string.network_error));
                    }
                });
    }

    /**
     * diskSpace and themeDiskSpace (the unit's free space) are passed to the model unchanged.
     */
    public void startUpgradeTask(String wallpaperCode, String version, long diskSpace, long themeDiskSpace,
                          String deviceThemeVersion, String chipType, String themeVersion) {
        mView.showLoading("");
        mModel.startUpgrade(GlobalData.getToken(), wallpaperCode, version, diskSpace, themeDiskSpace, deviceThemeVersion, chipType, themeVersion).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<UpgradeTask>>() {
                    @Override
                    public void onResponse(BaseBean<UpgradeTask> response) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        // On failure, the third argument is true for any code of 1000000 or more.
                        // So 1111114 yields the local insufficient-space text with true, while a
                        // code such as 500 yields the server message with false; a network error
                        // also gives false.
                        if (response.isSuccess() && response.getData() != null) {
                            UpgradeTask upgradeTask = response.getData();
                            // The task is stamped with the device's wall-clock time at the moment
                            // the task arrives.
                            upgradeTask.setStartTime(System.currentTimeMillis());
                            mView.onUpgradeTaskCreated(upgradeTask, "", false);
                        } else {
                            // 1111114: not enough space on the device
                            mView.onUpgradeTaskCreated(null, response.getStatusCode() == 1111114 ?
                                            StringResUtil.getString(com.cytefen.thinkride.R.string.sq_insufficient_device_space) : response.getMsg(),
                                    response.getStatusCode() >= 1000000);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onUpgradeTaskCreated(null, StringResUtil.getString(com.cytefen.thinkride.R.string.network_error), false);
                    }
                });
    }

    public void startDownload(UpgradeTask upgradeTask, String destLocation) {
        // Passes straight to the model without showing loading; the view learns about the download
        // only through the three callbacks below.
        mModel.startDownload(upgradeTask, destLocation);
    }

    /**
     * Forwards only while a view is attached; the progress value passes through unchanged.
     */
    public void onProgressChanged(int progress) {
        if (!isAttached()) {
            return;
        }
        mView.onDownloadProgress(progress);
    }

    /**
     * type is the download that failed: 1 the config file, 2 the package
     * (WallpaperModel.downloadWallpaper's type).
     */
    public void onDownloadFailed(int type, String error) {
        if (!isAttached()) {
            return;
        }
        mView.onDownloadFailed(type, error);
    }

    public void onDownloadSuccess(UpgradeTask upgradeTask, boolean isLatestVersion) {
        if (!isAttached()) {
            return;
        }
        mView.onDownloadSuccess(upgradeTask, isLatestVersion);
    }

    public void reportLog(String type, String message) {
        // Written to the local error log before the upload, so the entry exists even if the upload
        // fails.
        LogWrapper.e("WallpaperPresenter", "日志上报:" + type + " - " + message);
        // Shows loading for the upload, so the view displays a loading state even for log
        // reporting.
        mView.showLoading("");
        mModel.reportLog(GlobalData.getToken(), type, message).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        // The view receives only a success flag; the server message is not passed
                        // on.
                        mView.onLogUploaded(response.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onLogUploaded(false);
                    }
                });
    }

    public void checkUpgradeTask(UpgradeTask task) {
        // The model's verdict goes to onFileVerified together with the same task that was checked,
        // and no loading indicator is shown.
        mModel.checkUpgradeTask(task, new ResultCallback<Boolean>() {
            @Override
            public void result(Boolean success) {
                mView.onFileVerified(task, success);
            }
        });
    }

    public void submitWallpaperFeedback(int errorType, String typeDesc, String content, String steps) {
        // Unlike the other requests, this shows no loading indicator. The view learns only whether
        // the server reported success, and gets false on any network error.
        mModel.submitFeedback(GlobalData.getToken(), errorType, typeDesc, content, steps).subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onReportResult(response.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMsg) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onReportResult(false);
                    }
                });
    }
}
