/*
 * Integer codes for a box's online, hibernating and offline states.
 */
package com.lorrilin.tbox.ft.tbox.constant;

public @interface TBoxLineStatus {
    //在线
    int STATUS_ONLINE = 0;

    //休眠（无服务器端状态）
    int STATUS_HIBERNATE = 1;

    //离线
    int STATUS_OFFLINE = 2;

}
