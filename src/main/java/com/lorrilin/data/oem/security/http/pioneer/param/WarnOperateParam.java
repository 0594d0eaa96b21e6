/*
 * Four public String fields filled by a single constructor in the order sn, id, type, operate.
 * Because all four share one type, callers must keep that order; the compiler will not catch a
 * swap.
 */
package com.lorrilin.data.oem.security.http.pioneer.param;

import java.io.Serializable;

/**
 * Request body of an operation on the box alarms: a device with an alarm type, or a single alarm
 * id, with the operation code. Absent values stay null.
 */
public class WarnOperateParam implements Serializable {
    public String sn;
    public String id;
    public String type;
    public String operate;

    public WarnOperateParam(String sn, String id, String type, String operate) {
        this.sn = sn;
        this.id = id;
        this.type = type;
        this.operate = operate;
    }
}
