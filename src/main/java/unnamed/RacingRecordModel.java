/*
 * Passes the token, device IMEI and tab id straight to the shared API client's listCompetitions
 * and hands back its request; no parsing happens here.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The server call of the racing records screen: the device's competitions of one kind.
 */
public class RacingRecordModel extends BaseModel<RacingRecordPresenter> {

    public Request2<JsonObject> getRecords(String token, String deviceImei, int tabId) {
        return ApiClientHolder.getInstance().getApi().listCompetitions(token, deviceImei, tabId);
    }
}
