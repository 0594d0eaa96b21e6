/*
 * Supplies this app flavor's implementations of the BaseGlobal hooks: account setup, server host
 * choice, policy links, ride state, sending navigation to devices, OTA and product requests, and
 * opening screens. Ride queries and changes all go through the Riding singleton held in riding.
 * Each change to the ride posts a RideStateEvent on the default EventBus after updating that
 * singleton. Network methods pass their arguments through to the service from ApiClientHolder and
 * hand back its request objects. Navigation starts in handleSendNavi, which checks the selected
 * function and the navigation type, and continues in doSendNavi, which builds NaviRequestParams
 * from preferences and car info and routes them by type.
 */
package com.cytefen.thinkride.flavor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.annotation.NotProguard;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.data.entity.userguide.UseGuide;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.ft.auth.login.LoginActivity;
import com.cytefen.thinkride.ft.auth.login.reg.success.RegisterSuccessActivity;
import com.cytefen.thinkride.ft.auth.logout.LogOutSMSActivity;
import com.cytefen.thinkride.ft.auth.pwdfetch.PwdFetchingActivity;
import com.cytefen.thinkride.ft.auth.pwdset.PwdSettingActivity;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.ft.launcher.BootPageActivity;
import com.cytefen.thinkride.ft.order.OrderListActivity;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.privacy.ProtocolActivity;
import com.cytefen.thinkride.ft.record.AIRidingRecordListActivity;
import com.cytefen.thinkride.ft.record.RidingRecordListActivity;
import com.cytefen.thinkride.ft.settings.SettingsActivity;
import com.cytefen.thinkride.ft.settings.about.AboutActivity;
import com.cytefen.thinkride.ft.settings.profile.PersonInformationActivity;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;

import java.util.Collections;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.DeviceInfo;
import unnamed.PermissionManager;
import unnamed.Request2;
import unnamed.AppManager;
import unnamed.LocationInfo;
import unnamed.ResultCallback;
import unnamed.DebugServerHost;
import unnamed.NaviRequestParams;
import unnamed.RideStateEvent;
import unnamed.EventDispatcher;
import unnamed.AccountImpl;
import unnamed.ApiClientHolder;
import unnamed.AppEnvironment;
import unnamed.DeviceMessageBuilder;
import unnamed.ServerHost;
import unnamed.AccountManager;
import unnamed.ConnectHelper;
import unnamed.ProductResult;
import unnamed.NaviTypeHelper;
import unnamed.SqAppManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.BaseGlobal;
import unnamed.AppContext;
import unnamed.RideRecordManager;
import unnamed.BannerHelper;
import unnamed.ReleaseServerHost;

@NotProguard
public class SqGlobal extends BaseGlobal {

    private static final String TAG = "SqGlobal";

    /**
     * Created lazily by makeEventDispatcher and then returned on every later call.
     */
    private EventDispatcher eventDispatcher;

    private Riding riding;

    /**
     * Binds to the Riding singleton, so inRiding, inPause, the ride start, pause, continue and end
     * methods, and getRiding all act on one shared ride.
     */
    public SqGlobal() {
        riding = Riding.INSTANCE;
    }

    @Override
    public void init(Context context) {
        // Each call replaces mAccount with a new AccountImpl and loads it, so calling init twice
        // discards the earlier account object.
        mAccount = new AccountImpl();
        mAccount.load();
    }

    @Override
    public EventDispatcher makeEventDispatcher(Application application) {
        // Only the first call's Application is used: a later call with a different Application
        // still returns the dispatcher built the first time.
        if (eventDispatcher == null) {
            eventDispatcher = new EventDispatcher(application);
        }
        return eventDispatcher;
    }

    @Override
    public ServerHost initServerHost(boolean release) {
        // The host is chosen from the release flag alone, and a new host object is made on every
        // call.
        return release ? new ReleaseServerHost() :  new DebugServerHost();
    }

    @Override
    public void releaseLocationService(Context context) {
        LogWrapper.e(TAG, "关闭服务待实现");
    }


    @Override
    public String getAdasPolicyUrl(Context context) {
        // This address is fixed whatever the context is, unlike the user protocol and privacy
        // links, which BusinessUtil resolves from the context.
        return "http://www.ride-policy.example/docs/adasPolicy.html";
    }

    @Override
    public String getUserProtocol(Context context) {
        return BusinessUtil.getUserProtocolUrl(context);
    }

    @Override
    public String getPrivacyPolicyUrl(Context context) {
        return BusinessUtil.getPrivacyPolicyUrl(context);
    }

    @Override
    public boolean inRiding() {
        return riding.inRiding();
    }

    @Override
    public boolean inPause() {
        return riding.inPause();
    }

