/*
 * Declares the route screen's three form-encoded POST endpoints. Retrofit builds the
 * implementation. Each call sends the session token with its own fields and yields a Request2 of
 * the raw JSON object, which the caller parses.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The route planning screen's server calls: the ride time of a route, the saved navigation
 * settings and the POI list. Each returns an unstarted request.
 */
public interface RouteApi {

    @POST("api/navi/route_detail")
    @FormUrlEncoded
    Request2<JsonObject> queryRouteDetail(
            @Field("token") String token,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime
    );

    @POST("api/navi/config_list")
    @FormUrlEncoded
    Request2<JsonObject> queryPlaceTips(
            @Field("token") String token
    );

    /**
     * page is sent as text, so the caller formats the number itself.
     */
    @POST("api/navi/poi_list")
    @FormUrlEncoded
    Request2<JsonObject> queryPoi(
            @Field("token") String token,
            @Field("keyword") String keyword,
            @Field("page") String page,
            @Field("type") String type
    );
}
