/*
 * Builds the server requests of the device settings screen. Each one passes the user's token and
 * the given values straight to the API service and returns its request for the presenter to run.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Requests of the device settings screen: whether the device's versions have OTA, the device's
 * themes, and binding, looking up and removing the car.
 */
public class DeviceSettingModel extends BaseModel<DeviceSettingPresenter> {

    public DeviceSettingModel(DeviceSettingPresenter presenter) {
        super(presenter);
    }

    /** Sends the device's component versions; the answer says whether OTA and firmware OTA are on. */
    public Request2<JsonObject> updateDeviceInfo(String token, boolean wifi, String version, String sysVersion,
                                                 String fasVersion, String mcuVersion, String insideNaviVersion,
                                                 String faInsideNaviVersion, String btVersion) {
        // The version strings go to the service in the same order as the parameters after the
        // token.
        return ApiClientHolder.getInstance().getService().checkOtaFuncEnable(token, version, sysVersion,
                fasVersion, mcuVersion, insideNaviVersion, faInsideNaviVersion, btVersion);
    }

    public Request2<JsonObject> fetchThemeList(String token, String version, String themeVersion, int page, int pageSize) {
        // Page and page size are passed through unchanged; paging starts wherever the caller's
        // numbers say.
        return ApiClientHolder.getInstance().getService().listMyThemeSettings(token, version, themeVersion, page, pageSize);
    }

    public Request2<JsonObject> bindCar(String token, String carId, int relationType) {
        // relationType is passed to the server unchanged; no value is checked here.
        return ApiClientHolder.getInstance().getService().bindCar(token, carId, relationType);
    }

    public Request2<JsonObject> fetchCarRelation(String token, String carId) {
        return ApiClientHolder.getInstance().getService().getCarRelation(token, carId);
    }

    public Request2<JsonObject> unbindCar(String token, String carId) {
        return ApiClientHolder.getInstance().getService().unbindCar(token, carId);
    }
}
