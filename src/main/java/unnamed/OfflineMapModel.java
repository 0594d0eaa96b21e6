/*
 * Both calls return the request unsubscribed, and the caller picks threads and subscribes. Both
 * endpoints are form-encoded POSTs carrying the token.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server side of the offline maps: the city list by group (with each city's map version, size
 * and download address) and whether a newer map than a version is out.
 */
public class OfflineMapModel extends BaseModel<OfflineMapPresenter> {

    public interface Api {

        @POST("api/offline_map/city_list")
        @FormUrlEncoded
        Request2<JsonObject> getCityList(@Field("token") String token);

        @POST("api/offline_map/check_update")
        @FormUrlEncoded
        Request2<JsonObject> checkUpdate(@Field("token") String token, @Field("version") String version);
    }

    /**
     * Asked for on every call, so the model caches no service.
     */
    private Api api() {
        return BleConnectionManager.getInstance().getApi(Api.class);
    }

    public Request2<JsonObject> fetchOfflineMaps(String token) {
        return api().getCityList(token);
    }

    public Request2<JsonObject> checkMapUpdate(String token, String version) {
        return api().checkUpdate(token, version);
    }
}
