/*
 * Builds requests for a user's collected routes: one lists them using limit and offset, the other
 * saves a route from its start and end coordinates, names, addresses, time, type, title and device
 * ID. Both pass their arguments in the same order to the default API from the ApiClientHolder
 * singleton and return the resulting Request2 of JsonObject with a doOnSubscribe hook attached.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;

public class RouteCollectApi extends BaseModel {


    public Request2<JsonObject> getRouteCollectList(String limit, String offset) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getRouteCollectList(limit, offset)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseBody) {
                    }
                });
    }


    public Request2<JsonObject> saveRouteCollect(String fromLatitude, String fromLongitude, String fromName, long time
            , String fromAddr, String toLatitude, String toLongitude, String toAddress, String type, String title, String deviceId) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .saveRouteCollect(fromLatitude, fromLongitude, fromName, time, fromAddr,
                        toLatitude, toLongitude, toAddress, type, title, deviceId)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseBody) {

                    }
                });
    }
}
