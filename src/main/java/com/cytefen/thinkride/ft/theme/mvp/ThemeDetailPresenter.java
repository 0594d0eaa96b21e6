/*
 * Backs the theme detail screen, running one server request per public method and handing each
 * result to a ThemeDetailActivity callback. Each method asks ThemeDetailModel for an RxJava
 * request carrying the AppContext.getToken3() token, subscribes on the io scheduler and binds the
 * subscription to the view's auto-dispose. Both the success and error handlers first check
 * isAttached(), then end in the same view callback. In place of data they pass an empty string,
 * null, false or a status code, so the screen gets an answer on either path while it is attached.
 * Apart from mView and mModel, the presenter keeps no state between calls.
 */
package com.cytefen.thinkride.ft.theme.mvp;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.consumer.ThemeDeviceConsumer;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;

import java.util.List;

import unnamed.AppContext;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.OtaUpgradeTask;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringResUtil;
import unnamed.ThemeDetailModel;
import unnamed.UserDeviceInfo;

public class ThemeDetailPresenter extends BasePresenter<ThemeDetailActivity, ThemeDetailModel> {

    @Override
    public ThemeDetailModel bindModel() {
        return new ThemeDetailModel();
    }

    /**
     * Creates a purchase order for the theme. On success, onOrderCreated gets the order number and
     * an empty message; in every other case it gets an empty order number and a message.
     */
    public void createThemeOrder(int themeId, String version, String themeVersion) {
        mView.showLoading();
        LogWrapper.e("ThemeDetailPresenter", "创建主题购买订单:: " + themeId + " - " + version + " - " + themeVersion);
        mModel.createThemeOrder(AppContext.getToken3(), themeId, version, themeVersion)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<UserDeviceInfo>>() {
                    @Override
                    public void onResponse(BaseBean<UserDeviceInfo> bean) {
                        // 因为网络数据回来是一个异步的操作, 等网络数据回来, 界面已经被finish了, 这个时候还去访问界面就会奔溃
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        UserDeviceInfo data = bean.getData();
                        // Data must be non-null and the status code must be 200. For example,
                        // status 200 with null data still takes the else branch and passes
                        // bean.getMsg().
                        if (null != data && bean.getStatusCode() == 200) {
                            mView.onOrderCreated(data.getOrderNo(), "");
                        } else {
                            // This message comes from the response, whereas the error handler
                            // below substitutes the localized network_error string.
                            mView.onOrderCreated("", bean.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onOrderCreated("", StringResUtil.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Fetches the devices that match a theme. No loading indicator is shown, so neither path calls
     * hideLoading. The response goes to ThemeDeviceConsumer, which is given displayDevices as its
     * callback; a request error reports null to onMatchingDevicesLoaded.
     */
    public void loadThemeDevices(int themeId) {
        if (!isAttached()) {
            return;
        }
        mModel.getThemeDevices(AppContext.getToken3(), themeId)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ThemeDeviceConsumer(this::displayDevices), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onMatchingDevicesLoaded(null);
                    }
                });
    }

    /**
     * Called from ThemeDeviceConsumer once the response arrives, so it repeats the attach check
     * before reaching the view.
     */
    private void displayDevices(List deviceList) {
        if (!isAttached()) {
            return;
        }
        mView.onMatchingDevicesLoaded(deviceList);
    }

    /**
     * Requests an OTA upgrade task for the theme. onUpgradeTaskCreated receives the returned task,
     * a task built here with success false, or null.
     */
    public void createUpgradeTask(int themeId, String version, String themeVersion) {
        if (!isAttached()) {
            return;
        }
        mView.showLoading();
        LogWrapper.e("ThemeDetailPresenter", "创建升级任务:: " + themeId + " - " + version + " - " + themeVersion);
        mModel.createUpgradeTask(AppContext.getToken3(), themeId, version, themeVersion)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<OtaUpgradeTask>>() {
                    @Override
                    public void onResponse(BaseBean<OtaUpgradeTask> bean) {
                        if (!isAttached()) {
                            return;
                        }
                        OtaUpgradeTask data = bean.getData();
                        // Status 64014 is checked before the null test. A new OtaUpgradeTask with
                        // success false replaces whatever data came back, so no toast is shown and
                        // the view receives a non-null task.
                        if (bean.getStatusCode() == 64014) {
                            data = new OtaUpgradeTask();
                            data.setSuccess(false);
                        }

                        // Any other response without data shows the response message as a long
                        // toast and still passes null on. Because of the "" + prefix, a null
                        // message shows as the text null instead of throwing.
                        if (null == data) {
                            mView.showLongToast("" + bean.getMsg());
                        }
                        // Here the callback runs before hideLoading, so onUpgradeTaskCreated is
                        // reached while the loading indicator is still showing.
                        mView.onUpgradeTaskCreated(data);
                        mView.hideLoading();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        // A request error passes null without a toast. A missing-data response
                        // also passes null, but it shows the toast.
                        mView.onUpgradeTaskCreated(null);
                    }
                });
    }

    /**
     * Loads one theme's details, passing tuc to the model unchanged. onThemeLoaded gets the theme
     * with the status code when isSuccess() is true, null with the status code when it is false,
     * and null with -1 on a request error.
     */
    public void loadThemeInfo(String tuc, int themeId, String version, String themeVersion) {
        if (!isAttached()) {
            return;
        }
        LogWrapper.e("ThemeDetailPresenter", "themeId::" + themeId + " - " + version + " - " + themeVersion);
        mView.showLoading();
        mModel.getThemeInfo(AppContext.getToken3(), tuc, themeId, version, themeVersion)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<DeviceTheme>>() {
                    @Override
                    public void onResponse(BaseBean<DeviceTheme> bean) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        if (bean.isSuccess()) {
                            mView.onThemeLoaded(bean.getData(), bean.getStatusCode());
                        } else {
                            mView.onThemeLoaded(null, bean.getStatusCode());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        LogWrapper.e("ThemeDetailPresenter", "handleError:: " + error);
                        mView.hideLoading();
                        // No response exists on this path, so -1 is passed as the status.
                        mView.onThemeLoaded(null, -1);
                    }
                });
    }

    /**
     * Fetches one page of themes. page is echoed back in every callback, so the view can match
     * each result to the page it asked for.
     */
    public void loadThemePage(int themeId, final int page, final int size) {
        if (!isAttached()) {
            return;
        }
        mModel.getThemePage(AppContext.getToken3(), themeId, page, size)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<BasePageBean<DeviceTheme>>>() {
                    @Override
                    public void onResponse(BaseBean<BasePageBean<DeviceTheme>> bean) {
                        if (!isAttached()) {
                            return;
                        }

                        // 通过api获取到的数据
                        if (bean.isSuccess() && null != bean.getData() && null != bean.getData().getList()) {
                            mView.onThemesLoaded(bean.getData().getList(), page, bean.getData().getCount());
                        } else {
                            // Reached when isSuccess() is false, the page object is null or its
                            // list is null. For example, a successful response with a null list is
                            // reported the same as a failure: null, the requested page and count
                            // 0.
                            mView.onThemesLoaded(null, page, 0);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }

                        mView.onThemesLoaded(null, page, 0);
                    }
                });
    }

    /**
     * Reports a finished theme download to the server and also writes it to the
     * BleConnectionManager log. type is final because both handlers echo it to onReportDownloaded
     * with the success flag.
     */
    public void reportDownloaded(final int themeId, String cateCode, final String type, String version) {
        LogWrapper.e("ThemeDetailPresenter", "reportDownloaded--->>> " + themeId + " - " + cateCode + " - " + type + " - " + version);
        BleConnectionManager.log("reportDownloaded:" + themeId + " cate:" + cateCode + " type:" + type + " version:" + version);
        mModel.reportDownloaded(AppContext.getToken3(), themeId, cateCode, type, version)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean b) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onReportDownloaded(b.isSuccess(), type);

                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.onReportDownloaded(false, type);
                    }
                });
    }

    /**
     * Uploads a log text for the given path with the loading indicator shown. onReportResult gets
     * isSuccess() of the response, or false on a request error.
     */
    public void reportLog(String path, String log) {
        LogWrapper.e("ThemeDetailPresenter", "日志上报:" + path + " - " + log);
        mView.showLoading();
        mModel.reportLog(AppContext.getToken3(), path, log)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onReportResult(bean.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.onReportResult(false);
                    }
                });
    }
}
