/*
 * Declares a Retrofit service in which each method POSTs a form-encoded body to a relative path
 * and returns Request2<JsonObject>. The calls cover vehicle location, paged alarm lists, alarm
 * detail, marking alarms read, deletion and remote control of vehicle parts. The token travels as
 * an ordinary form field on every call, not as a header. Two calls, control and alarm detail,
 * exist both on a v1 path and on an api/car path with identical form fields.
 */
package com.lorrilin.tbox.ft.tbox.http;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.Request2;

public interface IGpsApi {
    String REMOTE_GPS_LOCATION = "v1/gps/location";

    String RACING_DATA = "api/competition/list";
    //报警列表
    String REQUEST_WARNING = "v1/alarm/list";
    //远程控制车辆组件状态
    String TBOX_CONTROL = "v1/tbox/controlCarHandle";
    //获取报警详情
    String WARNING_DETAIL = "v1/alarm/detail";
    //设置报警已读
    String WARNING_READ = "v1/alarm/read";


    /**
     * This path uses the "api/" prefix, not "v1/" like the other alarm calls in this interface.
     */
    String WARNING_READ_ALL = "api/warning_read_all";


    /**
     * warningDel sends its type field as a String, while the list and control calls send type as
     * an int.
     */
    String WARNING_DEL = "v1/alarm/deleteall";



    /**
     * 查询车辆位置
     */
    @POST(REMOTE_GPS_LOCATION)
    @FormUrlEncoded
    Request2<JsonObject> findCar(@Field("token") String token, @Field("code") String code, @Field("model")int model);


    /**
     * 报警消息。警告消息
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     * @param page 页码
     */
    @POST(REQUEST_WARNING)
    @FormUrlEncoded
    Request2<JsonObject>requestWarning(@Field("token")String token, @Field("code")String code, @Field("type")int type, @Field("page")int page, @Field("limit")int limit,@Field("query_time")long time);


    /**
     * Uses the same path as TBoxUrl.TBOX_WARN_LIST, and unlike requestWarning it sends only token,
     * code, type and page.
     */
    @POST("api/car/alarm/lists")
    @FormUrlEncoded
    Request2<JsonObject>requestOverseWarning(@Field("token")String token,@Field("code")String code,@Field("type")int type, @Field("page")int page);

    /**
     * 远程控制车辆
     * @param token 用户token
     * @param code 车辆code
     * @param type 控制部件
     * @param status 状态
     */
    @POST(TBOX_CONTROL)
    @FormUrlEncoded
    Request2<JsonObject>requestTboxControl(@Field("token")String token, @Field("code")String code, @Field("type")int type, @Field("status")int status);


    /**
     * Takes the same four form fields as requestTboxControl; only the target path differs.
     */
    @POST("api/car/location/controlCarHandle")
    @FormUrlEncoded
    Request2<JsonObject>requestOverseTboxControl(@Field("token")String token, @Field("code")String code, @Field("type")int type, @Field("status")int status);

    /**
     * 获取报警详情
     */
    @POST(WARNING_DETAIL)
    @FormUrlEncoded
    Request2<JsonObject>warningDetail(@Field("token")String token,@Field("uuid")String uuid,@Field("id")int id);

    /**
     * Uses the same path as TBoxUrl.TBOX_WARN_DETAIL, but sends a uuid field, where
     * ITBoxApi.queryTBoxWarnDetail sends code.
     */
    @POST("api/car/alarm/detail")
    @FormUrlEncoded
    Request2<JsonObject>warningOvesreDetail(@Field("token")String token,@Field("uuid")String uuid,@Field("id")int id);
    /**
     * 设置报警已读
     */
    @POST(WARNING_READ)
    @FormUrlEncoded
    Request2<JsonObject>warningRead(@Field("token")String token,@Field("uuid")String uuid,@Field("id")int id);

    /**
     * 全部设置已读
     */
    @POST(WARNING_READ_ALL)
    @FormUrlEncoded
    Request2<JsonObject>warningReadAll(@Field("token")String token,@Field("uuid")String uuid);


    /**
     * 删除报警
     * @param type 报警类型
     */
    @POST(WARNING_DEL)
    @FormUrlEncoded
    Request2<JsonObject>warningDel(@Field("token")String token, @Field("code")String code, @Field("type")String type);
}
