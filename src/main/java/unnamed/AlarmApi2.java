/*
 * Declares the request paths and signatures that Retrofit turns into HTTP calls, with each @Field
 * argument sent as a named form field. Paths come in two groups, "v1/..." and "api/...".
 * requestTboxControl and controlCar take the same four fields but post to different paths. Alarm
 * calls name their target in one of two ways: a device code plus a type (and paging for lists), or
 * a uuid plus a numeric id for single-record actions.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for alarms, car control and location. Every call posts form fields and
 * returns Request2<JsonObject>.
 */
public interface AlarmApi2 {
    /**
     * Used by requestTboxControl. Its last path segment matches the literal path used by
     * controlCar under "api/car/location/".
     */
    String TBOX_CONTROL_PATH = "v1/tbox/controlCarHandle";

    String ALARM_LIST_PATH = "v1/alarm/list";

    // 消息已读
    String ALARM_READ_PATH = "v1/alarm/read";

    // 全部清除
    String ALARM_DELETE_ALL_PATH = "v1/alarm/deleteall";

    // 消息详情
    String ALARM_DETAIL_PATH = "v1/alarm/detail";

    /**
     * Used by getCarAlarmDetail; warningDetail posts the same uuid and id fields to
     * ALARM_DETAIL_PATH instead.
     */
    String CAR_ALARM_DETAIL_PATH = "api/car/alarm/detail";

    /**
     * Used by warningReadAll, which sends only token and uuid with no id, so it acts on every
     * record for that uuid.
     */
    String WARNING_READ_ALL_PATH = "api/warning_read_all";

    String COMPETITION_LIST_PATH = "api/competition/list";
    String GPS_LOCATION_PATH = "v1/gps/location";

    /**
     * Posts the token, the device code and an integer model to the GPS location path.
     */
    @FormUrlEncoded
    @POST(GPS_LOCATION_PATH)
    Request2<JsonObject> findCar(
            @Field("token") String token,
            @Field("code") String code,
            @Field("model") int model
    );

    /**
     * Type and status are both plain integers, passed to the server unchanged.
     */
    @FormUrlEncoded
    @POST(TBOX_CONTROL_PATH)
    Request2<JsonObject> requestTboxControl(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("status") int status
    );

    /**
     * 获取信息列表
     *
     * @param page  页码
     */
    @FormUrlEncoded
    @POST(ALARM_LIST_PATH)
    Request2<JsonObject> requestWarning(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("page") int page,
            @Field("limit") int limit,
            @Field("query_time") long timestamp
    );

    /**
     * 执行已读操作
     */
    @FormUrlEncoded
    @POST(ALARM_READ_PATH)
    Request2<JsonObject> warningRead(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("id") int id
    );

    /**
     * 全部已读
     */
    @FormUrlEncoded
    @POST(WARNING_READ_ALL_PATH)
    Request2<JsonObject> warningReadAll(
            @Field("token") String token,
            @Field("uuid") String uuid
    );

    /**
     * 详情信息
     */
    @FormUrlEncoded
    @POST(ALARM_DETAIL_PATH)
    Request2<JsonObject> warningDetail(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("id") int id
    );

    /**
     * The path is written as a literal here rather than as one of the constants above. Unlike
     * requestWarning, it sends no limit or query_time field.
     */
    @FormUrlEncoded
    @POST("api/car/alarm/lists")
    Request2<JsonObject> getCarAlarmList(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("page") int page
    );

    /**
     * Identifies the records to remove by code and type, not by uuid.
     */
    @FormUrlEncoded
    @POST(ALARM_DELETE_ALL_PATH)
    Request2<JsonObject> deleteAllAlarms(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type
    );

    /**
     * 执行远程中控
     */
    @FormUrlEncoded
    @POST("api/car/location/controlCarHandle")
    Request2<JsonObject> controlCar(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("status") int status
    );

    /**
     * 告警详情
     */
    @FormUrlEncoded
    @POST(CAR_ALARM_DETAIL_PATH)
    Request2<JsonObject> getCarAlarmDetail(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("id") int id
    );
}
