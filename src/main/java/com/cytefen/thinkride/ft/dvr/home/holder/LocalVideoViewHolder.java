/*
 * Binds one local-recording row: its thumbnail, its select box and its click handlers. Taps are
 * not acted on here; they are posted to EventBus. The select box posts SelectItemEvent, which
 * LocalFragment.onClickSelect handles, and the thumbnail posts OpenVideoEvent. The share label
 * posts ShareEvent or ShareVideoEvent. bindClicks and bindShare both set the listener on tv_share,
 * so whichever of them runs last for a row decides what a share tap does.
 */
package com.cytefen.thinkride.ft.dvr.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.AntiShakeUtil;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.dvr.util.DvrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import unnamed.SelectItemEvent;
import unnamed.ShareEvent;
import unnamed.ShareVideoEvent;
import unnamed.StatisticsManager;
import unnamed.OpenVideoEvent;
import unnamed.VideoConstants;
import unnamed.VideoFileItem;

public class LocalVideoViewHolder extends BaseViewHolder {

    public LocalVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Loads the item's preview image with Glide. A placeholder shows while it loads and a fail
     * image shows on error, both original and transformed images go into the disk cache, and the
     * image is center-cropped to the view.
     */
    public void loadImage(Context context, VideoWrapperBean item) {
        ImageView imageView = getView(R.id.dvr_local_img);
        Glide.with(context)
                .load(item.getShowImg())
                .placeholder(R.drawable.img_layer_placeholder)
                .error(R.drawable.img_layer_placeholder_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    /**
     * The icon always reflects the bean's select flag, even while the box is hidden.
     */
    public void updateSelect(VideoWrapperBean item, boolean selectMode) {
        ImageView selectImg = getView(R.id.dvr_local_select_btn);
        QMUIRelativeLayout selectLayout = getView(R.id.dvr_local_select_rl);
        if (item.isSelect()) {
            selectImg.setImageResource(R.drawable.dvr_select_sel);
        } else {
            selectImg.setImageResource(R.drawable.dvr_select_def);
        }
        // The select box is shown only in select mode, whatever the item's selected state.
        selectLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * isChoosing and item are captured when the row is bound, while getAdapterPosition is read at
     * tap time, so the posted index follows the row's current place in the adapter.
     */
    public void bindClicks(boolean isChoosing, VideoWrapperBean item) {
        QMUIRelativeLayout selectLayout = getView(R.id.dvr_local_select_rl);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SelectItemEvent(getAdapterPosition()));
            }
        });
        ImageView imageView = getView(R.id.dvr_local_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true as the last argument, where VideoViewHolder passes false.
                EventBus.getDefault().post(new OpenVideoEvent(item.getName(), item.getState(), item.isLock(), true));
            }
        });
        TextView shareView = getView(R.id.tv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChoosing) {
                    EventBus.getDefault().post(new ShareEvent());
                }
            }
        });
    }

    /**
     * On tap, scans the video directory's mp4 files for one whose name equals the item's and is
     * not VideoConstants.EXCLUDED_NAME. It then posts that file as a ShareVideoEvent, which
     * LocalFragment.onShareVideo turns into a share chooser.
     */
    public void bindShare(Context context, VideoWrapperBean item) {
        TextView tvShare = getView(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that AntiShakeUtil rejects for this view id are dropped before any file
                // scan.
                if (!AntiShakeUtil.clickable(view.getId())) {
                    return;
                }
                Vector<File> videoFiles = DvrUtils.listFilesWithSuffix(StatisticsManager.getInstance().getVideoDir(), "mp4");
                List<VideoFileItem> wrapperList = new ArrayList<>();
                if (videoFiles != null && videoFiles.size() > 0) {
                    for (int i = 0; i < videoFiles.size(); i++) {
                        // Stops at the first match, so at most one file is ever shared.
                        if (videoFiles.get(i).getName().equals(item.getName()) && !videoFiles.get(i).getName().equals(VideoConstants.EXCLUDED_NAME)) {
                            VideoFileItem videoFileWrapper = new VideoFileItem(videoFiles.get(i));
                            wrapperList.add(videoFileWrapper);
                            break;
                        }
                    }
                }
                // If no file matched, wrapperList is empty and nothing is shared.
                if (wrapperList.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new ShareVideoEvent(wrapperList.get(0).getFile(), wrapperList.get(0)));
            }
        });
    }

}
