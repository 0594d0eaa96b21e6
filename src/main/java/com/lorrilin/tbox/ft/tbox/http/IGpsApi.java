package com.lorrilin.tbox.ft.tbox.http;

import com.google.gson.JsonObject;

import unnamed.ApiPath;
import unnamed.Param;
import unnamed.Post;
import unnamed.Request2;

public interface IGpsApi {
    String REMOTE_GPS_LOCATION = "v1/gps/location";

    /**
     * Unlike the v1 alarm paths, this one starts with "api/". Keep the prefix when copying it into
     * an annotation.
     */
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
     * This constant has the same value as the literal on warningReadAll. It uses the "api/"
     * prefix, not "v1/" like the other alarm calls in this interface.
     */
    String WARNING_READ_ALL = "api/warning_read_all";


    /**
     * warningDel posts its type as a String, while the list call posts type as an int. Callers
     * must format the value as text before passing it.
     */
    String WARNING_DEL = "v1/alarm/deleteall";



    /**
     * 查询车辆位置
     */
    @ApiPath("v1/gps/location")
    @Post
    Request2<JsonObject> findCar(@Param("token") String token, @Param("code") String code, @Param("model")int model);


    /**
     * 报警消息。警告消息
     * @param token 用户token
     * @param code 车辆code
     * @param type 报警类型
     * @param page 页码
     */
    @ApiPath("v1/alarm/list")
    @Post
    Request2<JsonObject>requestWarning(@Param("token")String token, @Param("code")String code, @Param("type")int type, @Param("page")int page, @Param("limit")int limit,@Param("query_time")long time);


    /**
     * This path is identical to TBoxUrl.TBOX_WARN_LIST, which ITBoxApi.queryTBoxWarnList also
     * posts to with the same token, code, type and page. Unlike requestWarning, it sends no limit
     * or query_time.
     */
    @ApiPath("api/car/alarm/lists")
    @Post
    Request2<JsonObject>requestOverseWarning(@Param("token")String token,@Param("code")String code,@Param("type")int type, @Param("page")int page);

    /**
     * 远程控制车辆
     * @param token 用户token
     * @param code 车辆code
     * @param type 控制部件
     * @param status 状态
     */
    @ApiPath("v1/tbox/controlCarHandle")
    @Post
    Request2<JsonObject>requestTboxControl(@Param("token")String token, @Param("code")String code, @Param("type")int type, @Param("status")int status);


    /**
     * This takes the same four parameters as requestTboxControl but posts to a different path. Any
     * change to the control parameters has to be made in both methods.
     */
    @ApiPath("api/car/location/controlCarHandle")
    @Post
    Request2<JsonObject>requestOverseTboxControl(@Param("token")String token, @Param("code")String code, @Param("type")int type, @Param("status")int status);

    /**
     * 获取报警详情
     */
    @ApiPath("v1/alarm/detail")
    @Post
    Request2<JsonObject>warningDetail(@Param("token")String token,@Param("uuid")String uuid,@Param("id")int id);

    /**
     * This path equals TBoxUrl.TBOX_WARN_DETAIL. This method sends uuid and id, while
     * queryTBoxWarnDetail sends code and id to the same path.
     */
    @ApiPath("api/car/alarm/detail")
    @Post
    Request2<JsonObject>warningOvesreDetail(@Param("token")String token,@Param("uuid")String uuid,@Param("id")int id);
    /**
     * 设置报警已读
     */
    @ApiPath("v1/alarm/read")
    @Post
    Request2<JsonObject>warningRead(@Param("token")String token,@Param("uuid")String uuid,@Param("id")int id);

    /**
     * 全部设置已读
     */
    @ApiPath("api/warning_read_all")
    @Post
    Request2<JsonObject>warningReadAll(@Param("token")String token,@Param("uuid")String uuid);


    /**
     * 删除报警
     * @param type 报警类型
     */
    @ApiPath("v1/alarm/deleteall")
    @Post
    Request2<JsonObject>warningDel(@Param("token")String token, @Param("code")String code, @Param("type")String type);
}
