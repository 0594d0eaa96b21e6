/*
 * Display item for one recording or picture file, or for a date header when type is 1.
 * VideoToVideoWrapper fills it from file names and download records. It carries the parsed values
 * as display text, along with selection, lock, download and view-mode flags. It also holds a
 * sortTime that orders items with the largest time first.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

public class VideoWrapperBean implements Comparable<VideoWrapperBean> {

    private int type;               // 类别：1 为日期分隔项
    private String name;            // 文件名
    private String duration;        // 播放时长
    /**
     * Display text such as "1.5M", produced by dividing the source size by 1024 and keeping one
     * decimal.
     */
    private String size;            // 文件大小
    private boolean isSelect = false;       // 是否选中状态
    /**
     * Download progress copied from the source file or download record.
     */
    private int process = 0;        // 下载进度
    private String cameraType;      // 视频文件对应的摄像头
    private String year;            // 年
    private String month;           // 月-日
    private String time;            // 时、分、秒
    private String showImg;         // 预览/缩略图

    private boolean isLock;         // 是否锁定文件
    private boolean isOpenSelect = false;
    /**
     * This item's copy of list versus grid mode. VideoRecyclerAdapter.updateShowList rewrites it
     * for every item.
     */
    private boolean isShowList;
    /**
     * True when a file with this name was found in the local cache directory at the time the item
     * was built.
     */
    private boolean isDownloaded = false;
    /**
     * Download state copied from the source file. Items built from download records get -2.
     */
    private int state;

    /**
     * compareTo reads it, and it stays 0 unless set.
     */
    public long sortTime = 0;

    public String getCameraType() {
        // Returns an empty string instead of null, so text views are given a value.
        return cameraType == null ? "" : cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isOpenSelect() {
        return isOpenSelect;
    }

    public void setOpenSelect(boolean openSelect) {
        isOpenSelect = openSelect;
    }

    public boolean isShowList() {
        return isShowList;
    }

    public void setShowList(boolean showList) {
        isShowList = showList;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    @Override
    public String toString() {
        return "VideoWrapperBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", duration='" + duration + '\'' +
                ", size='" + size + '\'' +
                ", isSelect=" + isSelect +
                ", process=" + process +
                ", cameraType='" + cameraType + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", time='" + time + '\'' +
                ", showImg='" + showImg + '\'' +
                ", isLock=" + isLock +
                ", isOpenSelect=" + isOpenSelect +
                ", isShowList=" + isShowList +
                ", isDownloaded=" + isDownloaded +
                ", state=" + state +
                ", sortTime=" + sortTime +
                '}';
    }

    // 根据时间进行排序
    @Override
    public int compareTo(VideoWrapperBean wrapperBean) {
        // The arguments are swapped to sort in descending order. Comparing a sortTime of 5 with 3
        // gives Long.compare(3, 5) = -1, so the larger time comes first, and equal times give 0.
        return Long.compare(wrapperBean.getSortTime(), sortTime);
    }
}
