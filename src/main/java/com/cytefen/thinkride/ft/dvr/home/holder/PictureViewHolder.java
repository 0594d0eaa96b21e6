/*
 * Binds one photo entry, which is drawn either as a grid tile or as a list row, chosen per item by
 * isShowList. The select state is painted on both layouts' icons. Both layouts get the same tap
 * behaviour: while choosing, a tap posts PhotoSelectEvent; otherwise it posts OpenPhotoEvent with
 * the item. hideAll turns off the record, notice, progress, lock, pause, clock, duration and
 * front-view widgets in this row.
 */
package com.cytefen.thinkride.ft.dvr.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

import org.greenrobot.eventbus.EventBus;
import unnamed.OpenPhotoEvent;
import unnamed.PhotoSelectEvent;

public class PictureViewHolder extends BaseViewHolder {
    public PictureViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Logs the preview path, then draws the image with corner radius 20, using icon_front_screen
     * as both the loading and the error image.
     */
    public void loadImage(Context context, VideoWrapperBean item) {
        ImageView imageView = getView(R.id.dvr_video_grid_img);
        LogWrapper.e("TAG","预览图---》》"+item.getShowImg());
        ImageLoader.displayRoundedImage(context, item.getShowImg(), imageView, 20, R.drawable.icon_front_screen, R.drawable.icon_front_screen);
    }

    /**
     * Both icons are set even though only one layout is visible, so switching view mode needs no
     * new select binding. The grid hides its whole select container, while the list hides only its
     * icon.
     */
    public void updateSelect(VideoWrapperBean item, boolean selectMode) {
        ImageView gridSelectImg = getView(R.id.dvr_video_grid_select_btn);
        ImageView listSelectImg = getView(R.id.dvr_video_list_select_btn);
        QMUIRelativeLayout gridSelectLayout = getView(R.id.dvr_video_grid_select_rl);
        if (item.isSelect()) {
            gridSelectImg.setImageResource(R.drawable.dvr_select_sel);
            listSelectImg.setImageResource(R.drawable.dvr_select_sel);
        } else {
            gridSelectImg.setImageResource(R.drawable.dvr_select_def);
            listSelectImg.setImageResource(R.drawable.dvr_select_def);
        }
        gridSelectLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        listSelectImg.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the two layouts is visible for any item.
     */
    public void updateViewMode(VideoWrapperBean item) {
        QMUILinearLayout gridLayout = getView(R.id.dvr_video_grid_ll);
        QMUILinearLayout listLayout = getView(R.id.dvr_video_list_ll);
        gridLayout.setVisibility(item.isShowList() ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(item.isShowList() ? View.VISIBLE : View.GONE);
    }

    /**
     * position is fixed by the caller at bind time, while getAdapterPosition is read when the tap
     * happens; both go into PhotoSelectEvent together with the item name. isChoosing is also fixed
     * at bind time.
     */
    public void bindClicks(int position, boolean isChoosing, VideoWrapperBean item) {
        QMUILinearLayout gridLayout = getView(R.id.dvr_video_grid_ll);
        QMUILinearLayout listLayout = getView(R.id.dvr_video_list_ll);
        gridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoosing) {
                    EventBus.getDefault().post(new PhotoSelectEvent(position, getAdapterPosition(), item.getName()));
                } else {
                    LogWrapper.e("查看图片","23132");
                    EventBus.getDefault().post(new OpenPhotoEvent(item));
                }
            }
        });
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoosing) {
                    EventBus.getDefault().post(new PhotoSelectEvent(position, getAdapterPosition(), item.getName()));
                } else {
                    LogWrapper.e("查看图片","231333332");
                    EventBus.getDefault().post(new OpenPhotoEvent(item));
                }
            }
        });
    }

    /**
     * Only hides these widgets; nothing in this holder shows them again.
     */
    public void hideAll() {
        TextView recordBtn = getView(R.id.dvr_video_grid_pause_btn);
        QMUILinearLayout noticeLayout = getView(R.id.dvr_video_grid_ll_notice);
        ProgressBar gridProgress = getView(R.id.dvr_video_grid_progress);
        ProgressBar listProgress = getView(R.id.dvr_video_list_progress);
        ImageView lock = getView(R.id.dvr_video_list_lock);
        ImageView pauseImg = getView(R.id.dvr_video_list_pause_btn);
        ImageView clock = getView(R.id.dvr_video_list_clock);
        TextView timeTxt = getView(R.id.dvr_video_list_duration);
        View front = getView(R.id.dvr_video_list_Upright);
        recordBtn.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        gridProgress.setVisibility(View.GONE);
        listProgress.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);
        pauseImg.setVisibility(View.GONE);
        clock.setVisibility(View.GONE);
        timeTxt.setVisibility(View.GONE);
        front.setVisibility(View.GONE);
    }
}
