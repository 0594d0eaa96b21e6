/*
 * Binds banner pages of ThemeBanner items. Every page inflates the same network-image layout and
 * loads the banner's image URL into its image view. The click listener is taken only through the
 * one-argument constructor.
 */
package com.cytefen.thinkride.ft.home.adapter;

import android.widget.ImageView;

import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import unnamed.ThemeBanner;

public class MultiViewTypesAdapter extends BaseBannerAdapter<ThemeBanner> {
    public OnItemClickListener<ThemeBanner> itemClickListener;

    public MultiViewTypesAdapter(OnItemClickListener<ThemeBanner> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves itemClickListener null.
     */
    public MultiViewTypesAdapter() {
    }

    @Override
    public void bindData(BaseViewHolder<ThemeBanner> holder, ThemeBanner data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        // The image is loaded with the view's own context.
        ImageLoader.displayImage(holder.itemView.getContext(), data.getImageUrl(), imageView, true);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this one layout, so the value from getViewType does not change the
        // page layout.
        return R.layout.item_net_image;
    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }
}
