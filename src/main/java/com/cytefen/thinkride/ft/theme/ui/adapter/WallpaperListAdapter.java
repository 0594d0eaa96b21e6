/*
 * Binds wallpaper rows showing cover, title and a price. The price is blank in free mode, and also
 * blank when the wallpaper's buy status is "purchased".
 */
package com.cytefen.thinkride.ft.theme.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;

import java.util.Objects;

import unnamed.WallpaperItem;

/**
 * The wallpapers of one kind (still or animated): picture, name, and the price unless the
 * wallpaper is bought or the app gives wallpapers away (free mode).
 */
public class WallpaperListAdapter extends BaseQuickAdapter<WallpaperItem, BaseViewHolder> {

    /**
     * Fixed at construction; when true, no row ever shows a price.
     */
    public final boolean freeMode;

    public WallpaperListAdapter(int layoutId, boolean freeMode) {
        super(layoutId);
        this.freeMode = freeMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WallpaperItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // Objects.equals handles a null buy status, which counts as not purchased, so the price
        // shows unless freeMode is set.
        boolean showPrice = !freeMode && !Objects.equals(item.getBuyStatus(), "purchased");
        holder.setText(R.id.tv_price, showPrice ? item.getPrice() : "");
        ImageLoader.displayImage(getContext(), item.getCover(), holder.getView(R.id.iv_cover));
    }
}