    @Override
    public void startRiding() {
        riding.start();
        // The ride state changes before the event is posted, so subscribers that query inRiding
        // see the new state. The codes posted are 0 for start, 2 for pause, 3 for continue and 1
        // for end, each with false as the second argument.
        EventBus.getDefault().post(new RideStateEvent(0, false));
    }

    @Override
    public void pauseRiding() {
        riding.pause();
        EventBus.getDefault().post(new RideStateEvent(2, false));
    }

    @Override
    public void continueRiding() {
        riding.toContinue();
        EventBus.getDefault().post(new RideStateEvent(3, false));
    }

    @Override
    public void endRiding() {
        riding.stop();
        EventBus.getDefault().post(new RideStateEvent(1, false));
    }

    @Override
    public boolean checkUpdateRiding(LocationInfo locationInfo, float distance) {
        // Returns false only when the distance is under 1 and the accuracy value is also above 10.
        // For example, distance 0.5 with accuracy 15 gives false. Distance 0.5 with accuracy 8, or
        // distance 3 with any accuracy, gives true.
        return !(distance < 1 && locationInfo.getAccuracy() > 10);
    }

    @Override
    public boolean recordEnabled() {
        float distance = riding.getDistance();
        // The null check throws NullPointerException if the RideRecordManager instance is missing.
        // The result depends only on the ride distance: 99.9 gives false and 100 gives true.
        Objects.requireNonNull(RideRecordManager.getInstance());
        return distance >= 100.0F;
    }

    @Override
    public void setScreenAlwaysBright(boolean alwaysBright) {
        // The change needs location permission and a logged-in account. It also needs one of
        // these: a device counted by ConnectHelper, a device in the ecology list, or a request to
        // turn brightness off while the app is not in basic functional status. So with no device
        // connected, a request with alwaysBright true is ignored.
        if ((ConnectHelper.getInstance().getCount() != 0
                || EcologyConnectManager.getListDeviceSize() != 0
                || !alwaysBright && !AppUtil.isBasicFunctionalStatus()) &&
                PermissionManager.hasLocationPermissions(AppContext.getContext())
                && AccountManager.isLoggedIn()) {
            AppEnvironment.getInstance().setScreenAlwaysBright(alwaysBright);
        }
    }

    @Override
    public void handleSendNavi(boolean isTruck, LatLng start, LatLng end,
                               @Nullable String deviceMac) {
        // Nothing is sent unless the selected function enables car navigation, and navigation type
        // 0 also stops here. For any other type, doSendNavi runs and ASR mode is started
        // afterwards, even for a type that doSendNavi itself does not route.
        if (ConnectHelper.getSelectedFunction().getCarNavigation()) {
            int type = NaviTypeHelper.getNaviType();

            if (type == 0) {
                return;
            }

            doSendNavi(isTruck, type, start, end, deviceMac);

            AppContext.getApp().startAsrMode(true);
        }
    }

    private void doSendNavi(boolean isTruck, int type,
                            LatLng start, LatLng end, @Nullable String deviceMac) {
        // carType is 0 only for CarType.Car and 1 for any other type. trafficLimitOpen is the
        // inverse of the avoid-restrictions preference: 1 when avoiding is off, 0 when it is on.
        int carType = PreferencesManager.getCarType() == CarType.Car ? 0 : 1;
        int trafficLimitOpen = !PreferencesManager.isAvoidRestrictions() ? 1: 0;
        int dayNight = PreferencesManager.getDayAndNightMode();

        String licensePlate = "";
        // Without car info, an empty plate and plate type 150 are sent. The plate and its type are
        // read from the car info only when one is present.
        int carPlateType = 150;
        if (AppContext.getCarInfo() != null) {
            licensePlate = AppContext.getCarInfo().getPlateNumber();
            carPlateType = AppContext.getCarInfo().getType();
        }

        // Start and end are wrapped as one-element lists, the second list is null, the fifth
        // argument is 0, and isTruck is encoded as 1 or 0.
        NaviRequestParams naviRequestParams = new NaviRequestParams(
                Collections.singletonList(start),
                null,
                Collections.singletonList(end),
                0,
                AppEnvironment.getInstance().getNaviParam(),
                deviceMac,
                isTruck?1:0,
                carType,
                trafficLimitOpen,
                licensePlate,
                carPlateType,
                dayNight);
        // Types 1 and 3 go to the connected device over Bluetooth, type 2 to the built-in device
        if (type == 1 || type == 3){
            // For these types a JSON message is built, logged with the connection's data address,
            // and sent to the selected connection. A type other than 1, 2 or 3 builds the params
            // but sends nothing.
            JSONObject jsonObject = DeviceMessageBuilder.insideNaviInfoMessage(naviRequestParams);
            LogWrapper.e(TAG, "下发导航-->> 蓝牙:: "
                    + ConnectHelper.getInstance().getDataAddress() + " - " + jsonObject);
            ConnectHelper.sendToSelected(jsonObject);
        } else if (type == 2) {
            DeviceWrapper.INSTANCE.sendNavi_Inside_start(naviRequestParams);
        }
    }

