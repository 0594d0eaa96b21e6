package com.lorrilin.map.common.constant;

/**
 * @describe ：导航状态
 */

public enum  NavigationTripSession {

    /**
     * 导航开始
     */
    STARTED,

    /**
     * 导航停止
     */
    STOPPED,

    /**
     * 导航终点
     */
    ARRIVAL
}
