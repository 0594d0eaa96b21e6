/*
 * Describes a wallpaper download as two files, a config ini file and the wallpaper package, each
 * with its URL, name, size and MD5 checksum, plus a packed size and a total size. Gson fills the
 * annotated fields from snake_case keys. The class only stores and prints these values and never
 * checks them against each other.
 */
package com.cytefen.thinkride.ft.wallpaper.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallpaperPackageInfo implements Serializable {

    /**
     * Version string as the server gives it; it is never parsed or compared in this class.
     */
    @Expose
    @SerializedName("version")
    private String version; //-	版本
    @Expose
    @SerializedName("ini_file_url")
    private String iniFileUrl; //-	ini文件url地址
    @Expose
    @SerializedName("ini_file_name")
    private String iniFileName; //-	ini文件名称
    /**
     * Every size in this class is an int, so a file larger than Integer.MAX_VALUE units cannot be
     * held, and a size that is never set stays 0.
     */
    @Expose
    @SerializedName("ini_file_size")
    private int iniFileSize; // int	ini文件大小
    /**
     * Stored as text exactly as received; no checksum is computed or compared in this class.
     */
    @Expose
    @SerializedName("ini_file_md5")
    private String iniFileMd5; //-	ini文件md5
    @Expose
    @SerializedName("package_file_url")
    private String packageFileUrl; //-	壁纸文件url地址
    @Expose
    @SerializedName("package_file_name")
    private String packageFileName; //-	壁纸文件名称
    /**
     * Size of the package before packing, separate from packFileSize below; neither value is
     * derived from the other here.
     */
    @Expose
    @SerializedName("package_file_size")
    private int packageFileSize; //int	原壁纸文件大小
    @Expose
    @SerializedName("package_file_md5")
    private String packageFileMd5; //-	壁纸文件md5

    @Expose
    @SerializedName("pack_file_size")
    private int packFileSize; //-	打包后的文件大小
    /**
     * Taken as sent; it is not computed from the ini and package sizes in this class.
     */
    @Expose
    @SerializedName("total_file_size")
    private int totalFileSize; //-	总的文件大小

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

    public String getPackageFileMd5() {
        return packageFileMd5;
    }

    public String getPackageFileName() {
        return packageFileName;
    }

    public int getPackageFileSize() {
        return packageFileSize;
    }

    public String getPackageFileUrl() {
        return packageFileUrl;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public String getVersion() {
        return version;
    }

    public void setIniFileMd5(String iniFileMd5) {
        this.iniFileMd5 = iniFileMd5;
    }

    public void setIniFileName(String iniFileName) {
        this.iniFileName = iniFileName;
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

    public void setPackageFileMd5(String packageFileMd5) {
        this.packageFileMd5 = packageFileMd5;
    }

    public void setPackageFileName(String packageFileName) {
        this.packageFileName = packageFileName;
    }

    public void setPackageFileSize(int packageFileSize) {
        this.packageFileSize = packageFileSize;
    }

    public void setPackageFileUrl(String packageFileUrl) {
        this.packageFileUrl = packageFileUrl;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints every field in declaration order, including both URLs and both checksums.
     */
    @Override
    public String toString() {
        return "WallpaperPackageInfo{" +
                "version='" + version + '\'' +
                ", iniFileUrl='" + iniFileUrl + '\'' +
                ", iniFileName='" + iniFileName + '\'' +
                ", iniFileSize=" + iniFileSize +
                ", iniFileMd5='" + iniFileMd5 + '\'' +
                ", packageFileUrl='" + packageFileUrl + '\'' +
                ", packageFileName='" + packageFileName + '\'' +
                ", packageFileSize=" + packageFileSize +
                ", packageFileMd5='" + packageFileMd5 + '\'' +
                ", packFileSize=" + packFileSize +
                ", totalFileSize=" + totalFileSize +
                '}';
    }
}
