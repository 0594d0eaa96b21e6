/*
 * A Gson-mapped pair that is read-only once parsed: a number telling what the entry is for, and
 * its value as raw text that the reader parses according to the type.
 */
package com.cytefen.thinkride.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a device's ecology configuration (api/ecology/config): its type says what the value
 * is for (2/3 show flags, 4/5 description lists of the device and the recorder page).
 */
public class EcologyConfig implements Serializable {

    @SerializedName("type")
    private int type;
    @SerializedName("value")
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "EcologyConfig{type=" + type + ", value='" + value + "'}";
    }
}
