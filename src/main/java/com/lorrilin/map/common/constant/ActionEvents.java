/*
 * Names the kinds of user action events, including map taps.
 */
package com.lorrilin.map.common.constant;

public enum ActionEvents {
    TO_OFFLINE_MAP,
    TO_PAY,
    /**
     * 地图点击到
     */
    MAP_CLICK,

    /**
     * 地图点击查看周边
     */
    FIND_MAP_CLICK
}
