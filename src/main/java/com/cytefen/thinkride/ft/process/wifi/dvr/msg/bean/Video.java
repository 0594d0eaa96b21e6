/*
 * Parcelable description of one DVR file identified by its name, with size, MD5, lock status, type
 * and packet-based download progress. Its path and state helpers resolve cache, temp and thumbnail
 * locations through FileAssistant, so their results depend on which files exist on disk when they
 * are called. Writing to and reading from a Parcel share a fixed field order, and displayName is
 * not parcelled, so it arrives null.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;

public class Video implements Parcelable {
    /**
     * 文件MD5
     */
    private String md5;
    private final String name;
    private int size;
    /**
     * 当前已下载包数量
     */
    private int downloadedPacketCount;
    /**
     * 总包数
     */
    private int totalPacketCount;
    private String displayName;

    // 文件类型，1为影片
    private int type;
    private int lockStatus;

    public Video(String name) {
        // Stores the four-character string "null" as the MD5, not a null reference, so getMD5 does
        // not return null for objects built by the name-based constructors.
        this("null", name, 0);
    }

    public Video(String name, int size) {
        this("null", name, size);
    }

    public Video(@NonNull String md5, String name, int size) {
        this.md5 = md5;
        this.name = name;
        this.size = size;
    }

    /**
     * Orders by name in reverse. For example, "b.mp4" against "a.mp4" gives -1, so sorting with
     * this puts later names first. A null argument also yields -1.
     */
    public int compare(Video video) {
        if (video == null)
            return -1;
        long value = this.getName().compareTo(video.getName());
        if (value > 0)
            return -1;
        else if (value < 0)
            return 1;
        else
            return 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public String getMD5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Matches on name only, ignoring MD5 and size. If this object's name is null, it never
     * matches.
     */
    public boolean same(Video video) {
        if (video == null)
            return false;
        return this.name != null && this.name.equals(video.getName());
    }

    public void updateDownloadedProgress(int downloadedPacketCount, int totalPacketCount) {
        this.downloadedPacketCount = downloadedPacketCount;
        this.totalPacketCount = totalPacketCount;
    }

    /**
     * The row state VideoToVideoWrapper stores: -3 means no name, -2 means the cached file exists,
     * -1 means no temp file; otherwise a rough progress from the temp file's length.
     */
    public int getDownloadState() {
        // The checks run in order, so a cached file wins over a temp file. A finished download
        // reports -2 even if a temp file is still present.
        if (TextUtils.isEmpty(name))
            return -3;
        if (FileAssistant.INSTANCE.isCacheFileExists(name))
            return -2;
        if (!FileAssistant.INSTANCE.isTmpFileExists(name))
            return -1;
        if (size == 0)
            return 0;
        // With a 500,000-byte temp file and size 4, this gives 500000 / 1000 / 5 = 100. Integer
        // division truncates at each step.
        return (int) (FileAssistant.INSTANCE.getTmpFile(name).length() / 1000 / (size + 1));
    }

    public int getDownloadProgress() {
        // Returns 0 until updateDownloadedProgress supplies a nonzero total. For example, 30 of
        // 120 packets gives 0.25 * 100 = 25.
        if (totalPacketCount == 0)
            return 0;
        return (int) ((float) downloadedPacketCount / (float) totalPacketCount * 100);
    }

    public String getImageName() {
        return FileAssistant.INSTANCE.formatImageName(name);
    }

    public String getImagePath() {
        // Returns null when the thumbnail file is missing, so callers receive a path only for an
        // existing image.
        if (!isImageExist())
            return null;
        return FileAssistant.INSTANCE.getCacheImagePath() + File.separator + getImageName();
    }

    public String getVideoPath() {
        // Only type 1 gets a video path, and the path is built without checking that the file
        // exists.
        if (getType() != 1)
            return null;
        return FileAssistant.INSTANCE.getCachePath() + File.separator + getName();
    }

    public boolean isImageExist() {
        String imagePath = FileAssistant.INSTANCE.getCacheImagePath() + File.separator + getImageName();
        File imageFile = new File(imagePath);
        return imageFile.exists();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 保存相关属性值
     *
     * @param dest  序列化类对象
     * @param flags 同Object类中描述的一样，通常用0，CONTENTS_FILE_DESCRIPTOR用来表示一些特殊的对象
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Video(Parcel): name, size, downloaded count, total count,
        // md5, lockStatus, type. displayName is not written.
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeInt(downloadedPacketCount);
        dest.writeInt(totalPacketCount);
        dest.writeString(md5);
        dest.writeInt(lockStatus);
        dest.writeInt(type);
    }

    /**
     * Reads fields in the write order, so displayName stays null after unparcelling.
     */
    public Video(Parcel in) {
        name = in.readString();
        size = in.readInt();
        downloadedPacketCount = in.readInt();
        totalPacketCount = in.readInt();
        md5 = in.readString();
        lockStatus = in.readInt();
        type = in.readInt();
    }

    // 实例化静态内部对象CREATOR实现接口Parcelable.Creator
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            // 将Parcel对象中的数据还原为Video对象
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
