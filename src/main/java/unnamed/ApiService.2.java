package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelnorex.thinkride.base.BaseActivity;
import com.google.gson.JsonObject;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.data.entity.userguide.UseGuide;
import com.lorrilin.map.common.info.LatLng;

public interface ApiService {

    //出发，目的地（name,位置）
    void handleSendNavi(boolean isV2x, LatLng startPoin, LatLng endPoin, String toId);

    UserAccount getAccount();


    /**
     * keepAlive is a boxed Integer, so callers may pass null and implementations must handle that
     * case.
     */
    void toHome(Context context, int from, String mode, Integer keepAlive);

    //车辆设备信息
    void setCarInfo(CarInfo carInfo);


    ServerHost initServerHost(boolean isDebug);

    //到登录/账户信息
    void toLogin(Context context);

    //到登出
    void toLogout(Context context);

    //骑行记录
    void toRideRecord(Context context);

    //个人信息
    void toPersonInfo(Context context);


    /**
     * Deprecated: new code should not call this.
     */
    @Deprecated
    void toLocationService(Context context);

    void releaseLocationService(Context context);


    /**
     * Returns the class rather than an instance, so callers can target it in an Intent.
     */
    Class<? extends Activity> getHomeClass();

    Class<? extends Activity> getBootPageClass();

    void toPwdSetting(Context context, String code, String phone);

    //设置
    void toSetting(Context context);

    //商城订单列表
    void toOrderList(Context context);

    //协议
    void toProtocol(Context context, @StateCodes int url_type, String page_title, boolean back_home, UseGuide useGuide);

    AppManager2 getAppManager();


    void continueRiding();

    void pauseRiding();

    void startRiding();

    void endRiding();

    boolean recordEnabled();

    boolean inRiding();

    boolean inPause();

    CarInfo getCarInfo();

    //上报设备状态
    Request2<JsonObject> uploadDeviceStatus(String deviceSn, String productKey,
            long timestamp, String firmwareVersion, String softwareVersion,
            String imei, String iccid, String signalType,
            String iccidPcb, String extraInfo,
            int deviceMode, int sensitivity);

    //平台策略 ota升级文件
    Request2<JsonObject> requestRtkUpgrade(String deviceSn,
                String productKey,
                String firmwareVersion,
                String softwareVersion,
                String pcbId,
                String upgradeType,
                String fileUrl,
                String fileCrc,
                String token,
                long fileSize,
                int upgradeNum,
                int range,
                int align,
                int timeout,
                int headLen,
                int forceType,
                long customData);

    /**
     * The result arrives through the callback, not as a return value.
     */
    void onBuyImage(SignalImage signalImage, ResultCallback<Integer> callback);


    void onSimPay(BaseActivity baseActivity, String key, String type, String phone);


    void onSimPayConfirmResult(BaseActivity baseActivity, String key, String phone);

    //跳转记录列表
    void toAIRidingRecordListPage(Context context, DeviceInfo deviceInfo);

    //跳转注册成功页面
    void toRegisterSuccess(Context context);

    void setScreenAlwaysBright(boolean b);

    boolean checkUpdateRiding(LocationInfo locationInfo, float cacheSpeed);

    Request2<JsonObject> appUpgrade(String deviceSn, String productKey, String hardwareVersion);

    /**
     * Same shape as requestRtkUpgrade, except that mode replaces token and there is no forceType.
     * Most parameters are adjacent Strings or ints, so a swapped argument still compiles.
     */
    Request2<JsonObject> requestOtaDeviceUpgrade(String deviceSn,
                String productKey,
                String firmwareVersion,
                String softwareVersion,
                String pcbId,
                String upgradeType,
                String fileUrl,
                String fileCrc,
                String mode,
                long fileSize,
                int upgradeNum,
                int range,
                int align,
                int timeout,
                int headLen,
                long customData);

    /**
     * Takes both timeout and timeoutMs as separate long values. A swap between them compiles
     * silently, so keep their positions straight.
     */
    Request2<JsonObject> requestOtaUpgradeTask(String deviceSn,
                String productKey,
                String firmwareVersion,
                String softwareVersion,
                String pcbId,
                String serviceSet,
                String upgradeType,
                String pkg,
                String token,
                int tryTimes,
                long timeout,
                int segmentSize,
                long timeoutMs);

    Request2<JsonObject> checkOtaFuncEnable(String deviceSn,
                String productKey,
                String firmwareVersion,
                String softwareVersion,
                String pcbId,
                String upgradeType,
                String fileUrl,
                String fileMd5);

    String getUserProtocol(Context context);

    String getPrivacyPolicyUrl(Context context);

    String getFlavorUniCode(Context context);

    String getAdasPolicyUrl(Context context);


    void toAbout(Context context);

    //重置密码获取
    void toPwdFetching(Activity activity, int requestCode);


    /**
     * Takes the Application rather than an Activity, so the dispatcher is not tied to one screen's
     * context.
     */
    EventDispatcher2 makeEventDispatcher(Application application);

    void init(Context context);


    <T> ProductResult<T> getProductInfo(Class<T> result, String source, String from, String requestId,
            String deviceSn, String productKey);


}
