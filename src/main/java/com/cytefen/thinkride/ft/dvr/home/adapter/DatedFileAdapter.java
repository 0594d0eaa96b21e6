/*
 * Splits a flat list of VideoWrapperBean into date rows and file rows. getDefItemViewType picks
 * the row type from the bean, and onCreateDefViewHolder inflates the date header for type 1.
 * convert fills the header itself and hands every other bean to the subclass's convertFile.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

import java.util.List;

/** A DVR tab's list of the dash-cam's files under a row for each date (type 1); the file rows are the subclass's. */
public abstract class DatedFileAdapter<H extends BaseViewHolder> extends BaseQuickAdapter<VideoWrapperBean, H> {
    private static final int TYPE_DATE = 1;

    public DatedFileAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Any type but 1 maps to 0, so file rows of every other type share one view type and the
        // layout given to the constructor.
        return getData().get(position).getType() == TYPE_DATE ? TYPE_DATE : 0;
    }

    @NonNull
    @Override
    protected H onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_DATE ? createBaseViewHolder(parent, R.layout.layout_dvr_date_head)
                : super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull H holder, VideoWrapperBean bean) {
        // Agrees with the view type chosen above, since both read the same bean type.
        if (bean.getType() == TYPE_DATE) {
            holder.setText(R.id.tv_dvr_date_head, bean.getMonth());
        } else {
            convertFile(holder, bean);
        }
    }

    protected abstract void convertFile(@NonNull H holder, VideoWrapperBean bean);
}
