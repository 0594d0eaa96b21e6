/*
 * Presents the home screen's data by sending network requests for the selected device and pushing
 * each answer into the HomeFragment view. Most public methods build an RxJava call that runs on
 * the io scheduler and is observed on the Android main thread. Most of these calls are tied to the
 * view's lifecycle through bindAutoDispose, and most callbacks check isAttached before they touch
 * mView. Requests for T-Box devices are routed to the T-Box API using the serial number of the
 * matching device in ConnectHelper's list. Other devices use HomeFraModel endpoints authorised
 * with GlobalData.getToken3(). The short methods at the end are the names the fragment calls, and
 * each one forwards to a loader above.
 */
package com.cytefen.thinkride.ft.home.function;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.data.oem.security.http.pioneer.param.QueryParam;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;
import com.lorrilin.data.oem.security.pioneer.TBoxLocationBean;
import com.lorrilin.data.oem.security.pioneer.WarnNumBean;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.tbox.ft.security.SecurityLocationConsumer;
import com.lorrilin.tbox.ft.sim.SimCardInfoActivity;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.lorrilin.tbox.ft.sim.manager.SimInfoListener;
import com.cytefen.thinkride.ft.frame.SQFrameFragment;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.lorrilin.tbox.ft.tbox.constant.ControlType;
import com.cytefen.thinkride.ft.bean.home.CarImei;
import com.cytefen.thinkride.ft.bean.home.ControlResult;
import com.cytefen.thinkride.ft.bean.home.VehicleUserPermissions;
import com.cytefen.thinkride.ft.home.QuickItem;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.go.GoSummaryActivity;
import com.cytefen.thinkride.ft.motornavi.MotorConsumer;
import com.cytefen.thinkride.ft.racing.RacingRecord;
import com.cytefen.thinkride.ft.racing.RacingRecordConsumer;
import com.cytefen.thinkride.ft.racing.RacingRecordRank;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.LocationUtils;

import java.util.Iterator;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AddressStatusUtil;
import unnamed.ApiClientHolder;
import unnamed.ApiResponse;
import unnamed.ApiResponseConsumer;
import unnamed.AppEnvironment;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.BooleanResultConsumer;
import unnamed.ConnectHelper;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.HomeFraModel;
import unnamed.CarInfo;
import unnamed.PermissionManager;
import unnamed.RequestParams;
import unnamed.RidingStatistics;
import unnamed.ResponseCallback;
import unnamed.FlexScreenManager;
import unnamed.SceneApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.SqDevice;
import unnamed.TBoxDeviceStore;
import unnamed.TBoxDeviceUtil;
import unnamed.TBoxResponseConsumer;
import unnamed.ToastUtil;
import unnamed.UserDeviceInfo;

/**
 * The view and model types are fixed here, so mView and mModel (inherited from BasePresenter) are
 * used without casts in most methods.
 */
public class HomeFraPresenter extends BasePresenter<HomeFragment, HomeFraModel> {

    /**
     * The null callback means nothing runs after the permissions arrive. A non-empty deviceId also
     * makes loadVehiclePermissions show and hide the loading dialog.
     */
    public void refreshVehiclePermissions(String deviceId) {
        loadVehiclePermissions(deviceId, null);
    }

