/*
 * Binds one video entry as either a grid tile or a list row, following item.isShowList. The select
 * state is painted on both layouts' icons. One click listener serves both layouts: while choosing,
 * it posts VideoSelectEvent with the bound position, the live adapter position and the name;
 * otherwise it posts OpenVideoEvent with false as its last argument.
 */
package com.cytefen.thinkride.ft.dvr.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

import org.greenrobot.eventbus.EventBus;
import unnamed.OpenVideoEvent;
import unnamed.VideoSelectEvent;

public class VideoViewHolder extends BaseViewHolder {

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Draws the preview with corner radius 20, using icon_front_screen as both the loading and the
     * error image.
     */
    public void loadImage(Context context, VideoWrapperBean item) {
        ImageView imageView = getView(R.id.dvr_video_grid_img);
        ImageLoader.displayRoundedImage(context, item.getShowImg(), imageView, 20, R.drawable.icon_front_screen, R.drawable.icon_front_screen);
    }

    /**
     * Both icons are painted so a view-mode switch shows the right state. The grid hides its whole
     * select container while the list hides only its icon.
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
     * isChoosing, item and position are fixed when the row is bound, while getAdapterPosition is
     * read on each tap. A single listener instance makes grid and list taps behave the same.
     */
    public void bindClicks(boolean isChoosing, VideoWrapperBean item, int position) {
        QMUILinearLayout gridLayout = getView(R.id.dvr_video_grid_ll);
        QMUILinearLayout listLayout = getView(R.id.dvr_video_list_ll);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoosing) {
                    // Logs both positions and the name before posting, so a mismatch between the
                    // bound and the live position shows in the log.
                    LogWrapper.e("VideoViewHolder", "===>>> " + position + " - " + getAdapterPosition() + " - " + item.getName());
                    EventBus.getDefault().post(new VideoSelectEvent(position, getAdapterPosition(), item.getName()));
                } else {
                    EventBus.getDefault().post(new OpenVideoEvent(item.getName(), item.getState(), item.isLock(), false));
                }
            }
        };
        gridLayout.setOnClickListener(onClickListener);
        listLayout.setOnClickListener(onClickListener);
    }
}
