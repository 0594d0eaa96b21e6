/*
 * Fills each video row, in both its grid and list views, from the bean through VideoViewHolder.
 * gridLayout, editMode and loadEnd are set by the screen and decide the layout, the tap action and
 * the footer. Unlike PictureAdapter it never adds the footer itself; it only sets the visibility
 * of the one it is given.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.holder.VideoViewHolder;

import java.util.List;

/**
 * The DVR video tab's list: the dash-cam's videos under a row for each date (type 1), shown as a
 * list when gridLayout is set (the name VideoFragment gives the flag) and as a grid otherwise. In
 * edit mode a tap selects a row (VideoSelectEvent), else it opens the video (OpenVideoEvent).
 * loadEnd is set once the dash-cam has no more pages; the footer then says so.
 */
public class VideoAdapter extends DatedFileAdapter<VideoViewHolder> {
    private final android.view.View footer;
    private final boolean footerShown;
    private boolean gridLayout;
    private boolean loadEnd;
    private boolean editMode;

    public VideoAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data, android.view.View footer, boolean footerShown) {
        super(layoutResId, data);
        this.footer = footer;
        // footerShown is kept because setLoadEnd reads it on each change.
        this.footerShown = footerShown;
    }

    @Override
    protected void convertFile(@NonNull VideoViewHolder holder, VideoWrapperBean bean) {
        bean.setShowList(gridLayout);
        // Both the grid and the list widgets get their texts, so switching mode needs only a
        // rebind, not new data.
        holder.setText(R.id.dvr_video_grid_time, bean.getTime())
                .setText(R.id.dvr_video_grid_camera_type, bean.getCameraType())
                .setText(R.id.dvr_video_grid_size, bean.getSize())
                .setText(R.id.dvr_video_list_camera_type, bean.getCameraType())
                .setText(R.id.dvr_video_list_exact_time, bean.getYear() + " " + bean.getMonth() + " " + bean.getTime())
                .setText(R.id.dvr_video_list_size, bean.getSize());
        holder.updateViewMode(bean);
        // Lock badges show only for locked videos, in both layouts.
        holder.setGone(R.id.dvr_video_grid_lock_rl, !bean.isLock());
        holder.setGone(R.id.dvr_video_list_lock, !bean.isLock());
        holder.updateSelect(bean, editMode);
        // The position is read at bind time and counts date rows too.
        holder.bindClicks(editMode, bean, holder.getAdapterPosition());
        holder.loadImage(getContext(), bean);
    }

    public boolean isGridLayout() {
        return gridLayout;
    }

    public void setGridLayout(boolean gridLayout) {
        // No redraw here; the list must be refreshed for rows to change layout.
        this.gridLayout = gridLayout;
    }

    public boolean isLoadEnd() {
        return loadEnd;
    }

    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
        if (footer != null) {
            // Example: footerShown true and loadEnd false shows the footer; loadEnd true, or
            // footerShown false, hides it.
            footer.setVisibility(footerShown && !loadEnd ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
