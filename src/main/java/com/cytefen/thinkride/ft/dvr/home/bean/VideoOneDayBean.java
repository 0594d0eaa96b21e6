/*
 * Groups one day's file items with the day's label, and builds that day's own list adapter, video
 * or picture, when the items are set. The adapter takes its display mode from the saved DVR
 * setting and its day index from this bean. setOneDayLocation must therefore run before setData,
 * or the adapter keeps the old index.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.adapter.PictureRecyclerAdapter;
import com.cytefen.thinkride.ft.dvr.home.adapter.VideoRecyclerAdapter;

import java.util.List;

import unnamed.DvrSetting;
import unnamed.DvrSettingManager;

public class VideoOneDayBean {
    private String time;
    private List<VideoWrapperBean> data;
    private VideoRecyclerAdapter videoAdapter;  // 视频列表适配器
    private PictureRecyclerAdapter picAdapter;  // 图片列表适配器
    /**
     * Position of this day among all days. It is copied into an adapter only when setData creates
     * it.
     */
    private int OneDayLocation;
    private boolean isSelectAllDay = false;

    public boolean isSelectAllDay() {
        return isSelectAllDay;
    }

    public void setSelectAllDay(boolean selectAllDay) {
        isSelectAllDay = selectAllDay;
    }

    public int getOneDayLocation() {
        return OneDayLocation;
    }

    public void setOneDayLocation(int oneDayLocation) {
        OneDayLocation = oneDayLocation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<VideoWrapperBean> getData() {
        return data;
    }

    public void setData(List<VideoWrapperBean> data, boolean isVideo) {
        this.data = data;

        DvrSetting videoSetting = DvrSettingManager.getInstance().getSetting();

        if (isVideo) {
            // List mode is the inverse of grid mode. Only the adapter for the given kind is
            // replaced, and the other one keeps its earlier value.
            videoAdapter = new VideoRecyclerAdapter(R.layout.layout_view_video, data, !videoSetting.isGridMode());
            videoAdapter.setLocation(getOneDayLocation());
        } else {
            picAdapter = new PictureRecyclerAdapter(R.layout.layout_view_video, data, !videoSetting.isGridMode());
            picAdapter.setLocation(getOneDayLocation());
        }
    }

    public VideoRecyclerAdapter getVideoAdapter() {
        return videoAdapter;
    }

    public PictureRecyclerAdapter getPicAdapter() {
        return picAdapter;
    }

}
