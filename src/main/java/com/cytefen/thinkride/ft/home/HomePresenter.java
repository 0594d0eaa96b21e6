/*
 * Presenter for the home screen fragment that sends requests through HomeModel or the TBox API. It
 * routes the results either to the view or into persistent storage. Each request does its work on
 * an IO thread and delivers on the main thread, and most are tied to the view's lifecycle with
 * bindAutoDispose. Every asynchronous callback that touches mView first checks isAttached, so a
 * response that arrives after the view detaches is dropped. Global settings results go to
 * PreferencesManager and AppConfig instead of the view, with a fallback that seeds default
 * permission GIF locations; a static helper refreshes every connected device independently of any
 * presenter instance.
 */
package com.cytefen.thinkride.ft.home;

import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.util.TucUtil;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.ft.frame.SQFrameFragment;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.cytefen.thinkride.http.bean.EcologyConfig;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.List;

import unnamed.ClassConsumer;
import unnamed.ConnectHelper;
import unnamed.ConnectionMode;
import unnamed.BleConnectionManager;
import unnamed.PreferenceHelper;
import unnamed.RxSchedulers;
import unnamed.ResponseConsumer;
import unnamed.AppConfig;
import unnamed.BasePresenter;
import unnamed.HomeModel;
import unnamed.TrackManager;
import unnamed.ErrorHandler;
import unnamed.SchedulerTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.DeviceItem;
import unnamed.TBoxDeviceUtil;
import unnamed.NaviIconSampleData;
import unnamed.NaviIconSampleResponse;
import unnamed.SqDevice;
import unnamed.ApiResponse;
import unnamed.GlobalSettingsResponse;
import unnamed.ResponseHandler;
import unnamed.AppContext;
import unnamed.DebugLogger;
import unnamed.ToastUtil;

/**
 * The generic parameters fix mView as SQFrameFragment and mModel as HomeModel, both supplied
 * through BasePresenter.
 */
public class HomePresenter extends BasePresenter<SQFrameFragment, HomeModel> {
    @Override
    public HomeModel bindModel() {
        return new HomeModel(this);
    }