    /**
     * The rank is decoded by RacingRecordConsumer and passed to onRacingRankResult. On error the
     * view gets showRacingRank(null) instead, so both paths end in the same view call.
     */
    public void loadRacingRank(String deviceId) {
        mModel.getRacingRank(GlobalData.getToken3(), deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(
                        new RacingRecordConsumer(this::onRacingRankResult),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String s) {
                                if (!isAttached()) return;
                                LogWrapper.e("HomeFraPresenter", "error--->>> " + s);
                                mView.showRacingRank(null);
                            }
                        });
    }

    private void onRacingRankResult(RacingRecordRank racingRecordRank) {
        if (!isAttached()) return;
        mView.showRacingRank(racingRecordRank);
    }

    /**
     * recordKey names the locally stored records being uploaded. Only a 200 reply clears them. A
     * non-200 reply or a failed request posts a refresh event for that key instead, so the stored
     * data is kept.
     */
    public void uploadRacingRecords(String deviceId, List<RacingRecord> data, final String recordKey) {
        // The whole list is sent as a single JSON string built by Gson; an empty list becomes
        // "[]".
        String json = new Gson().toJson(data);
        LogWrapper.e("HomeFraPresenter", "上传竞速--->>>> " + json);
        mModel.uploadRacingRecords(GlobalData.getToken3(), deviceId, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ApiResponseConsumer(response -> onRacingUploadResult(recordKey, response)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String message) {
                                // This runs before the attach check, so the refresh event for the
                                // kept records is posted even after the fragment has gone.
                                HomeHelper.postRefreshEvent(recordKey);

                                if (!isAttached()) return;
                                mView.onUploadResult(false);
                            }
                        });
    }

    private void onRacingUploadResult(String recordKey, ApiResponse response) {
        // Example: a reply with code 500 keeps the records and posts a refresh event, exactly as a
        // network error would.
        if (response.getCode() == 200) {
            HomeHelper.clearStoredData(recordKey);
        } else {
            HomeHelper.postRefreshEvent(recordKey);
        }

        // The stored-record update above happens whether or not the view is attached; only the
        // view callback depends on attachment.
        if (!isAttached()) return;
        int code = response.getCode();
        mView.onUploadResult(code == 200);
    }

    /**
     * Collects two identifiers and hands them to requestNaviLicense. Both default to the empty
     * string: when the user is logged out, and when the fragment has no current device.
     */
    public final void loadNaviLicense() {
        boolean isLogin = AccountManager.isLogin();
        String naviDeviceId = "";
        if (isLogin) {
            naviDeviceId = AppEnvironment.getInstance().getNaviDeviceId(mView.getActivity());
        }
        LogWrapper.i("HomeFraPresenter", "naviDeviceId: " + naviDeviceId);

        String deviceId = "";
        if (mView.getCurrentDevice() != null) {
            deviceId = mView.getCurrentDevice().getTucOrEmpty();
        }
        // Argument order matters here: the current device's tuc is sent as terminalId, and the
        // navigation device id is sent as deviceId.
        requestNaviLicense(deviceId, naviDeviceId);
    }

    /**
     * The trip statistics arrive as a UserDeviceInfo inside an ApiResponse. A failed request shows
     * null statistics.
     */
    public void loadTripInfo(String deviceId) {
        mModel.getTripInfo(GlobalData.getToken3(), deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(
                        new ApiResponseConsumer(response -> onTripInfoResult(response)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String s) {
                                if (!isAttached()) return;
                                mView.showRidingStatistics(null);
                            }
                        });
    }

    /**
     * The reply code is not checked here; the only test is whether data is present.
     */
    private void onTripInfoResult(ApiResponse response) {
        if (!isAttached()) return;
        UserDeviceInfo info = response.getData();
        // Null data shows null statistics. Otherwise the UserDeviceInfo is wrapped in a new
        // RidingStatistics.
        mView.showRidingStatistics(info == null ? null : new RidingStatistics(info));
    }

    /**
     * A T-Box device is looked up in ConnectHelper's list by its tuc, and its T-Box serial drives
     * loadTBoxAlarmCount. Any other device asks the model's alarm endpoint. Both paths end in
     * updateVehicleAlarm.
     */
    public void loadAlarmCount(String deviceId) {
        if (TBoxDeviceUtil.isTBox(deviceId)) {
            // The serial is read straight from the returned device, so this branch expects the
            // T-Box device to be in ConnectHelper's list.
            SqDevice device = ConnectHelper.getInstance().findInListByTuc(deviceId);
            String tBoxSn = device.getTBoxSn();
            loadTBoxAlarmCount(tBoxSn);
        } else {
            mModel.getAlarmCount(GlobalData.getToken3(), deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(mView.bindAutoDispose()).subscribe(
                            new ApiResponseConsumer(response -> onAlarmCountResult(response)),
                            new ErrorHandler() {
                                @Override
                                public void handleError(String s) {
                                    if (!isAttached()) return;
                                    mView.updateVehicleAlarm(0);
                                }
                            });
        }
    }

    /**
     * A 200 reply shows the count from the data. Any other code shows 0, the same value a failed
     * request shows.
     */
    private void onAlarmCountResult(ApiResponse response) {
        if (!isAttached()) return;

        if (response.getCode() == 200) {
            UserDeviceInfo info = response.getData();
            int nums = info.getCount();
            mView.updateVehicleAlarm(nums);
        } else {
            mView.updateVehicleAlarm(0);
        }
    }

    /**
     * Asks the T-Box API for the unread alarm total, keyed by serial number. Both an error and an
     * unsuccessful reply show 0.
     */
    public final void loadTBoxAlarmCount(String tBoxSn) {
        // A null or empty serial sends no request and makes no view call, so the alarm badge keeps
        // whatever it showed before.
        if (TextUtils.isEmpty(tBoxSn)) return;
        QueryParam queryParam = new QueryParam(tBoxSn);

        ApiClientHolder.getInstance().getTBoxApi().getAlarmUnreadTotal(queryParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(
                new TBoxResponseConsumer(new ResponseCallback<TBoxBaseBean<WarnNumBean>>() {
                    @Override
                    public void onResponse(
                            TBoxBaseBean<WarnNumBean> response) {
                        if (!isAttached()) return;
                        // Both conditions are required. A 200 reply with null data still shows 0
                        // rather than reading a total.
                        if (response.getCode() == 200 && response.getData() != null) {
                            int nums = response.getData().getTotal();
                            mView.updateVehicleAlarm(nums);
                        } else {
                            mView.updateVehicleAlarm(0);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.updateVehicleAlarm(0);
                    }
                });
    }

    /**
     * The ADAS count sets the security point through the fragment's homeModuleHost. A failed
     * request passes 0.
     */
    public void loadAdasCount(String deviceId) {
        mModel.getAdasCount(GlobalData.getToken3(), deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).
                subscribe(new ApiResponseConsumer(response -> onAdasCountResult(response)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String s) {
                                if (!isAttached()) return;
                                mView.homeModuleHost.setSecurityPointVisible(0);
                            }
                        });
    }

    private void onAdasCountResult(ApiResponse response) {
        if (!isAttached()) return;
        // Any non-200 code hides the ADAS point (count 0), matching the error path.
        if (response.getCode() == 200) {
            UserDeviceInfo info = response.getData();
            int count = info.getCount();
            mView.homeModuleHost.setSecurityPointVisible(count);
        } else {
            mView.homeModuleHost.setSecurityPointVisible(0);
        }
    }

    /**
     * Uses the same io/main-thread pattern as the other loaders. Only a successful reply reaches
     * the view, through onNaviLicenseResult.
     */
    public void requestNaviLicense(String terminalId, String deviceId) {
        ((HomeFraModel) mModel).getNaviLicense(GlobalData.getToken3(), terminalId,
                deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(((HomeFragment)mView).bindAutoDispose()).subscribe(
                new ApiResponseConsumer(response -> onNaviLicenseResult(response)),
                new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                    }
                });
    }

    /**
     * Unpacks the licence fields on a 200 reply. Any other code calls onNaviLicense with empty id
     * and token, canRefresh true, and both times set to -1.
     */
    private void onNaviLicenseResult(ApiResponse response) {
        if (!isAttached()) return;
        if (response.getCode() == 200) {
            String deviceId = response.getData().getDeviceId();
            String token = response.getData().getToken();
            // The 1000L factor makes the multiplication use long arithmetic. Example: 60 becomes
            // 60000. If the getter returns an int, a value of 3,000,000 gives 3,000,000,000 here
            // without overflowing.
            long tokenCreateTime = response.getData().getTokenCreateTime() * 1000L;
            long tokenRefreshTime = response.getData().getTokenRefreshTime() * 1000L;
            int isMonthly = response.getData().getIsMonthly();
            // Only isMonthly == 1 allows refresh; 0 or any other value gives false.
            boolean isCanRefresh = isMonthly == 1 ? true : false;
            ((HomeFragment)mView).onNaviLicense(deviceId, token, isCanRefresh, tokenCreateTime, tokenRefreshTime);
        } else {
            ((HomeFragment)mView).onNaviLicense("", "", true, -1, -1);
        }
    }

    /**
     * Does nothing while motor navigation is disabled. Otherwise it starts two independent
     * requests, the navigation licence and the motor info, whose answers can arrive in either
     * order.
     */
    public void loadMotorInfo() {
        if (!BusinessUtil.motorNavEnabled()) {
            return;
        }
        loadNaviLicense();
        mModel.getMotorInfo(GlobalData.getToken3()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(
                        new MotorConsumer(this::onMotorInfoResult),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String s) {
                                if (!isAttached()) return;
                                mView.onMotorInfo(null);
                            }
                        });
    }

    private void onMotorInfoResult(CarInfo motorInfo) {
        if (!isAttached()) return;
        mView.onMotorInfo(motorInfo);
    }

    /**
     * Returns true only when location permission is held and GPS is on. Without permission it
     * shows a dialog whose confirm button asks for the permission and whose other button does
     * nothing.
     */
    public boolean checkLocationPermission() {
        if (!PermissionManager.hasLocationPermissions(mView.getActivity())) {
            DialogHelper2.showLocationPermissionDialog(mView.getActivity(),
                    view -> onRequestLocationPermission(view),
                    view -> {});
            return false;
        }

        // With permission but GPS off, it returns false without showing any prompt.
        if (!LocationUtils.isOpenGPS(mView.getActivity())) {
            return false;
        }

        return true;
    }

    /**
     * The dialog's confirm path: it requests the permission, and the answer is delivered to
     * onLocationPermissionResult.
     */
    private void onRequestLocationPermission(View view) {
        PermissionManager.requestLocationPermission(mView.getActivity(),
                (list, granted) -> onLocationPermissionResult(list, granted));
    }

    /**
     * The map is refreshed whatever the outcome; neither the granted flag nor the permission list
     * is read.
     */
    private void onLocationPermissionResult(List<String> permissions, boolean granted) {
        mView.refreshMap();
    }

    /**
     * Decides which safety counts to load, using the model's DeviceFunction flags and the address
     * status of tuc. ADAS is only ever requested together with the alarm count, never on its own.
     */
    public void loadSafetyInfo(String model, String tuc) {
        DeviceFunction remoteSet = DeviceFunctionManager.get(model);
        int type = AddressStatusUtil.getStatus(tuc);
        // Status 1 loads the counts even when the model would show the bind-device screen.
        if (type == 1) {
            if (remoteSet.getSafetyWarning()) {
                loadAlarmCount(tuc);
                if (remoteSet.getAdas()) {
                    loadAdasCount(tuc);
                }
            }
            return;
        }
        // For any other status, a model that shows the bind-device screen loads nothing. Example:
        // status 0 with showBindDevice true returns here.
        if (remoteSet.getShowBindDevice()) return;

        // Example: status 0, showBindDevice false, safetyWarning true and adas false loads only
        // the alarm count.
        if (remoteSet.getSafetyWarning()) {
            loadAlarmCount(tuc);
            if (remoteSet.getAdas()) {
                loadAdasCount(tuc);
            }
        }
    }

    /**
     * Reports the bind outcome through onBindResult using three codes. 1 means a 200 reply, 0
     * means any other code, and -1 means the request itself failed.
     */
    public void updateDeviceType(String deviceId, int type) {
        mModel.updateDeviceType(GlobalData.getToken3(), deviceId,
                type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ApiResponseConsumer(response -> onUpdateDeviceTypeResult(deviceId, response)),
                new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.onBindResult(deviceId, -1);
                    }
                });
    }

    private void onUpdateDeviceTypeResult(String deviceId, ApiResponse response) {
        if (!isAttached()) return;
        if (response.getCode() == 200) {
            mView.onBindResult(deviceId, 1);
        } else {
            mView.onBindResult(deviceId, 0);
        }
    }

    /**
     * Uses the same routing as loadAlarmCount. A T-Box device goes through its serial to
     * loadTBoxLocation; any other device uses the model's security-location endpoint.
     */
    public void findCar(String deviceId) {
        if (TBoxDeviceUtil.isTBox(deviceId)) {
            SqDevice device = ConnectHelper.getInstance().findInListByTuc(deviceId);
            String tBoxSn = device.getTBoxSn();
            loadTBoxLocation(tBoxSn);
        } else {
            LogWrapper.e("HomeFraPresenter", "find car --->>> " + deviceId);
            mModel.getSecurityLocation(GlobalData.getToken3(), deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(mView.bindAutoDispose()).subscribe(
                            new SecurityLocationConsumer(this::onSecurityLocationResult),
                            new ErrorHandler() {
                                @Override
                                public void handleError(String s) {
                                    if (!isAttached()) return;
                                    mView.onSecurityLocation(null);
                                }
                            });
        }
    }

    private void onSecurityLocationResult(SecurityLocation data) {
        if (!isAttached()) return;
        mView.onSecurityLocation(data);
    }

    /**
     * Fetches the car's last position from the T-Box API. An empty serial returns without a
     * request or a view call.
     */
    public final void loadTBoxLocation(String tBoxSn) {
        if (TextUtils.isEmpty(tBoxSn)) return;
        QueryParam queryParam = new QueryParam(tBoxSn);

        ApiClientHolder.getInstance().getTBoxApi().getCarLocation(queryParam)
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new TBoxResponseConsumer(new ResponseCallback<TBoxBaseBean<TBoxLocationBean>>() {
                    @Override
                    public void onResponse(
                            TBoxBaseBean<TBoxLocationBean> response) {
                        if (!isAttached()) return;
                        TBoxLocationBean data = response.getData();
                        // A location object is always built. A reply with null data therefore
                        // passes an empty SecurityLocation, while only the error path passes null.
                        SecurityLocation location = new SecurityLocation();
                        if (data != null) {
                            location.setLatitude(AppUtil.parseDouble(data.getLat()));
                            location.setLongitude(AppUtil.parseDouble(data.getLongX()));
                            location.setCreateTime(data.getGpsTime());
                        }
                        mView.onSecurityLocation(location);
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.onSecurityLocation(null);
                    }
                });
    }

    /**
     * Needs a BLE-manager login and uses that manager's token, not GlobalData's. The request is
     * not tied to the view lifecycle, so the isAttached checks inside the callbacks are the only
     * guard. Errors from the IMEI list request are ignored.
     */
    public void syncCarImeis() {
        if (!BleConnectionManager.getInstance().isLogin()) {
            return;
        }

        ApiClientHolder.getInstance().getCarApi().getCarImeis(BleConnectionManager.getInstance().getToken())
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<CarImei>>() {
                    @Override
                    public void onResponse(BaseBean<CarImei> response) {
                        if (!isAttached()) return;
                        // An unsuccessful reply shows the server message as a toast and stops
                        // before any IMEI is processed.
                        if (!response.isSuccess()) {
                            ToastUtil.showToast(mView.getContext(), response.getMsg());
                            return;
                        }
                        CarImei data = response.getData();
                        // Null data, a null list, or an empty list all skip the loop without any
                        // view call.
                        if (data != null && data.getImeis() != null && data.getImeis().size() > 0) {
                            List<SqDevice> list = ConnectHelper.getInstance().getDeviceList();
                            for (String imei : data.getImeis()) {
                                // scans the bound devices up to the first one with this IMEI
                                Iterator<SqDevice> iterator = list.iterator();
                                while (iterator.hasNext() && !TextUtils.equals(imei, iterator.next().getImei())) {
                                }
                                // The loading dialog is shown once for each IMEI. It is hidden by
                                // whichever callback that IMEI's addTBoxInfo request reaches.
                                mView.showLoadingDialog();
                                TBoxHelper.addTBoxInfo(imei, new ConvertConsumer<BaseBean<ImeiInfo>>() {
                                    @Override
                                    public void onResponse(BaseBean<ImeiInfo> infoResponse) {
                                        if (!isAttached()) return;
                                        mView.hideLoadingDialog();
                                        if (infoResponse.isSuccess() && infoResponse.getData() != null) {
                                            // The info is stored under the IMEI, with null as the
                                            // first argument. Nothing is stored for an
                                            // unsuccessful reply or null data.
                                            TBoxDeviceStore.save(null, imei, infoResponse.getData());
                                        }
                                    }
                                }, new ErrorHandler() {
                                    @Override
                                    public void handleError(String s) {
                                        if (!isAttached()) return;
                                        mView.hideLoadingDialog();
                                    }
                                });
                            }
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                    }
                });
    }

    /**
     * BooleanResultConsumer turns the reply into a Boolean for onBindCarMachineResult. A failed
     * request reports false to onAuthResult.
     */
    public void bindCarMachine(String deviceId, String carMachineId) {
        mModel.bindCarMachine(GlobalData.getToken3(), deviceId, carMachineId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new BooleanResultConsumer(result -> onBindCarMachineResult(result)),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String s) {
                                if (!isAttached()) return;
                                LogWrapper.e("HomeFraPresenter", "用户车机绑定失败:: ");
                                mView.onAuthResult(false);
                            }
                        });
    }

    private void onBindCarMachineResult(Boolean result) {
        if (!isAttached()) return;
        LogWrapper.e("HomeFraPresenter", "用户车机绑定结果:: " + result);
        // booleanValue() unboxes the result, so the consumer has to pass a non-null Boolean.
        mView.onAuthResult(result.booleanValue());
    }

    /**
     * Supplies the model, built with a reference back to this presenter.
     */
    @Override
    public HomeFraModel bindModel() {
        return new HomeFraModel(this);
    }

    /**
     * The ride summary opens only when checkLocationPermission returns true. Otherwise the user
     * sees the permission dialog, or nothing when GPS is off.
     */
    public void startGoSummary(Activity activity) {
        if (!checkLocationPermission()) return;
        GoSummaryActivity.start(activity, 153);
    }

    /**
     * Loads scenes of the given type using the BLE manager's token and RequestParams' scene
     * parameters. The list is handed to updateScenes.
     */
    public void loadScenes(int type) {
        SceneApiClient.getInstance().getApi().getScenes(BleConnectionManager.getInstance().getToken(), type,
                        RequestParams.getSceneParam())
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<List<SceneData>>>() {
                    @Override
                    public void onResponse(BaseBean<List<SceneData>> response) {
                        if (!isAttached()) return;
                        // Three failure cases are handled here. A null reply toasts the no_data
                        // string, while an unsuccessful reply or null data toasts the server
                        // message.
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            mView.showToast(response == null
                                    ? mView.getString(com.cytefen.thinkride.R.string.no_data)
                                    : response.getMsg());
                            return;
                        }
                        List<SceneData> data = response.getData();
                        mView.updateScenes(data);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.showLongToast(com.cytefen.thinkride.R.string.network_error);
                    }
                });
    }

    /**
     * Asks for user permissions on every bound device whose function set enables intelligent
     * control. A non-empty imei marks a request for one device: it shows the loading dialog and
     * suppresses the failure toast. The callback runs after a successful or an unsuccessful reply,
     * but not after a network error.
     */
    public void loadVehiclePermissions(String imei, final Runnable callback) {
        if (!BleConnectionManager.getInstance().isLogin()) {
            return;
        }

        // Returning early when logged out, when there are no devices, or when no device qualifies
        // means the callback never runs.
        List<SqDevice> list = ConnectHelper.getInstance().getDeviceList();

        if (list == null || list.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of tucs. Example: devices with tucs T1 (intelligent), T2
        // (not) and T3 (intelligent) give "T1,T3".
        for (SqDevice item : list) {
            DeviceFunction remoteSet = DeviceFunctionManager.get(item.getKey());
            if (remoteSet.isIntelligentControl()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.getTucOrEmpty());
            }
        }
        // No qualifying device means no request is sent.
        if (TextUtils.isEmpty(builder.toString())) {
            return;
        }

        // The dialog is only shown for a single-device request, and the callbacks below hide it
        // under the same condition.
        if (!TextUtils.isEmpty(imei)) {
            mView.showLoadingDialog();
        }

        mModel.getVehicleUserPermissions(builder.toString())
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<List<VehicleUserPermissions>>>() {
                    @Override
                    public void onResponse(BaseBean<List<VehicleUserPermissions>> response) {
                        if (!isAttached()) return;

                        if (!TextUtils.isEmpty(imei)) {
                            mView.hideLoadingDialog();
                        }

                        // On an unsuccessful reply the view gets null permissions with the current
                        // time, and the server message is toasted only when no imei was given.
                        if (!response.isSuccess()) {
                            mView.onUserPermissions(null, imei, System.currentTimeMillis());
                            if (TextUtils.isEmpty(imei)) {
                                mView.showToast(response.getMsg());
                            }
                            if (callback != null) {
                                callback.run();
                            }
                            return;
                        }

                        // The timestamp is taken when the reply arrives, not when the request was
                        // sent.
                        mView.onUserPermissions(response.getData(), imei, System.currentTimeMillis());
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        // A network error toasts for both kinds of request, but it neither calls
                        // onUserPermissions nor runs the callback.
                        if (!isAttached()) return;
                        if (!TextUtils.isEmpty(imei)) {
                            mView.hideLoadingDialog();
                        }
                        mView.showToast(com.cytefen.thinkride.R.string.network_error);
                    }
                });
    }

    /**
     * Sends a quick control command. conStatus and childItem are passed back to onQuickControl
     * unchanged, together with the reply status, or -1 when the reply is unsuccessful, has no
     * data, or the request fails. The call is not tied to the view lifecycle.
     */
    public void quickControl(String deviceId, @ControlType final int type, final int conStatus,
                             final QuickItem.QuickChildItem childItem) {
        ApiClientHolder.getInstance().getControlApi().quickControl(GlobalData.getToken3(), deviceId, type, conStatus)
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<ControlResult>>() {
                    @Override
                    public void onResponse(BaseBean<ControlResult> response) {
                        if (!isAttached()) return;
                        if (response.isSuccess() && response.getData() != null) {
                            ControlResult result = response.getData();
                            mView.onQuickControl(deviceId,result.getStatus(), childItem, conStatus);
                        } else {
                            ToastUtil.showToast(mView.getContext(),response.getMsg());
                            mView.onQuickControl(deviceId,-1, childItem, conStatus);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.showToast(com.cytefen.thinkride.R.string.network_error);
                        mView.onQuickControl(deviceId,-1, childItem, conStatus);
                    }
                });
    }

    /**
     * Maps the numeric type to a command name and reports the reply status, or -1, through
     * onControlResult.
     */
    public void remoteControl(String deviceId, int type) {
        // Only types 6, 9 and 12 map to a name; any other type sends the empty string.
        String control = "";
        if(type == 6)
            control = "lock";
        else if(type == 9)
            control = "seat";
        else if(type == 12)
            control = "wheel";

        ApiClientHolder.getInstance().getControlApi().remoteControl(GlobalData.getToken3(), deviceId, control)
                .doOnSubscribe(disposable -> { })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<ControlResult>>() {
                    @Override
                    public void onResponse(BaseBean<ControlResult> response) {
                        if (!isAttached()) return;
                        if (response.isSuccess() && response.getData() != null) {
                            ControlResult result = response.getData();
                            mView.onControlResult(deviceId,result.getStatus());
                        } else {
                            ToastUtil.showToast(mView.getContext(),response.getMsg());
                            mView.onControlResult(deviceId,-1);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (!isAttached()) return;
                        mView.showToast(com.cytefen.thinkride.R.string.network_error);
                        mView.onControlResult(deviceId,-1);
                    }
                });
    }

    /**
     * Shows a dialog that cannot be dismissed by cancelling. Its default text is a localized
     * string filled with the card's surplus flow and test flow.
     */
    public final void showTestCardTip(final SimCard simCard, final SqDevice device) {
        String tip = LocaleUtils.getLocalizedResources(GlobalData.getAppContext()).
                getString(com.lorrilin.tbox.R.string.sim_test_card_tip, simCard.getSurplusFlow(),
                        simCard.getTestFlow() + "");
        // A non-empty server tip replaces the localized text completely.
        if (!TextUtils.isEmpty(simCard.getTipMsg())) {
            tip = simCard.getTipMsg();
        }
        // The button's listener does nothing itself; the button is the dialog's only action.
        DialogBuilder.with(mView.getContext())
                .setMessage(tip)
                .setPositiveButton(LocaleUtils.getLocalizedResources(GlobalData.getAppContext())
                                .getString(com.lorrilin.tbox.R.string.i_know),
                        new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * A null device does nothing. Otherwise a loading indicator is shown, the SIM info is fetched,
     * and the listener chooses between an error toast, the test-card dialog, and the SIM detail
     * screen. Neither listener callback checks isAttached.
     */
    public void showSimCardInfo(SqDevice device) {
        if (device == null) {
            return;
        }

        mView.showLoading("");
        loadSimCardInfo(device, new SimInfoListener() {
            @Override
            public void onSimInfoReady() {
                // Reads back the card that the load cached under this device's tuc.
                SimCard simCard = SimCardManager.getSimCard(device.getTuc());
                LogWrapper.e("HomeFraPresenter", "sim card===>>> " + simCard);
                mView.hideLoading();
                if (simCard == null) {
                    mView.showToast(com.lorrilin.tbox.R.string.sim_card_info_error);
                    return;
                }
                // This check comes before the ICCID check, so a test card shows its tip even when
                // it has no ICCID.
                if (simCard.isTestCard()) {
                    showTestCardTip(simCard, device);
                    return;
                }
                // A card that is neither null nor a test card still needs an ICCID before the
                // detail screen opens.
                if (TextUtils.isEmpty(simCard.getIccid())) {
                    mView.showToast(com.lorrilin.tbox.R.string.sim_card_info_error);
                    return;
                }
                SimCardInfoActivity.start(mView.getContext(), device.getTuc(), null);
            }

            @Override
            public void onSimInfoError(int errorCode, String errorMessage) {
                mView.hideLoading();
                // Error code 3 only hides the loading indicator. Other codes toast the given
                // message, or the network-error string when the message is empty.
                if (errorCode == 3) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    mView.showToast(errorMessage);
                    return;
                }
                mView.showToast(com.cytefen.thinkride.R.string.network_error);
            }
        });
    }

    /**
     * Passes the device's tuc and ICCID to SimCardManager. An empty tuc sends nothing, and the
     * listener is not called.
     */
    public void loadSimCardInfo(SqDevice device, SimInfoListener listener) {
        if (!TextUtils.isEmpty(device.getTucOrEmpty())) {
            SimCardManager.getSimCardInfo(device.getTucOrEmpty(), device.getIccid(), listener);
        }
    }

    // ---- the names HomeFragment calls its presenter by ----

    public void loadPermissions(String deviceId) {
        // The device id is passed as the imei parameter, so the loading dialog appears whenever it
        // is non-empty.
        refreshVehiclePermissions(deviceId);
    }

    /**
     * Forwards the callback unchanged; see loadVehiclePermissions for when it runs.
     */
    public void refreshPermissions(String imei, Runnable callback) {
        loadVehiclePermissions(imei, callback);
    }

    public void requestRacingRank(String deviceId) {
        loadRacingRank(deviceId);
    }

    public void requestSecurityWarning(String model, String tuc) {
        loadSafetyInfo(model, tuc);
    }

    /**
     * Dispatch to the T-Box or the server location happens in findCar.
     */
    public void requestVehicleLocation(String tuc) {
        findCar(tuc);
    }

    /** The frame's presenter asks the T-Box's info; its answer reaches the T-Box listeners, the home among them. */
    public void requestTBoxInfo(String tuc) {
        // Does nothing without a current device or when the parent fragment is not an
        // SQFrameFragment. Otherwise it passes the device key, tuc and 0 to the frame presenter.
        SqDevice device = mView.getCurrentDevice();
        if (device != null && mView.getParentFragment() instanceof SQFrameFragment) {
            ((SQFrameFragment) mView.getParentFragment()).mPresenter.fetchTboxCarInfo(device.getKey(), tuc, 0);
        }
    }

    /**
     * The tuc argument is not used; the terminal id comes from the current device inside
     * loadNaviLicense.
     */
    public void requestNavigation(String tuc) {
        loadNaviLicense();
    }

    /**
     * This also requests the navigation licence, because loadMotorInfo calls loadNaviLicense
     * first.
     */
    public void refreshUserInfo() {
        loadMotorInfo();
    }

    public void requestQuickItems(int type) {
        loadScenes(type);
    }

    public void loadHomeData() {
        // The IMEI sync runs every time, whatever the current device is.
        syncCarImeis();
        // a flexible screen's panel shows the rider's scenes
        SqDevice device = mView.getCurrentDevice();
        // Scenes of type 0 are loaded only for a flexible-screen device; other devices load
        // nothing more here.
        if (device != null && device.getEcologyType() == FlexScreenManager.TYPE_FLEX_SCREEN) {
            loadScenes(0);
        }
    }

    public void startRide(Activity activity) {
        startGoSummary(activity);
    }

    public void bindDevice(String tuc, int type) {
        updateDeviceType(tuc, type);
    }

    /**
     * Arguments are forwarded in order, so target becomes the conStatus that is reported back to
     * onQuickControl.
     */
    public void sendControl(String tuc, @ControlType int type, int target, QuickItem.QuickChildItem item) {
        quickControl(tuc, type, target, item);
    }

    /**
     * Despite the name, this sends remoteControl with item as the command type (6, 9 or 12).
     */
    public void queryControlResult(String tuc, int item) {
        remoteControl(tuc, item);
    }

    public void openSimCard(SqDevice device) {
        showSimCardInfo(device);
    }

    public void requestSimCard(SqDevice device, SimInfoListener listener) {
        loadSimCardInfo(device, listener);
    }

    /**
     * Reads the active network through ConnectivityManager; it returns false when the service is
     * missing, no network is active, or the network is not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check on the manager keeps the call from failing when the system service is
        // unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks whether the device's product (by version and product code) is bound to the user's car. */
    public void checkProductBinding(String version, String productCode) {
        // The answer is stored by AddressStatusUtil rather than shown by the view.
        ApiClientHolder.getInstance().getApi().getCarProductBinding(GlobalData.getToken3(), version, productCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(new ApiResponseConsumer(response -> {
                    if (!isAttached()) return;
                    // The status is stored under the view's tuc, not under the arguments. A 200
                    // reply stores 1, any other code stores 0, and a failed request leaves it
                    // unchanged.
                    AddressStatusUtil.setProductStatus(mView.getTuc(), response.getCode() == 200 ? 1 : 0);
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                    }
                });
    }
}
