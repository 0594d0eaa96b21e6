/*
 * Binds style items into grid cells, showing each item's name and cover image. The check mark and
 * mask appear only on the cell at selectedPosition. The cover and mask share an aspect ratio
 * chosen by shape, which the activity passes as its screen mode, and shapes 1 and 2 also use a
 * different mask image.
 */
package com.cytefen.thinkride.ft.bean.amap.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.NaviStyleItem;

/**
 * 导航投屏样式列表
 */
public class NaviProjectionSettingAdapter extends BaseQuickAdapter<NaviStyleItem, BaseViewHolder> {

    /**
     * Shapes 3 and 4 give tall 165:275 cells, 1 and 2 give 165:132, and any other value gives
     * 165:100.
     */
    public int shape;

    /**
     * 当前选中
     */
    public int selectedPosition = 0;

    public NaviProjectionSettingAdapter(int layoutId, int shape, @Nullable List<NaviStyleItem> data) {
        super(layoutId, data);
        this.shape = shape;
    }

    /**
     * Rebinds every cell so the previously selected cell loses its check mark and mask.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NaviStyleItem item) {
        boolean selected = holder.getAdapterPosition() == selectedPosition;

        // A ratio prefixed with "h" makes ConstraintLayout derive the height from the width; for
        // example, a 165-unit-wide cover is 275 high for shapes 3 and 4.
        String cover = "h,165:100";
        switch (shape) {
            case 3:
            case 4:
                cover = "h,165:275";
                break;
            case 1:
            case 2:
                cover = "h,165:132";
                break;
            case 0:
            default:
                cover = "h,165:100";
                break;
        }
        View coverLayout = holder.findView(R.id.cv_cover);
        ImageView coverMask = holder.findView(R.id.iv_cover_mask);

        ConstraintLayout.LayoutParams coverParams = (ConstraintLayout.LayoutParams) coverLayout.getLayoutParams();
        coverParams.dimensionRatio = cover;
        coverLayout.setLayoutParams(coverParams);

        ConstraintLayout.LayoutParams coverMaskParams = (ConstraintLayout.LayoutParams) coverMask.getLayoutParams();
        coverMaskParams.dimensionRatio = cover;
        coverMask.setLayoutParams(coverMaskParams);

        if (shape == 2 || shape == 1) {
            coverMask.setImageResource(R.drawable.img_navi_pro_ping_pong_mask);
        } else {
            coverMask.setImageResource(R.drawable.navi_show_check_mask);
        }

        holder.setText(R.id.tv_name, item.getName());
        holder.setVisible(R.id.iv_checked, selected);
        holder.setVisible(R.id.iv_cover_mask, selected);
        holder.setImageResource(R.id.iv_cover,item.getCoverResId());
    }

    /**
     * Leaves shape at 0, so cells use the 165:100 ratio and the default mask.
     */
    public NaviProjectionSettingAdapter(int layoutId) {
        super(layoutId);
    }
}
