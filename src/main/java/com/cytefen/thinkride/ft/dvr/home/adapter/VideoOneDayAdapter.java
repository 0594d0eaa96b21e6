/*
 * Binds one row per day of recordings. Each row shows the day's label and passes the shared day
 * list, the display and selection flags, and the day's select-all state to its holder.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoOneDayBean;
import com.cytefen.thinkride.ft.dvr.home.holder.VideoOneDayViewHolder;

import java.util.List;

public class VideoOneDayAdapter extends BaseQuickAdapter<VideoOneDayBean, VideoOneDayViewHolder> {

    /**
     * The caller sets these public fields before a refresh, and convert reads them on every bind.
     */
    public List<VideoOneDayBean> dayBeans;
    public boolean selectable;
    public boolean showList;
    public boolean openSelect;

    protected VideoOneDayAdapter() {
        super(0);
    }

    @Override
    public void convert(@NonNull VideoOneDayViewHolder viewHolder, VideoOneDayBean bean) {
        viewHolder.setText(R.id.dvr_title_one_time, bean.getTime());
        viewHolder.bindList(dayBeans, getContext(), showList, openSelect);
        viewHolder.bindSelect(selectable, bean.isSelectAllDay(), bean.getOneDayLocation());
    }

}
