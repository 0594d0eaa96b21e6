/*
 * Binds purchased wallpaper items into fixed-width cards whose cover aspect ratio is shared by all
 * items through RatioUtil. Each card's width is set so about two and a half cards fill the screen.
 * When no cover size has been saved yet, the first image that loads reports its size, which is
 * stored for the selected device before that item is rebound.
 */
package com.cytefen.thinkride.ft.wallpaper;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;

import unnamed.ConnectHelper;
import unnamed.ResultCallback;
import unnamed.StringResUtil;
import unnamed.WallpaperItem;
import unnamed.RatioUtil;
import unnamed.WallpaperSize;

/**
 * Description: 表盘壁纸列表
 */
public class MyWallpaperAdapter extends BaseQuickAdapter<WallpaperItem, BaseViewHolder> {

    /**
     * Stays 0 when the screen width is not positive, which leaves the layout's own width in place.
     */
    public int itemWidth = 0;

    public MyWallpaperAdapter() {
        super(R.layout.sq_adapter_my_wallpaper_item);
        int width = StringResUtil.getScreenWidth();
        if (width > 0) {
            float padding = StringResUtil.getDimenPx(R.dimen.sqdp_12);
            // Screen width minus the sqdp_12 dimension on each side, divided by 2.5; with 1080 px
            // and 36 px padding, (1080 - 72) / 2.5 gives 403 px.
            itemWidth = (int) ((width - 2 * padding) / 2.5f);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallpaperItem item) {
        if (itemWidth > 0) {
            View root = helper.getView(R.id.cl_root);
            ViewGroup.LayoutParams itemLayoutParams = root.getLayoutParams();
            itemLayoutParams.width = itemWidth;
            root.setLayoutParams(itemLayoutParams);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        CardView cardView = helper.getView(R.id.cv_cover_root);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        // Cover ratio comes from RatioUtil and can change after an image size is saved.
        layoutParams.dimensionRatio = RatioUtil.getDimensionRatio();
        cardView.setLayoutParams(layoutParams);
        if (RatioUtil.isImageSizeKnown()) {
            ImageLoader.displayImage(getContext(), item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
        } else {
            ImageLoader.displayImage(getContext(), item.getCover(), (ImageView) helper.getView(R.id.iv_cover), new ResultCallback<Pair<Integer, Integer>>() {
                @Override
                public void result(Pair<Integer, Integer> info) {
                    int width = info.first;
                    int height = info.second;
                    // The size is stored with the selected device's getSelectedUc value, so the
                    // ratio is tied to that device.
                    RatioUtil.saveImageSize(new WallpaperSize(ConnectHelper.getInstance().getSelectedUc(), width, height));
                    LogWrapper.e("MyWallpaperAdapter", "图片尺寸::" + width + " - " + height + " - " + RatioUtil.getDimensionRatio());
                    // Rebinding this item reapplies the dimension ratio, which is now built from
                    // the saved size.
                    notifyItemChanged(getItemPosition(item));
                }
            });
        }
    }
}
