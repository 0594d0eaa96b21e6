/*
 * Request body for the pioneer alarm-list query. Every field is a string, so callers convert
 * numbers by concatenation, and read may be null.
 */
package com.lorrilin.data.oem.security;

import java.io.Serializable;

public class QueryWarnParam implements Serializable {
    public String sn;
    public String type;
    public String read;
    public String page;
    public String pagesize;

    public QueryWarnParam(String sn, String type, String read, String page,
                          String pagesize) {
        this.sn = sn;
        this.type = type;
        this.read = read;
        this.page = page;
        this.pagesize = pagesize;
    }

}
