/*
 * Request body carrying a single public field, sn, set once by the constructor.
 */
package com.lorrilin.data.oem.security.http.pioneer.param;

import java.io.Serializable;

/**
 * Request body that names one box by its serial number.
 */
public class QueryParam implements Serializable {
    public String sn;

    public QueryParam(String sn) {
        this.sn = sn;
    }
}
