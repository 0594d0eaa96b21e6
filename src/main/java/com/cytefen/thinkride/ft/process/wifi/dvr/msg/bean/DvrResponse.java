/*
 * Parcelable result of a DVR request that carries a code, message, status, extra text, path and
 * length across processes. The constructor sets only the code; the remaining public fields are
 * filled through setters or read from a Parcel.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DvrResponse implements Parcelable {
    public int code;
    public String message;
    public int status;
    public String extra;
    public String path;
    public long length;

    public DvrResponse(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public long getLength() {
        return length;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Android's Parcelable mechanism uses this field to rebuild instances on the receiving side
     * through the Parcel constructor.
     */
    public static final Creator<DvrResponse> CREATOR = new Creator<DvrResponse>() {
        @Override
        public DvrResponse createFromParcel(Parcel in) {
            return new DvrResponse(in);
        }

        @Override
        public DvrResponse[] newArray(int size) {
            return new DvrResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in DvrResponse(Parcel): code, message, path,
        // status, extra, length. Reordering either side shifts every later field.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(path);
        dest.writeInt(status);
        dest.writeString(extra);
        dest.writeLong(length);
    }

    public String getExtra() {
        return extra;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a null string written there
     * comes back as null here.
     */
    public DvrResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        path = in.readString();
        status = in.readInt();
        extra = in.readString();
        length = in.readLong();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
