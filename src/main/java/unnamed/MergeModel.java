/*
 * Forwards a merge request with its token, device type, ids and code to the API held by the shared
 * client holder.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The server call that merges a device's ride records into one.
 */
public class MergeModel extends BaseModel<Object> {

    public Request2<JsonObject> requestMerge(String token, String deviceType, String ids, String code) {
        return ApiClientHolder.getInstance().getApi().mergeRides(token, deviceType, ids, code);
    }
}