    @Override
    public void onBuyImage(SignalImage signalImage, ResultCallback<Integer> resultCallback) {
        // The callback gets -1 at once, before the image is serialized or dispatched, so the value
        // it receives does not depend on the dispatch.
        resultCallback.result(-1);
        String json = new Gson().toJson(signalImage);
        // The image is passed to BannerHelper as Gson JSON with action 7, together with the
        // current top activity.
        BannerHelper.getInstance().dispatch(AppContext.getApp().getTopActivity(), 7, json);
    }

    @Override
    public AppManager getAppManager() {
        // Unlike makeEventDispatcher, this returns a new SqAppManager on every call.
        return new SqAppManager();
    }

    @Override
    public Request2<JsonObject> checkOtaFuncEnable(String rtkVendorType, String deviceModel,
                                                  String productType, String cpuType, String tboxDeviceId, String versionValue,
                                                  String versionName, String os) {
        // Passes every argument unchanged and in order to the shared service. The OTA upgrade, RTK
        // upgrade, upgrade task and device status methods below follow the same pattern.
        return ApiClientHolder.getInstance().getService().checkOtaFuncEnable(rtkVendorType, deviceModel, productType, cpuType, tboxDeviceId, versionValue, versionName, os);
    }

    @Override
    public Request2<JsonObject>
        appUpgrade(String token, String platform, String versionCode) {
        // This call uses its own service with the arguments 15 and 600, and always sends "android"
        // instead of the platform passed in.
        return ApiClientHolder.getInstance().createService(15, 600).appUpgrade(token, "android", versionCode);
    }

    @Override
    public Request2<JsonObject> requestOtaDeviceUpgrade(String apiProduct,
                                                        String rtkDeviceType,
                                                        String rtkSystemType,
                                                        String mcuDeviceType,
                                                        String bleDeviceType,
                                                        String mainChipType,
                                                        String mcuChipType,
                                                        String bleChipType,
                                                        String pairCode,
                                                        long rtkVersion,
                                                        int rtkVersionValue,
                                                        int mcuVersionValue,
                                                        int bleVersionValue,
                                                        int rtkBuildVersion,
                                                        int mcuBuildVersion,
                                                        long iccid) {
        return ApiClientHolder.getInstance().getService().requestOtaDeviceUpgrade(apiProduct, rtkDeviceType, rtkSystemType, mcuDeviceType,
                bleDeviceType, mainChipType,
                mcuChipType,
                bleChipType,
                pairCode,
                rtkVersion,
                rtkVersionValue,
                mcuVersionValue,
                bleVersionValue,
                rtkBuildVersion,
                mcuBuildVersion,
                iccid);
    }

    @Override
    public Request2<JsonObject> requestRtkUpgrade(String apiProduct, String rtkDeviceType,
                                                  String rtkChipType, String rtkSystemType, String mainDcuSubCode,
                                                  String productSubCode, String mcuSupplier, String mcuChipType,
                                                  String rtkVendorType, long rtkMcuVersion, int rtkMajorVersionCode,
                                                  int rtkMinorVersionCode, int rtkBuildVersionCode, int mcuMajorVersionCode,
                                                  int mcuMinorVersionCode, int mcuBuildVersionCode, long iccid) {
        return ApiClientHolder.getInstance().getService().requestRtkUpgrade(apiProduct, rtkDeviceType, rtkChipType, rtkSystemType,
                mainDcuSubCode, productSubCode, mcuSupplier, mcuChipType,
                rtkVendorType, rtkMcuVersion, rtkMajorVersionCode,
                rtkMinorVersionCode, rtkBuildVersionCode, mcuMajorVersionCode,
                mcuMinorVersionCode, mcuBuildVersionCode,
                iccid);
    }

    @Override
    public Request2<JsonObject> requestOtaUpgradeTask(String imei, String upgradeTaskId,
                                                      String upgradeTaskUuid, String bleUpgradeTaskId,  String bleUpgradeTaskUuid,
                                                      String serialNumber, String bleMac, String otaDeviceType,
                                                      String apiProduct, int fileType, long fileVersion, int buildVersionCode,
                                                      long iccid) {
        return ApiClientHolder.getInstance().getService().requestOtaUpgradeTask(imei, upgradeTaskId,
                upgradeTaskUuid,
                bleUpgradeTaskId,
                bleUpgradeTaskUuid,
                serialNumber,
                bleMac,
                otaDeviceType,
                apiProduct,
                fileType,
                fileVersion,
                buildVersionCode,
                iccid);
    }

