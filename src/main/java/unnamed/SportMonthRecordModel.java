/*
 * Each server method passes its arguments to the API client and returns its Request2 as it is.
 * Running the request and reading the JsonObject are left to the caller.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The data of the monthly ride statistics: the device's rides of one month, page by page, and the
 * months it has rides in (server side); the phone's own records are read by the presenter from
 * RideRecordManager.
 */
public class SportMonthRecordModel extends BaseModel<Object> {

    /** The phone-recorded months come straight from the local database; nothing to prefetch. */
    public void loadData() {
    }

    public Request2<JsonObject> getMonthRecords(String token, String month, String type, int queryType, int page, int size) {
        // listRides takes type before month, the reverse of this method's order; the other
        // arguments keep their order.
        return ApiClientHolder.getInstance().getApi().listRides(token, type, month, queryType, page, size);
    }

    public Request2<JsonObject> getRecentMonths(String token, String type) {
        return ApiClientHolder.getInstance().getApi().getRideMonthly(token, type);
    }
}