    /**
     * Fetches ecology configs for one tuc. Unlike the other view requests it is not bound with
     * bindAutoDispose, so the isAttached checks in both callbacks are what keep a late response
     * away from a detached view.
     */
    public void requestEcologyConfig(String tuc) {
        mModel.getEcologyConfig(tuc)
                .compose(SchedulerTransformer.ioToMain())
                .subscribe(new ConvertConsumer<BaseBean<List<EcologyConfig>>>() {
                    @Override
                    public void onResponse(BaseBean<List<EcologyConfig>> response) {
                        if (!isAttached()) return;
                        // The loading dialog is hidden on every outcome (success, a non-200 status
                        // or a network error), so a caller that showed it beforehand can rely on
                        // it closing.
                        mView.hideLoadingDialog();
                        // Any status other than 200 shows the server message as a toast and leaves
                        // the config unapplied.
                        if (response.getStatusCode() != 200) {
                            mView.showToast(response.getMsg());
                        } else {
                            mView.applyEcologyConfig(response.getData());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.hideLoadingDialog();
                        LogWrapper.e("HomePresenter", "requestEcologyConfig: " + msg);
                    }
                });
    }

    public void refreshMainData() {
        mModel.loadMainData();
    }

    /**
     * Static and independent of any view; it walks ConnectHelper's device list once and does
     * nothing when the list is empty. TBox devices refresh by IMEI and get a TBoxInfo carrying
     * their tuc and key stored through HomeHelper. Every other device goes through
     * RequestDeviceInfo keyed by MAC, with the literal tire_home as the last argument.
     */
    public static void updateAllDeviceInfo() {
        for (SqDevice device : ConnectHelper.getInstance().getDeviceList()) {
            if (TBoxDeviceUtil.isTBox(device)) {
                TBoxHelper.updateTBoxInfo(device.getImei());
                HomeHelper.putBoxInfo(new TBoxInfo().setDataTuc(device.getTucOrEmpty()).setFunctionKey(device.getKey()));
            } else {
                RequestDeviceInfo.fetchDeviceInfo(device.getMacOrEmpty(), device.getUcAlias(), null, null, device.getEcologyType(), null, "tire_home");
            }
        }
    }

    public void refreshIfPermitted() {
        // Global settings load only when ConnectionMode allows it; otherwise the call does
        // nothing.
        if (ConnectionMode.isAllowed()) {
            mModel.loadGlobalSettings();
        }
    }

    public void refreshSecondary() {
        mModel.loadEcologyConfig();
    }

    public void refreshTertiary() {
        mModel.loadNaviIconSamples();
    }

    public void showDeviceList(List<DeviceItem> deviceList) {
        mView.showListIfVisible(deviceList);
    }

    public void showInfoDialog(String title, String msg, String cancel) {
        mView.showActionDialog(title, msg, cancel);
    }

    public void requestCarRelationStatus(final String tuc) {
        // The guard comes before the chain is built, because building it calls
        // mView.bindAutoDispose.
        if (!isAttached()) return;
        mModel.getCarRelation(AppContext.getToken3(), tuc)
                .compose(SchedulerTransformer.ioToMain())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer(t -> onCarRelationResult(tuc, t)), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        LogWrapper.e("HomePresenter", "handleError ---->>>> " + msg);
                        mView.handleCarRelation(tuc, -1);
                    }
                });
    }

    private void onCarRelationResult(String tuc, ApiResponse response) {
        if (!isAttached()) return;
        if (response.getStatusCode() != 200) {
            mView.handleCarRelation(tuc, -1);
        } else {
            int relationStatus = response.getData().getRelationStatus();
            LogWrapper.e("HomePresenter", "onCarRelation--->>> " + tuc + " - " + relationStatus);
            mView.handleCarRelation(tuc, relationStatus);
        }
    }

    /**
     * Reports a three-way code to showBindResult for the requested selectStatus: 1 when the server
     * answers 200, 0 for any other status, and -1 when the request itself fails.
     */
    public void requestTboxControl(final String tuc, final int selectStatus) {
        if (!isAttached()) return;
        mModel.getTboxControl(AppContext.getToken3(), tuc, selectStatus)
                .compose(SchedulerTransformer.ioToMain())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer(t -> onTboxControlResult(tuc, selectStatus, t)), new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if (!isAttached()) return;
                        mView.showBindResult(tuc, selectStatus, -1);
                    }
                });
    }

    /**
     * Calls mView.bindAutoDispose without an isAttached guard, so it must be called while a view
     * is attached. Its callbacks never touch the view and write only to preferences and AppConfig.
     */
    public void requestGlobalSettings() {
        mModel.getGlobalSettings().compose(SchedulerTransformer.ioToMain())
                .as(mView.bindAutoDispose())
                .subscribe(new ClassConsumer<>(GlobalSettingsResponse.class, new ClassConsumer.Callback<GlobalSettingsResponse>() {
                    @Override
                    public void onResult(GlobalSettingsResponse response) {
                        if (response.getStatusCode() == 200) {
                            GlobalSettings data = response.getData();
                            // The after-sales mobile is saved through saveCustomerTelNumber, while
                            // the after-sales phone further down goes through saveCustomerMobile.
                            PreferencesManager.saveCustomerTelNumber(data.getAfterSalesMobile());
                            PreferencesManager.saveCustomerTelNumberPre(data.getPreSalesMobile());
                            PreferencesManager.saveCustomerMobile(data.getAfterSalesPhone());
                            PreferencesManager.saveSaleFreightPrice(data.getSaleFreightPrice());
                            // mapShareText goes into the static AppConfig field, not into
                            // preferences, so it lasts only for the current process.
                            AppConfig.mapShareText = data.getMapShareText();
                            PreferencesManager.saveOtaUpgradeMinBattery(data.getOtaUpgradeMinBattery());
                            PreferencesManager.saveVoiceAssistantName(data.getVoiceAssistantName());
                            PreferencesManager.setHasBuryingPoint(data.getHasBuryingPoint());
                            PreferencesManager.saveSupportCustomizeWallpaperEntry(data.isSupportWallpaperCustomizeEntry());
                            PreferencesManager.setFreeWallpaperMode(data.isFreeWallpaperMode());

                            // The flag is read back from preferences after being saved. A value of
                            // 0, including one from an absent key, initializes TrackManager; any
                            // other value skips it.
                            if (PreferencesManager.getHasBuryingPoint() == 0) {
                                TrackManager.getInstance().init();
                            }

                            GlobalSettings.GifBean gif = data.getGif_android();
                            // A 200 response without gif_android keeps whatever GIF locations are
                            // already stored and does not fall back to the defaults.
                            if (gif != null) {
                                PreferencesManager.savePermissionGif(gif.getBackground(), gif.getBattery(), gif.getFloatStr(), gif.getLocation(), gif.getMicrophone(), gif.getStorage());
                            }
                        } else {
                            // A non-200 status and a network error both fall back to the default
                            // GIF locations, and those only fill an empty store.
                            saveDefaultGifPermissions();
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        LogWrapper.e("HomePresenter", "handleError ---->>>> " + message);
                        saveDefaultGifPermissions();
                    }
                });
    }

    /**
     * Uses the stored gif_background entry as the marker. When it is null or empty, the six
     * locations from a fresh GifBean are saved; otherwise nothing is written.
     */
    public final void saveDefaultGifPermissions() {
        if (TextUtils.isEmpty(PreferenceHelper.getString("gif_background"))) {
            GlobalSettings.GifBean gif = new GlobalSettings.GifBean();
            PreferencesManager.savePermissionGif(gif.getBackground(), gif.getBattery(), gif.getFloatStr(), gif.getLocation(), gif.getMicrophone(), gif.getStorage());
        }
    }

    /**
     * Success is judged by status 200 alone; the response body is not read.
     */
    private void onTboxControlResult(String tuc, int selectStatus, ApiResponse response) {
        if (!isAttached()) return;
        if (response.getStatusCode() == 200) {
            mView.showBindResult(tuc, selectStatus, 1);
        } else {
            mView.showBindResult(tuc, selectStatus, 0);
        }
    }

    /**
     * The anonymous ResponseHandler supplies NaviIconSampleResponse as the class to parse into,
     * and a failed request is only logged.
     */
    public void requestNaviIconSamples(String version, int count, int type) {
        if (!isAttached()) return;
        mModel.getNaviIconSamples(version, count, type)
                .compose(SchedulerTransformer.ioToMain())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseHandler<NaviIconSampleResponse>(this::onNaviIconSampleResponse) {
                    @Override
                    public Class<NaviIconSampleResponse> getResponseClass() {
                        return NaviIconSampleResponse.class;
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e("拉取导航图标样本库", "失败：" + msg);
                    }
                });
    }

    /**
     * The version is stored only after a 200 status and non-null data, and it is stored even when
     * the sample array is null or empty. Samples reach the model only when at least one is
     * present.
     */
    private void onNaviIconSampleResponse(NaviIconSampleResponse response) {
        if (!isAttached()) return;
        if (response.getStatusCode() != 200) {
            LogWrapper.e("拉取导航图标样本库", "失败");
            return;
        }
        NaviIconSampleData data = response.getData();
        if (data == null) {
            LogWrapper.e("拉取导航图标样本库", "失败");
            return;
        }
        PreferencesManager.saveNaviIconSampleDataVersion(data.getVersion());
        if (data.getSamples() == null || data.getSamples().length == 0) {
            LogWrapper.e("拉取导航图标样本库", "无数据");
        } else {
            LogWrapper.e("拉取导航图标样本库", "成功");
            mModel.saveNaviIconSamples(data.getSamples());
        }
    }

    public void onInputTipsResult(String address, boolean append, LatLng latLng, String city, String poiName) {
        DebugLogger.log("handleOnGetInputtips: key:" + address + "  isClipboard:" + append + " address:" + city);
        mView.startRouteNavigation(address, append, latLng, city, poiName);
    }

    public void searchAddressByKey(Context context, String key, long waitTime, boolean moveMap) {
        DebugLogger.log("searchAddressByKey: key:" + key + "  isClipboard:" + moveMap);
        mModel.searchAddress(context, key, waitTime, moveMap);
    }

    /**
     * Does nothing unless TucUtil accepts the tuc. This request authenticates with
     * BleConnectionManager's token instead of AppContext.getToken3. It is not bound to the view's
     * lifecycle, so it relies on the isAttached check in the callback.
     */
    public void fetchTboxCarInfo(String key, String tuc, int devType) {
        if (!TucUtil.isEffectiveTuc(tuc)) return;

        TBoxComponent.getIHttp().getSelfTBoxApi().getTBoxCarInfo(BleConnectionManager.getInstance().getToken(), tuc, devType).doOnSubscribe(disposable -> {
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<com.pelnorex.thinkride.http.bean.BaseBean<TBoxInfo>>() {
                    @Override
                    public void onResponse(com.pelnorex.thinkride.http.bean.BaseBean<TBoxInfo> data) {
                        if (!isAttached()) {
                            return;
                        }

                        if (!data.isSuccess()) {
                            // A failed result shows the server message and leaves the device
                            // status untouched.
                            ToastUtil.showToast(mView.getContext(), data.getMsg());
                            return;
                        }

                        TBoxInfo tBoxInfo = data.getData();
                        // Stamps the response with the tuc and key used for the request before any
                        // listener sees it.
                        tBoxInfo.setDataTuc(tuc);
                        tBoxInfo.setFunctionKey(key);
                        DeviceFunction deviceFunction = DeviceFunctionManager.get(key);
                        // The old status must be read before setTboxStatus overwrites it, because
                        // the transition check below compares the two.
                        int oldTboxStatus = deviceFunction.getTboxStatus();
                        int newTboxStatus = tBoxInfo.getIsDormant();
                        deviceFunction.setTboxStatus(newTboxStatus);
                        TBoxComponent.onOnTBoxInfoChangeListener(tBoxInfo);

                        //设备从休眠转为唤醒时开启ota查询，转为休眠时取消ota查询
                        if (!TextUtils.isEmpty(tuc)) {
                            // A status of 0 counts as awake. For example, old 1 to new 0 enables
                            // the OTA query and old 0 to new 2 cancels it, while old 1 to new 2 or
                            // old 0 to new 0 does neither.
                            if (oldTboxStatus != 0 && newTboxStatus == 0) {
                                TBoxHelper.setCanQueryHasOta(tuc);
                            } else if (oldTboxStatus == 0 && newTboxStatus != 0) {
                                TBoxHelper.cancelQueryHasOta(tuc);
                            }
                        }
                    }
                }, new ErrorHandler() {
                    // Network errors are ignored, which leaves the device status and the view
                    // unchanged.
                    @Override
                    public void handleError(String msg) {

                    }
                });
    }
}
