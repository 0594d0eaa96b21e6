/*
 * Fills each picture row from its bean through PictureViewHolder, using three flags the screen
 * sets: listMode and selectMode decide how rows draw and react, and loadComplete drives the
 * footer's visibility.
 */
package com.cytefen.thinkride.ft.dvr.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.home.holder.PictureViewHolder;

import java.util.List;

/**
 * The DVR picture tab's list: the dash-cam's pictures under a row for each date (type 1), as a
 * list or a grid (listMode). In select mode a tap selects a picture (PhotoSelectEvent), else it
 * opens it (OpenPhotoEvent). loadComplete is set once the dash-cam has no more pages; the footer
 * (added here when shown) then goes away.
 */
public class PictureAdapter extends DatedFileAdapter<PictureViewHolder> {
    private final View footer;
    public final boolean landscape;
    private boolean listMode;
    private boolean loadComplete;
    private boolean selectMode;

    public PictureAdapter(int layoutResId, @Nullable List<VideoWrapperBean> data, View footer, boolean footerShown, boolean landscape) {
        super(layoutResId, data);
        this.footer = footer;
        this.landscape = landscape;
        // The footer joins the list only when it is given and footerShown is true; setLoadComplete
        // still toggles its visibility either way.
        if (footer != null && footerShown) {
            addFooterView(footer);
        }
    }

    @Override
    protected void convertFile(@NonNull PictureViewHolder holder, VideoWrapperBean bean) {
        // The adapter's flag is written onto the bean before updateViewMode reads it, so every
        // bound row follows the current mode.
        bean.setShowList(listMode);
        holder.setText(R.id.dvr_video_grid_time, bean.getTime())
                .setText(R.id.dvr_video_list_exact_time, bean.getYear() + " " + bean.getMonth() + " " + bean.getTime());
        holder.updateViewMode(bean);
        holder.hideAll();
        holder.updateSelect(bean, selectMode);
        // The position is read at bind time and is the row's place in the adapter, date rows
        // included.
        holder.bindClicks(holder.getAdapterPosition(), selectMode, bean);
        holder.loadImage(getContext(), bean);
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        // Does not redraw; the caller must refresh the list for rows to switch mode.
        this.listMode = listMode;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
        if (footer != null) {
            // Example: setLoadComplete(true) hides the footer and setLoadComplete(false) shows it
            // again.
            footer.setVisibility(loadComplete ? View.GONE : View.VISIBLE);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
