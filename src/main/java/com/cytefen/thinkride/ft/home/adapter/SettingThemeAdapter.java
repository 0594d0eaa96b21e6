/*
 * Shows device themes as tiles sized so three fit across the screen width. Each tile's text color
 * and mark follow whether it matches selectedThemeKey, and an update badge shows for upgradable
 * themes. Items with an invalid ID are drawn as a placeholder tile with no cover or title. Clicks
 * go to the context when it implements OnItemClickListener. setSelectedTheme changes the key and
 * clears the upgrade flag on matching items, but redraws nothing itself.
 */
package com.cytefen.thinkride.ft.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;

import java.util.List;

public class SettingThemeAdapter extends BaseQuickAdapter<DeviceTheme, SettingThemeAdapter.ThemeViewHolder> {

    public Context context;

    /**
     * Stays null unless the constructor's context implements OnItemClickListener; clicks are then
     * ignored.
     */
    public OnItemClickListener<DeviceTheme> itemClickListener;

    /**
     * Compared with each theme through matchesTheme during binding.
     */
    public String selectedThemeKey;

    public SettingThemeAdapter(Context context, int layoutResId, @Nullable List<DeviceTheme> data, String selectedThemeKey) {
        super(layoutResId, data);
        this.context = context;
        if (context instanceof OnItemClickListener) {
            // Unchecked cast: the context is assumed to accept DeviceTheme items.
            itemClickListener = (OnItemClickListener<DeviceTheme>) context;
        }
        this.selectedThemeKey = selectedThemeKey;
    }

    @Override
    public void convert(@NonNull ThemeViewHolder holder, DeviceTheme theme) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        //3个占位:2边边距+中间x2间距
        int layoutPadding = context.getResources().getDimensionPixelSize(R.dimen.sqdp_15);  //左右边距
        int areaPadding = context.getResources().getDimensionPixelSize(R.dimen.sqdp_8);     //占位区域内边距
        int horizontalInterval = context.getResources().getDimensionPixelSize(R.dimen.sqdp_8);
        // Tile width is (screenWidth - 2*(layout + area + interval)) / 3, with integer division.
        // For example, if these resolve to 45, 24 and 24 px on a 1080 px screen, space is 186 and
        // the width is 894 / 3 = 298.
        int space = (layoutPadding * 2) + (areaPadding * 2) + (horizontalInterval * 2);
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels - space) / 3;
        holder.itemView.setLayoutParams(layoutParams);
        // The position is captured at bind time and passed to the click listener.
        final int position = holder.getAdapterPosition();

        // The current theme gets the primary text color and the check mark; all others get the
        // minor color and the unchecked mark.
        boolean isCurrentTheme = theme.matchesTheme(selectedThemeKey);
        //根据是否当前主题改变文本样式
        if (isCurrentTheme) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textMinorColor));
        }
        //是否选中的当前主题
        if (isCurrentTheme) {
            holder.markView.setImageResource(R.drawable.ic_theme_check);
        } else {
            holder.markView.setImageResource(R.drawable.ic_theme_uncheck);
        }
        //是否可更新
        if (theme.isCanUpgrade() && !theme.isInvalidId()) {
            // The badge shows only for upgradable themes with a valid ID, so the placeholder tile
            // never shows it.
            holder.updateView.setVisibility(View.VISIBLE);
        } else {
            holder.updateView.setVisibility(View.GONE);
        }

        LogWrapper.e("SettingThemeAdapter", "主题信息:: " + theme);
        //非默认设置
        if (!theme.isInvalidId()) {
            holder.titleView.setText(theme.getThemeName());
            holder.moreTipView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
            holder.markView.setVisibility(View.VISIBLE);

            // Loads the cover with Glide, showing the placeholder while loading and the fail
            // drawable on error; both original and transformed images are disk-cached.
            Glide.with(context)
                    .load(theme.getCover())
                    .placeholder(R.drawable.img_layer_placeholder)
                    .error(R.drawable.img_layer_placeholder_fail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.coverView);
        } else {
            // The placeholder tile shows the more tip and extra text and hides the mark. Clearing
            // the title and cover stops a recycled view from showing a previous theme.
            holder.moreTipView.setVisibility(View.VISIBLE);
            holder.extraView.setVisibility(View.VISIBLE);
            holder.markView.setVisibility(View.GONE);

            holder.titleView.setText("");
            holder.coverView.setImageBitmap(null);
        }

        //item布局点击事件
        holder.itemView.setOnClickListener(v -> onThemeClicked(theme, position, v));
    }

    /**
     * The view argument is unused; only the theme and its bind-time position reach the listener.
     */
    private void onThemeClicked(DeviceTheme theme, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(theme, position);
        }
    }

    /**
     * Themes whose package version equals themeId get their upgrade flag cleared. Nothing is
     * redrawn here, so tiles change only on the next bind or a caller's notify.
     */
    public void setSelectedTheme(String themeId) {
        for (int i = 0; i < getItemCount(); i++) {
            DeviceTheme item = getItem(i);
            if (TextUtils.equals(item.getPackageVersion(), themeId)) {
                item.setCanUpgrade(0);
            }
        }
        this.selectedThemeKey = themeId;
    }

    /**
     * Looks up each tile's child views once, when the holder is created, so binding does no
     * findViewById calls.
     */
    public static class ThemeViewHolder extends BaseViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView extraView;
        public ImageView coverView;
        public ImageView moreTipView;
        public ImageView markView;
        public ImageView updateView;

        public ThemeViewHolder(@NonNull View view) {
            super(view);
            this.itemView = view;
            this.titleView = view.findViewById(R.id.tv_theme_title);
            this.extraView = view.findViewById(R.id.tv_theme_extra);
            this.coverView = view.findViewById(R.id.iv_theme_cover);
            this.moreTipView = view.findViewById(R.id.iv_theme_more_tip);
            this.markView = view.findViewById(R.id.iv_theme_mark);
            this.updateView = view.findViewById(R.id.iv_theme_update);
        }
    }
}
