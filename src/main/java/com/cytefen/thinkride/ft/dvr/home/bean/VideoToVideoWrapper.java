/*
 * Converts device file listings and download records into VideoWrapperBean display items,
 * inserting a date header item wherever the day changes. One shared instance keeps state across
 * calls. Raw videos and pictures accumulate per type. The last header date per type lets a later
 * batch continue the same day without a new header. Default selection flags seed each new item.
 * picData holds the picture items used to build full and preview paths. resetVideoPicSize clears
 * the accumulated lists but leaves the last header dates and the selection defaults as they were.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import android.text.TextUtils;

import com.cytefen.thinkride.ft.dvr.util.DvrUtils;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadRecord;
import unnamed.DvrPaths;

public class VideoToVideoWrapper {

    private static final String TAG = "VideoToVideoWrapper";

    /**
     * Picture items, date headers included, set by the caller. The two path getters skip the
     * headers.
     */
    private List<VideoWrapperBean> picData;
    private volatile List<Video> allVideos = new ArrayList<>();         // 储存所有视频
    private volatile List<Video> allPics = new ArrayList<>();

    private volatile List<VideoWrapperBean> videoBeans = new ArrayList<>();

    private volatile List<VideoWrapperBean> picBeans = new ArrayList<>();


    /**
     * Header key of the last header emitted, in the form year plus "-" plus "MM-dd". An empty or
     * null value forces a header before the next item.
     */
    private String lastVideoDate;
    private String lastPicDate;

    /**
     * Selection given to new items. Each new date header resets the matching flag to false, so a
     * true value reaches only the items before the next header.
     */
    private boolean defaultPicSelect = false, defaultVideoSelect = false;

    private static VideoToVideoWrapper instance;

    private boolean isLocal;

    private Video video = null;

    /**
     * Creates the single instance on the first call. The method itself is synchronized.
     */
    public static synchronized VideoToVideoWrapper getInstance() {
        if (instance == null) {
            synchronized (VideoToVideoWrapper.class) {
                if (instance == null) {
                    instance = new VideoToVideoWrapper();
                }
            }
        }
        return instance;
    }

    public List<Video> getVideos() {
        return allVideos;
    }

    public List<VideoWrapperBean> getVideoBeans() {
        return videoBeans;
    }

    /**
     * Joins the given days' item lists, in order, into a new list. It does not read picBeans, and
     * a day with null data throws.
     */
    public List<VideoWrapperBean> getPicBeans(List<VideoOneDayBean> videoOneDayBeans) {
        List<VideoWrapperBean> wrapperBeans = new ArrayList<>();
        for (int i = 0; i < videoOneDayBeans.size(); i++) {
            wrapperBeans.addAll(videoOneDayBeans.get(i).getData());
        }
        return wrapperBeans;
    }

    public List<Video> getAllPics() {
        return allPics;
    }

    public List<VideoWrapperBean> getPicData() {
        return picData;
    }

    public void setPicData(List<VideoWrapperBean> data) {
        this.picData = data;
    }

    public boolean isDefaultPicSelect() {
        return defaultPicSelect;
    }

    public void setDefaultPicSelect(boolean defaultPicSelect) {
        this.defaultPicSelect = defaultPicSelect;
    }

    public boolean isDefaultVideoSelect() {
        return defaultVideoSelect;
    }

    public void setDefaultVideoSelect(boolean defaultVideoSelect) {
        this.defaultVideoSelect = defaultVideoSelect;
    }

    /**
     * Counts raw files gathered since the last reset, not display items, so headers are not
     * counted.
     */
    public int getVideoSize() {
        return allVideos.size();
    }

    public int getPicSize() {
        return allPics.size();
    }

    /**
     * 清空已记录的视频和/或图片数据
     */
    public void resetVideoPicSize(boolean resetVideo, boolean resetPic) {
        if (resetVideo) {
            allVideos.clear();
            videoBeans.clear();
        }
        if (resetPic) {
            allPics.clear();
            picBeans.clear();
        }
    }

    /**
     * Returns the index of the first path that contains day as a substring. With no match it also
     * returns 0, the same result as a match on the first path.
     */
    public int getPosition(String day, List<String> path) {
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).contains(day)) {
                return i;
            }
        }
        return 0;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLastPicDate() {
        return lastPicDate;
    }

    public void setLastPicDate(String lastPicDate) {
        this.lastPicDate = lastPicDate;
    }

    public String getLastVideoDate() {
        return lastVideoDate;
    }

    public void setLastVideoDate(String lastVideoDate) {
        this.lastVideoDate = lastVideoDate;
    }

    // 图片文件的完整路径集合（跳过日期分隔项）
    public List<String> getOnlinePicList() {
        // Builds full file paths by putting the DVR file prefix before each non-header name. A
        // null or empty picData gives an empty list, and the indexes line up with
        // getOnlineShowList.
        List<VideoWrapperBean> V = picData;
        List<String> path = new ArrayList<>();

        if (null == V || V.size() == 0) {
            return path;
        }
        for (int i = 0; i < V.size(); i++) {
            if (V.get(i).getType() != 1) {
                path.add(DvrPaths.getFilePrefix() + V.get(i).getName());
            }
        }

        return path;
    }

    // 图片预览路径集合（跳过日期分隔项）
    public List<String> getOnlineShowList() {
        // Filters the same way as getOnlinePicList but collects thumbnail paths. picData must be
        // set, because a null list throws here.
        List<VideoWrapperBean> V = picData;
        List<String> path = new ArrayList<>();

        for (int i = 0; i < V.size(); i++) {
            if (V.get(i).getType() != 1) {
                path.add(V.get(i).getShowImg());
            }
        }

        return path;
    }


    // 把video文件名整理为需要的格式，插入日期分隔项，
    // listType 用于区别是视频列表还是图片列表，1：视频，2：图片
    public List<VideoWrapperBean> transform2OneDayAllBean(List<Video> videos, int listType) {

        // Appends to the accumulated list for the list type: pictures to allPics, otherwise allVideos.
        if (listType == 2) {
            allPics.addAll(videos);
        } else {
            allVideos.addAll(videos);
        }

        List<VideoWrapperBean> videoBeanList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {        // 遍历视频列表

            VideoWrapperBean videoWrapperBean = new VideoWrapperBean();
            videoWrapperBean.setName(videos.get(i).getName());
            // Size is divided by 1024 and shown with one decimal, so a size of 1536 gives "1.5M".
            videoWrapperBean.setSize(String.format("%.1f", videos.get(i).getSize() * 1.0f / 1024) + "M");
            videoWrapperBean.setProcess(videos.get(i).getDownloadProgress());
            // Names must look like DATE_TIME_CAMERA.ext, where DATE starts with eight digits
            // YYYYMMDD and TIME with six digits HHMMSS. Fewer than three underscore parts, or
            // shorter pieces, throw an index exception.
            String[] parts = videos.get(i).getName().split("_");
            // Camera type is the third part up to its first dot, so a third part "F.mp4" gives
            // "F".
            videoWrapperBean.setCameraType(parts[2].split("\\.")[0]);
            videoWrapperBean.setYear(parts[0].substring(0, 4));
            videoWrapperBean.setState(videos.get(i).getDownloadState());
            String monthAndday = parts[0].substring(4, 6) + "-" + parts[0].substring(6, 8);
            // The header key joins the year with "MM-dd", so the same month-day in another year
            // still starts a new header. listType 1 uses the video date and flag, and 2 uses the
            // picture ones. Any other value adds no headers, adds its files to allVideos and takes
            // the picture default.
            videoWrapperBean.setMonth(monthAndday);

            // 日期变化时添加分隔项
            if (listType == 1 && (TextUtils.isEmpty(lastVideoDate)
                    || !lastVideoDate.equals(videoWrapperBean.getYear() + "-" + videoWrapperBean.getMonth()))) {

                VideoWrapperBean section = new VideoWrapperBean();
                section.setType(1);
                section.setName("日期" + videoWrapperBean.getMonth());
                section.setMonth(videoWrapperBean.getMonth());
                videoBeanList.add(section);

                setLastVideoDate(videoWrapperBean.getYear() + "-" + videoWrapperBean.getMonth());
                setDefaultVideoSelect(false);
            } else if (listType == 2 && (TextUtils.isEmpty(lastPicDate)
                    || !lastPicDate.equals(videoWrapperBean.getYear() + "-" + videoWrapperBean.getMonth()))) {
                VideoWrapperBean section = new VideoWrapperBean();
                section.setType(1);
                section.setName("日期" + videoWrapperBean.getMonth());
                section.setMonth(videoWrapperBean.getMonth());
                videoBeanList.add(section);

                setLastPicDate(videoWrapperBean.getYear() + "-" + videoWrapperBean.getMonth());
                setDefaultPicSelect(false);
            }
            // Set after any header is inserted, so the reset default already applies to the first
            // item of a new day.
            videoWrapperBean.setSelect(listType == 1 ? defaultVideoSelect : defaultPicSelect);
            // Time part HHMMSS becomes "HH:MM:SS", so "123045" gives "12:30:45".
            String timeTxT = parts[1].substring(0, 2) + ":" + parts[1].substring(2, 4) + ":" + parts[1].substring(4, 6);
            videoWrapperBean.setTime(timeTxT);

            videoWrapperBean.setShowImg(DvrUtils.getThumbnailPath(videos.get(i)));
            videoWrapperBean.setLock(videos.get(i).getLockStatus() == 1);

            // Marks the item as downloaded when a file with the same name already exists in the
            // cache directory.
            String path = FileAssistant.INSTANCE.getCachePath() + File.separator + videoWrapperBean.getName();
            File file = new File(path);
            videoWrapperBean.setDownloaded(file.exists());

            videoBeanList.add(videoWrapperBean);
        }

        // Replaces the stored list for the list type with this batch only, even though the file lists accumulate.
        if (listType == 2) {
            picBeans = videoBeanList;
        } else {
            videoBeans = videoBeanList;
        }
        return videoBeanList;
    }

    /**
     * Searches only the accumulated videos, not pictures, for an exact name match, and returns
     * null when none matches.
     */
    public Video useNameFindVideo(String dateStr) {
        for (int i = 0; i < allVideos.size(); i++) {
            if (dateStr.equals(allVideos.get(i).getName())) {
                return allVideos.get(i);
            }
        }

        return null;
    }


    // 转换下载记录数据，结果按倒序返回
    public List<VideoWrapperBean> transformDownVideo(List<DownloadRecord> downloads) {
        // Parses file names the same way as transform2OneDayAllBean but adds no date headers and
        // changes no shared state. Items start unselected and unlocked, with state -2.
        List<VideoWrapperBean> videoWrapperBeans = new ArrayList<>();
        for (int i = 0; i < downloads.size(); i++) {
            VideoWrapperBean videoWrapperBean = new VideoWrapperBean();
            videoWrapperBean.setName(downloads.get(i).getFileName());
            videoWrapperBean.setSize(String.format("%.1f", downloads.get(i).getFileSize() * 1.0f / 1024) + "M");
            videoWrapperBean.setSelect(false);
            videoWrapperBean.setProcess(downloads.get(i).getProgress());
            String[] parts = downloads.get(i).getFileName().split("_");
            videoWrapperBean.setCameraType(parts[2].split("\\.")[0]);
            videoWrapperBean.setYear(parts[0].substring(0, 4));
            videoWrapperBean.setState(-2);
            String monthAndday = parts[0].substring(4, 6) + "-" + parts[0].substring(6, 8);
            videoWrapperBean.setMonth(monthAndday);

            String timeTxT = parts[1].substring(0, 2) + ":" + parts[1].substring(2, 4) + ":" + parts[1].substring(4, 6);
            videoWrapperBean.setTime(timeTxT);

            videoWrapperBean.setShowImg(downloads.get(i).getShowImg());
            videoWrapperBean.setLock(false);
            String datePart = parts[0];
            String timePart = parts[1];
            videoWrapperBeans.add(videoWrapperBean);
        }

        // Reversed so the last record comes first.
        Collections.reverse(videoWrapperBeans);

        return videoWrapperBeans;
    }


    public static String getTAG() {
        return TAG;
    }
}
