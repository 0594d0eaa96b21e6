/*
 * Holds the two integer header fields, message source and message type, that message beans such as
 * ListSelectTimeTreeBean inherit.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

public class BaseJsonBean {
    private int msg_source;
    private int msg_type;

    public int getMsg_source() {
        return msg_source;
    }

    public void setMsg_source(int msg_source) {
        this.msg_source = msg_source;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
