/*
 * Binds recommended themes into rows showing cover, name and, unless the theme is purchased, its
 * price. Clicks reach the caller's listener as the theme plus its position. The adapter also keeps
 * the paging state last given to updateLoadingState.
 */
package com.cytefen.thinkride.ft.theme.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;

import java.util.List;

/**
 * The themes recommended below a theme's detail: cover, name and price.
 */
public class ThemeRecommendAdapter extends BaseQuickAdapter<DeviceTheme, BaseViewHolder> {

    public ThemeRecommendAdapter(int layoutId, List<DeviceTheme> data, OnItemClickListener<DeviceTheme> listener) {
        super(layoutId, data);
        // Turns the library's click callback into the caller's listener, looking up the theme by
        // position.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(getItem(position), position));
    }

    public boolean loading;
    public boolean hasMore;

    /** Whether a page is being requested and whether more pages follow. */
    public void updateLoadingState(boolean loading, boolean hasMore, boolean enoughForNextPage) {
        this.loading = loading;
        // More pages count only when the server says so and the current page was full. Example:
        // hasMore true with enoughForNextPage false stores false.
        this.hasMore = hasMore && enoughForNextPage;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceTheme item) {
        holder.setText(R.id.tv_theme_name, item.getThemeName());
        // A purchased theme shows an empty price.
        holder.setText(R.id.tv_theme_price, item.isPurchased() ? "" : item.getPriceText());
        ImageLoader.displayImage(getContext(), item.getCover(), holder.getView(R.id.iv_theme_cover));
    }
}
