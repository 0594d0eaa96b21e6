/*
 * Integer codes for the event kinds a TBoxEvent can carry.
 */
package com.lorrilin.tbox.ft.tbox.constant;

public @interface TBoxEventInt {

    int EVENT_QUERY_OTA_TASK = 1;

    int EVENT_CLOSE_OTA_PAGE = 2;

    int EVENT_UPDATE_TBOX_INFO = 3;
}
