/*
 * Holds one guide string in two forms, under the JSON keys "en" and "cn". @Expose keeps both
 * fields when Gson is built to exclude fields without that annotation.
 */
package com.lorrilin.data.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Guide implements Serializable {

    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("cn")
    @Expose
    private String cn;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    /**
     * True only when both strings are null or empty. A single filled language is enough to make
     * the guide count as non-empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(en) && TextUtils.isEmpty(cn);
    }

    @Override
    public String toString() {
        return "Guide{" +
                "en='" + en + '\'' +
                ", cn='" + cn + '\'' +
                '}';
    }
}
