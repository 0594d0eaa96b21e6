/*
 * Binds themes into grid cells (name, price, cover) and marks the theme in use. A theme counts as
 * in use when it says so itself, or when its package version equals the themeVersion passed in.
 * Clicks are forwarded to the caller's listener as the theme plus its position. An optional
 * footer, registered with setFooter, is redrawn by updateFooter from the caller's paging state.
 */
package com.cytefen.thinkride.ft.theme.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;

import java.util.List;

/**
 * Grid of themes, with a footer that shows "loading" while a page is requested and "no more"
 * when all pages are in. The theme the device uses (themeVersion) is marked.
 */
public class InstrumentThemeAdapter extends BaseQuickAdapter<DeviceTheme, BaseViewHolder> {

    public final int spanCount;
    /**
     * May be null, in which case only the theme's own using flag marks it.
     */
    public final String themeVersion;
    public View footer;

    public InstrumentThemeAdapter(int layoutId, int spanCount, String themeVersion, List<DeviceTheme> data,
                                  OnItemClickListener<DeviceTheme> listener) {
        super(layoutId, data);
        this.spanCount = spanCount;
        this.themeVersion = themeVersion;
        // Turns the library's click callback into the caller's listener, looking up the theme by
        // position.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(getItem(position), position));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceTheme item) {
        holder.setText(R.id.tv_theme_name, item.getThemeName());
        // A purchased theme shows an empty price.
        holder.setText(R.id.tv_theme_price, item.isPurchased() ? "" : item.getPriceText());
        // The using label is hidden unless one of the two conditions holds. Example: themeVersion
        // "3" and a theme whose package version is "3" show the label even if isUsing is false.
        holder.setGone(R.id.tv_using, !(item.isUsing() || (themeVersion != null && themeVersion.equals(item.getPackageVersion()))));
        ImageLoader.displayImage(getContext(), item.getCover(), holder.getView(R.id.iv_theme_cover));
    }

    /**
     * Keeps a reference so updateFooter can reach the footer's views later.
     */
    public void setFooter(View footer) {
        this.footer = footer;
        setFooterView(footer);
    }

    /**
     * loading shows the progress; otherwise the footer tells whether more pages follow. A list
     * shorter than one page shows neither.
     */
    public void updateFooter(boolean loading, boolean hasMore, boolean enoughForNextPage) {
        // Without a footer, paging updates are ignored.
        if (footer == null) {
            return;
        }
        footer.findViewById(R.id.pb_load_more).setVisibility(loading ? View.VISIBLE : View.GONE);
        android.widget.TextView text = footer.findViewById(R.id.tv_load_more);
        // Example: loading true shows only the progress bar. Loading false with enoughForNextPage
        // true shows the text, reading load-more or no-more depending on hasMore.
        text.setVisibility(!loading && enoughForNextPage ? View.VISIBLE : View.GONE);
        text.setText(hasMore ? R.string.theme_load_more : R.string.theme_no_more);
    }
}
