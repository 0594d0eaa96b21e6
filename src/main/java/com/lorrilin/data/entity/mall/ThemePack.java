/*
 * Describes a downloadable theme package from JSON. It holds a code and version, a theme file and
 * an ini file each with name, URL, MD5 and size, pack and total sizes, and a separate themeversion
 * string. Gson fills it through the no-arg constructor. As a Parcelable it moves between Android
 * components, with writeToParcel and the Parcel constructor handling twelve fields in one fixed
 * order. Size types differ: themeFileSize is a String, while iniFileSize, packFileSize and
 * totalFileSize are ints.
 */
package com.lorrilin.data.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemePack implements Parcelable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("theme_file_name")
    @Expose
    private String themeFileName;
    @SerializedName("theme_file_url")
    @Expose
    private String themeFileUrl;
    /**
     * Stored as the text received; this class never compares it with any file.
     */
    @SerializedName("theme_file_md5")
    @Expose
    private String themeFileMd5;
    /**
     * Unlike the other size fields this is a String, so callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("theme_file_size")
    @Expose
    private String themeFileSize;
    @SerializedName("ini_file_url")
    @Expose
    private String iniFileUrl;
    @SerializedName("ini_file_md5")
    @Expose
    private String iniFileMd5;
    @SerializedName("ini_file_size")
    @Expose
    private int iniFileSize;
    @SerializedName("ini_file_name")
    @Expose
    private String iniFileName;
    @SerializedName("pack_file_size")
    @Expose
    private int packFileSize;
    /**
     * An int holds at most 2,147,483,647, about 2 GiB, so a larger JSON value cannot be stored
     * here.
     */
    @SerializedName("total_file_size")
    @Expose
    private int totalFileSize;
    /**
     * Its key is "themeversion", with no underscore unlike the other keys, and it is separate from
     * the "version" field.
     */
    @SerializedName("themeversion")
    @Expose
    private String themeVersion;

    public String getCode() {
        return code;
    }

    public String getThemeFileMd5() {
        return themeFileMd5;
    }

    public String getThemeFileName() {
        return themeFileName;
    }

    public String getThemeFileSize() {
        return themeFileSize;
    }

    public String getThemeFileUrl() {
        return themeFileUrl;
    }

    public String getIniFileMd5() {
        return iniFileMd5;
    }

    public String getIniFileName() {
        return iniFileName;
    }

    public int getIniFileSize() {
        return iniFileSize;
    }

    public String getIniFileUrl() {
        return iniFileUrl;
    }

    public int getPackFileSize() {
        return packFileSize;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThemeFileMd5(String themeFileMd5) {
        this.themeFileMd5 = themeFileMd5;
    }

    public void setThemeFileName(String themeFileName) {
        this.themeFileName = themeFileName;
    }

    public void setThemeFileSize(String themeFileSize) {
        this.themeFileSize = themeFileSize;
    }

    public void setThemeFileUrl(String themeFileUrl) {
        this.themeFileUrl = themeFileUrl;
    }

    public void setIniFileMd5(String iniFileMd5) {
        this.iniFileMd5 = iniFileMd5;
    }

    public void setIniFileName(String iniFileName) {
        this.iniFileName = iniFileName;
    }

    @Override
    public String toString() {
        return "ThemePack{" +
                "code='" + code + '\'' +
                ", version='" + version + '\'' +
                ", fileName='" + themeFileName + '\'' +
                ", fileUrl='" + themeFileUrl + '\'' +
                ", fileMd5='" + themeFileMd5 + '\'' +
                ", fileSize='" + themeFileSize + '\'' +
                ", iniFileUrl='" + iniFileUrl + '\'' +
                ", iniFileMd5='" + iniFileMd5 + '\'' +
                ", iniFileSize=" + iniFileSize +
                ", iniFileName='" + iniFileName + '\'' +
                ", packFileSize=" + packFileSize +
                ", totalFileSize=" + totalFileSize +
                ", themeVersion='" + themeVersion + '\'' +
                '}';
    }

    public void setIniFileSize(int iniFileSize) {
        this.iniFileSize = iniFileSize;
    }

    public void setIniFileUrl(String iniFileUrl) {
        this.iniFileUrl = iniFileUrl;
    }

    public void setPackFileSize(int packFileSize) {
        this.packFileSize = packFileSize;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gson needs this constructor; every field stays null or zero until it is set.
     */
    public ThemePack() {

    }
    /**
     * Reads in exactly the order writeToParcel writes, so the two methods must change together.
     */
    public ThemePack(Parcel in) {
        code = in.readString();
        version = in.readString();
        themeFileName = in.readString();
        themeFileUrl = in.readString();
        themeFileMd5 = in.readString();
        themeFileSize = in.readString();
        iniFileUrl = in.readString();
        iniFileMd5 = in.readString();
        iniFileSize = in.readInt();
        iniFileName = in.readString();
        packFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    /**
     * Android finds this CREATOR by name and rebuilds packs through the Parcel constructor.
     * newArray returns an array of nulls.
     */
    public static final Creator<ThemePack> CREATOR = new Creator<ThemePack>() {
        @Override
        public ThemePack createFromParcel(Parcel in) {
            return new ThemePack(in);
        }

        @Override
        public ThemePack[] newArray(int size) {
            return new ThemePack[size];
        }
    };

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. String fields may be null, since Parcel writes null strings
     * and reads them back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeString(this.version);
        parcel.writeString(this.themeFileName);
        parcel.writeString(this.themeFileUrl);
        parcel.writeString(this.themeFileMd5);
        parcel.writeString(this.themeFileSize);
        parcel.writeString(this.iniFileUrl);
        parcel.writeString(this.iniFileMd5);
        parcel.writeInt(this.iniFileSize);
        parcel.writeString(this.iniFileName);
        parcel.writeInt(this.packFileSize);
        parcel.writeInt(this.totalFileSize);
    }
}