    @Override
    public Request2<JsonObject> uploadDeviceStatus(String rtkDeviceType, String deviceType, long imeiHash, String deviceMac,
                                                   String deviceName, String brandModel, String systemVersion, String batteryPower,
                                                   String deviceVersion, String select, int action, int iccidHash) {
        // The imei and iccid values arrive here as hashes, a long and an int, and are forwarded as
        // they are.
        return ApiClientHolder.getInstance().getService().uploadDeviceStatus(rtkDeviceType, deviceType, imeiHash,
                deviceMac,
                deviceName,
                brandModel,
                systemVersion,
                batteryPower,
                deviceVersion,
                select,
                action,
                iccidHash);
    }

    @Override
    public <T> ProductResult<T> getProductInfo(Class<T> clz, String productId,
                                       String productIds, String circleId, String appKey, String accessToken) {
        // The endpoint depends on productIds. When it is null or empty, products are looked up by
        // circle with appKey. Otherwise they are looked up by the given ids, and circleId and
        // appKey are not sent. Both paths use the current user id from AppContext and the
        // accessToken, and the raw result is returned unchanged.
        ProductResult call = null;
        if (TextUtils.isEmpty(productIds)) {
            call = ApiClientHolder.getInstance().getService().getProductsByCircle(AppContext.getUserId(), circleId, appKey, accessToken);
        } else {
            call = ApiClientHolder.getInstance().getService().getProductsByIds(AppContext.getUserId(), productIds, accessToken);
        }

        return call;
    }

    @Override
    public Class<? extends Activity> getBootPageClass() {
        return BootPageActivity.class;
    }

    @Override
    public void toAbout(Context context) {
        AboutActivity.start(context);
    }

    @Override
    public void toSetting(Context context) {
        SettingsActivity.start(context);
    }

    @Override
    public void toHome(Context context, int act, String adId, Integer mallCode) {
        // The target class comes from AppContext.getApiService().getHomeClass(), not from this
        // object directly. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing home
        // instance in the task. adId goes under "ad_url" and act under "act". "quickData" is added
        // only when mallCode is non-null.
        Intent intent = new Intent(context, AppContext.getApiService().getHomeClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ad_url", adId);
        intent.putExtra("act", act);
        if (mallCode != null) {
            intent.putExtra("quickData", mallCode);
        }
        context.startActivity(intent);
    }

    @Override
    public Class<? extends Activity> getHomeClass() {
        return SQFrameActivity.class;
    }

    @Override
    public void onSimPay(BaseActivity baseActivity, String containerType, String orderId, String fromType) {

    }

    @Override
    public void onSimPayConfirmResult(BaseActivity baseActivity, String orderId, String fromType) {

    }

    @Override
    public void toLogout(Context context) {
        LogOutSMSActivity.launch(context);
    }

    @Override
    public void toRideRecord(Context context) {
        RidingRecordListActivity.start(context);
    }

    @Override
    public void toAIRidingRecordListPage(Context context, DeviceInfo tbox) {
        // The device id is unboxed with longValue, so tbox and its id must both be non-null. The
        // third argument is always true here.
        AIRidingRecordListActivity.launchWithTbox(context, tbox.getDeviceId().longValue(), true);
    }

    @Override
    public void toLogin(Context context) {
        LoginActivity.start(context);
    }

    @Override
    public void toPwdFetching(Activity activity, int defaultZone) {
        // Started for a result, so the calling activity receives the outcome in its
        // onActivityResult.
        PwdFetchingActivity.startForResult(activity, defaultZone);
    }

    @Override
    public void toPwdSetting(Context context, String code, String session) {
        PwdSettingActivity.start(context, code, session);
    }

    @Override
    public void toRegisterSuccess(Context context) {
        RegisterSuccessActivity.launch(context);
    }

    @Override
    public void toPersonInfo(Context context) {
        PersonInformationActivity.start(context);
    }

    @Override
    public void toProtocol(Context context, int type, String text, boolean backHome, UseGuide useGuide) {
        ProtocolActivity.startPageWithOptions(context, type, text, backHome, useGuide);
    }

    @Override
    public String getFlavorUniCode(Context context) {
        // Returns the same code for every context.
        return "CQSQ";
    }

    /**
     * Gives callers the same Riding singleton that the ride methods above use.
     */
    public Riding getRiding() {
        return riding;
    }

    @Override
    public void toOrderList(Context context) {
        // Like the other screen-opening methods, this only delegates to the target screen's own
        // launcher.
        OrderListActivity.start(context);
    }
}
