/*
 * Shows one day's video items as either a grid or a list. Each bind fills the text of both
 * layouts, and the holder then chooses which one to show. The display mode is kept both in the
 * adapter field and on every item, and updateShowList keeps the two in step. openSelect and
 * oneDayLocation go to the holder so taps know the selection mode and which day group they belong
 * to.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.holder.VideoViewHolder;

import java.util.List;

public class VideoRecyclerAdapter extends BaseQuickAdapter<VideoWrapperBean, VideoViewHolder> implements LoadMoreModule {

    public boolean showList;
    public boolean openSelect = false;
    /**
     * Index of the day group this adapter serves. VideoOneDayBean sets it when it builds the
     * adapter.
     */
    public int oneDayLocation = 0;

    public List<VideoWrapperBean> beans;

    public VideoRecyclerAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data, boolean showList) {
        super(layoutResId, data);
        this.beans = getData();
        this.showList = showList;
    }

    @Override
    public void convert(@NonNull VideoViewHolder holder, VideoWrapperBean bean) {
        // Grid and list texts are both filled on every bind. The list time joins year, month-day
        // and time with spaces, giving "YYYY MM-dd HH:mm:ss".
        holder.setText(R.id.dvr_video_grid_time, bean.getTime())
                .setText(R.id.dvr_video_grid_camera_type, bean.getCameraType())
                .setText(R.id.dvr_video_grid_duration, bean.getDuration())
                .setText(R.id.dvr_video_grid_size, bean.getSize())

                // 列表展示模式的数据
                .setText(R.id.dvr_video_list_camera_type, bean.getCameraType())
                .setText(R.id.dvr_video_list_exact_time, bean.getYear() + " " + bean.getMonth() + " " + bean.getTime())
                .setText(R.id.dvr_video_list_duration, bean.getDuration())
                .setText(R.id.dvr_video_list_size, bean.getSize());

        // 配置展示模式（列表、网格）
        updateShowList(showList, false);
        // updateShowList just above copies the adapter's mode onto every item before the holder
        // reads it. Passing false keeps that call from requesting a full refresh in the middle of
        // a bind.
        holder.updateViewMode(bean);

        holder.setGone(R.id.dvr_video_grid_lock_rl, !bean.isLock());
        holder.setGone(R.id.dvr_video_list_lock, !bean.isLock());

        // 处理多选按钮和文件右上角多选框状态
        holder.updateSelect(bean, openSelect);
        // 添加点击事件
        holder.bindClicks(openSelect, bean, oneDayLocation);
        holder.loadImage(getContext(), bean);
    }

    /**
     * Writes the mode onto every item in the adapter's data and then, only if asked, refreshes the
     * whole list.
     */
    public void updateShowList(boolean showList, boolean isNeed) {
        // beans is the adapter's own data list, created by the adapter when data is null.
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setShowList(showList);
        }
        this.showList = showList;
        if (isNeed) {
            notifyDataSetChanged();
        }
    }

    public void setLocation(int location) {
        this.oneDayLocation = location;
    }

}
