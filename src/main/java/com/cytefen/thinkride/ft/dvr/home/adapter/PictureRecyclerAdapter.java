/*
 * Binds one day's pictures through PictureViewHolder. showList is written onto all beans at each
 * bind, and openSelect sets the select behaviour. oneDayLocation, set by setLocation, is passed to
 * every row's click handling in place of the row's own position.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.holder.PictureViewHolder;

import java.util.List;

/** One day's dash-cam pictures, as a list or a grid; the picture counterpart of VideoRecyclerAdapter. */
public class PictureRecyclerAdapter extends BaseQuickAdapter<VideoWrapperBean, PictureViewHolder> implements LoadMoreModule {

    public boolean showList;
    public boolean openSelect = false;
    public int oneDayLocation = 0;

    public List<VideoWrapperBean> beans;

    public PictureRecyclerAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data, boolean showList) {
        super(layoutResId, data);
        // At construction beans is the same list object the adapter holds, so updateShowList
        // reaches the rows the adapter shows.
        this.beans = getData();
        this.showList = showList;
    }

    @Override
    public void convert(@NonNull PictureViewHolder holder, VideoWrapperBean bean) {
        holder.setText(R.id.dvr_video_grid_time, bean.getTime())
                .setText(R.id.dvr_video_list_exact_time, bean.getYear() + " " + bean.getMonth() + " " + bean.getTime());
        // Rewrites the flag on every bean, not only this one, each time a row binds, and does not
        // notify.
        updateShowList(showList, false);
        holder.updateViewMode(bean);
        holder.hideAll();
        holder.updateSelect(bean, openSelect);
        // Every row gets the same oneDayLocation, so a click reports the day's position rather
        // than the picture's.
        holder.bindClicks(oneDayLocation, openSelect, bean);
        holder.loadImage(getContext(), bean);
    }

    /** Writes the mode onto every bean; notifies only when isNeed is true. */
    public void updateShowList(boolean showList, boolean isNeed) {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setShowList(showList);
        }
        this.showList = showList;
        // With isNeed false the flags change silently; with true all rows rebind in the new mode.
        if (isNeed) {
            notifyDataSetChanged();
        }
    }

    public void setLocation(int location) {
        this.oneDayLocation = location;
    }
}
