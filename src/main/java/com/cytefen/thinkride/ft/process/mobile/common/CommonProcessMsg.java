/*
 * Parcelable message that carries an action code plus six optional strings between processes. Only
 * the action is set by the plain constructor; the strings stay null until their setters are
 * called. writeToParcel and the Parcel constructor must handle the fields in the same order: act
 * first, then mac, tuc, mobile, token, version and language.
 */
package com.cytefen.thinkride.ft.process.mobile.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProcessMsg implements Parcelable {
    /**
     * The only field the int constructor fills; all the string fields start out null.
     */
    private int act;
    private String mac;
    private String tuc;
    private String mobile;
    private String token;
    private String version;
    private String language;
    public CommonProcessMsg(int act) {
        this.act = act;
    }

    public int getAct() {
        return act;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getTuc() {
        return tuc;
    }

    public String getVersion() {
        return version;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is act, then the six strings; writeString keeps null, so unset fields arrive as
        // null.
        dest.writeInt(this.act);
        dest.writeString(this.mac);
        dest.writeString(this.tuc);
        dest.writeString(this.mobile);
        dest.writeString(this.token);
        dest.writeString(this.version);
        dest.writeString(this.language);

    }

    /**
     * Reads in exactly the write order; adding a field means changing both methods at the same
     * position, or every later field shifts.
     */
    public CommonProcessMsg(Parcel in) {
        this.act = in.readInt();
        this.mac = in.readString();
        this.tuc = in.readString();
        this.mobile = in.readString();
        this.token = in.readString();
        this.version = in.readString();
        this.language = in.readString();
    }

    /**
     * Used by Parcel and binder code to rebuild instances; newArray only allocates an empty typed
     * array.
     */
    public static final Creator<CommonProcessMsg> CREATOR = new Creator<CommonProcessMsg>() {
        @Override
        public CommonProcessMsg createFromParcel(Parcel source) {
            return new CommonProcessMsg(source);
        }

        @Override
        public CommonProcessMsg[] newArray(int size) {
            return new CommonProcessMsg[size];
        }
    };
}
