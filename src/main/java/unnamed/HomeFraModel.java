/*
 * Each method returns the Request2 that the API interface gives for one server call, for
 * HomeFraPresenter to handle; the model itself keeps no state beyond what BaseModel holds.
 * ApiService calls go through ApiClientHolder's default getApi(), while HomeApi calls go through
 * getApi(HomeApi.class), looked up anew on every use.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cytefen.thinkride.ft.home.function.HomeFraPresenter;

/**
 * The server calls of the home page (HomeFraPresenter): monthly riding, unread alarms and ADAS
 * warnings, the racing rank and upload, the motorcycle and the vehicle binding from ApiService,
 * the rest from HomeApi.
 */
public class HomeFraModel extends BaseModel<HomeFraPresenter> {

    public HomeFraModel(HomeFraPresenter presenter) {
        super(presenter);
    }

    /**
     * Looks HomeApi up on each call rather than keeping it in a field.
     */
    private static HomeApi homeApi() {
        return ApiClientHolder.getInstance().getApi(HomeApi.class);
    }

    public Request2<JsonObject> getTripInfo(String token, String tuc) {
        // The method names here differ from the ApiService names they call, here getRideMonthly.
        return ApiClientHolder.getInstance().getApi().getRideMonthly(token, tuc);
    }

    public Request2<JsonObject> getAlarmCount(String token, String tuc) {
        return ApiClientHolder.getInstance().getApi().getUnreadAlarm(token, tuc);
    }

    public Request2<JsonObject> getAdasCount(String token, String tuc) {
        return ApiClientHolder.getInstance().getApi().getUnreadAdas(token, tuc);
    }

    public Request2<JsonObject> getRacingRank(String token, String tuc) {
        return ApiClientHolder.getInstance().getApi().getCompetitionRate(token, tuc);
    }

    public Request2<JsonObject> uploadRacingRecords(String token, String tuc, String records) {
        // records is passed as one string, already formatted by the caller.
        return ApiClientHolder.getInstance().getApi().saveCompetition(token, tuc, records);
    }

    public Request2<JsonObject> getNaviLicense(String token, String terminalId, String deviceId) {
        // terminalId and deviceId go out as the terminal_id and device_id form fields.
        return homeApi().getNaviLicense(token, terminalId, deviceId);
    }

    public Request2<JsonObject> getMotorInfo(String token) {
        return ApiClientHolder.getInstance().getApi().queryMotobikeInfo(token);
    }

    /** Binds the vehicle to the rider (type 1) through the vehicle binding call. */
    public Request2<JsonObject> updateDeviceType(String token, String tuc, int type) {
        return ApiClientHolder.getInstance().getApi().bindCar(token, tuc, type);
    }

    public Request2<JsonObject> getSecurityLocation(String token, String tuc) {
        // tuc is sent as HomeApi's code field.
        return homeApi().getSecurityLocation(token, tuc);
    }

    public Request2<JsonObject> bindCarMachine(String token, String tuc, String carMachineId) {
        return homeApi().bindCarMachine(token, tuc, carMachineId);
    }

    public Request2<JsonObject> getVehicleUserPermissions(String tucs) {
        // Unlike the others it takes no token: GlobalData.getToken3() is read at call time, so the
        // token in use then is sent.
        return homeApi().getVehicleUserPermissions(GlobalData.getToken3(), tucs);
    }
}
