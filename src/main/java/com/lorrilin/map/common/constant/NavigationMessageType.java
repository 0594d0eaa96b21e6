/*
 * Labels for navigation message kinds, from route detail and lane data to junction images,
 * settings sync and projection state.
 */
package com.lorrilin.map.common.constant;

public enum NavigationMessageType {
    /**
     * 旧版导航详情数据
     */
    NAVIGATION,

    /**
     * 新版本导航详情数据
     */
    NAVIGATION_V1,

    /**
     * 新版本无感切路线导航详情数据
     */
    NAVIGATION_ROUTE,

    /**
     * 车道线数据
     */
    LANE,

    /**
     * 车道线版本新
     */
    LANE_V1,

    /**
     * 路口大图
     */
    JUNCTION,

    /**
     * 手机端设置同步到车机
     */
    SET,

    /**
     * 手机端AR投影状态
     */
    PROJECTION,
}
