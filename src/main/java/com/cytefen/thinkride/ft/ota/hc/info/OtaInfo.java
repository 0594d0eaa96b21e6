/*
 * Carries one firmware update entry between screens as a Parcelable and orders entries by type.
 * Only type, message, endVersion, endVersionFileSize, fileName and fileUrl go through the parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel reads
 * are positional. priority, mode, state and the usage-time and module fields are set only through
 * setters, so they come back as zero or null after a parcel round trip.
 */
package com.cytefen.thinkride.ft.ota.hc.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class OtaInfo implements Parcelable, Comparable<OtaInfo> {

    public int type;
    public int priority;
    public int mode;
    public String message;
    public String endVersion;
    public long endVersionFileSize;
    public String fileUrl;
    public String fileName;
    public int state;

    public OtaInfo() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String toString() {
        return "OtaInfo{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", endVersion='" + endVersion + '\'' +
                ", endVersionFileSize=" + endVersionFileSize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.message);
        dest.writeString(this.endVersion);
        dest.writeLong(this.endVersionFileSize);
        dest.writeString(this.fileName);
        dest.writeString(this.fileUrl);
    }

    /**
     * The info screen uses this to build a single entry from the device record; the Parcel
     * constructor below fills the same six fields.
     */
    public OtaInfo(int type, String message, String endVersion, long endVersionFileSize, String fileName, String fileUrl) {
        this.type = type;
        this.message = message;
        this.endVersion = endVersion;
        this.endVersionFileSize = endVersionFileSize;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    public String getEndVersion() {
        return endVersion;
    }

    public long getEndVersionFileSize() {
        return endVersionFileSize;
    }

    public String getMessage() {
        return message;
    }

    public OtaInfo(Parcel in) {
        this.type = in.readInt();
        this.message = in.readString();
        this.endVersion = in.readString();
        this.endVersionFileSize = in.readLong();
        this.fileName = in.readString();
        this.fileUrl = in.readString();
    }

    /**
     * Rebuilds entries when the info screen reads its list with getParcelableArrayListExtra.
     */
    public static final Creator<OtaInfo> CREATOR = new Creator<OtaInfo>() {
        @Override
        public OtaInfo createFromParcel(Parcel source) {
            return new OtaInfo(source);
        }

        @Override
        public OtaInfo[] newArray(int size) {
            return new OtaInfo[size];
        }
    };

    @Override
    public int compareTo(@NonNull OtaInfo o) {
        // Sorts by type in descending order: comparing a type-1 entry to a type-5 entry gives 5 -
        // 1 = 4, so the type-5 entry comes first.
        return o.type - this.type;
    }

    public int bluetoothUseTime;
    public int wifiUseTime;
    public int moduleType;

    public void setBluetoothUseTime(int bluetoothUseTime) {
        this.bluetoothUseTime = bluetoothUseTime;
    }

    public void setWifiUseTime(int wifiUseTime) {
        this.wifiUseTime = wifiUseTime;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
