/*
 * Binds each downloaded video row through LocalVideoViewHolder: the thumbnail, select state and
 * click handling follow selectMode, and the share action is bound only outside select mode.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.holder.LocalVideoViewHolder;

import java.util.List;

/** The phone's downloaded dash-cam videos; in select mode each row shows its select box. */
public class LocalRecyclerAdapter extends BaseQuickAdapter<VideoWrapperBean, LocalVideoViewHolder> {

    /**
     * Writing the field directly changes nothing on screen until the next rebind; setSelectMode
     * also redraws.
     */
    public boolean selectMode;

    public LocalRecyclerAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data) {
        super(layoutResId, data);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Every visible row must rebind so its select box and click handling follow the new mode.
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull LocalVideoViewHolder holder, VideoWrapperBean bean) {
        holder.loadImage(getContext(), bean);
        holder.updateSelect(bean, selectMode);
        holder.bindClicks(selectMode, bean);
        if (!selectMode) {
            holder.bindShare(getContext(), bean);
        }
    }
}
