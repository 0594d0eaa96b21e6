/*
 * Binds a sectioned "my themes" list: header rows carry the device name and item rows carry one
 * theme each. A header gets a 1-based suffix when the device's group index is above zero. An item
 * whose theme has an invalid id is drawn as a go-to-mall entry with no cover and no using label.
 * Clicks on any row reach the caller's listener with the row's item and position.
 */
package com.cytefen.thinkride.ft.theme.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;

import java.util.List;

import unnamed.ThemeListItem;

/**
 * "My themes": a header per device (its name, numbered when several devices share a model) and
 * its themes below; a device without themes gets an entry that leads to the theme mall.
 */
public class MyThemeAdapter extends BaseSectionQuickAdapter<ThemeListItem, BaseViewHolder> {

    public MyThemeAdapter(int sectionLayoutId, int itemLayoutId, List<ThemeListItem> data,
                          OnItemClickListener<ThemeListItem> listener) {
        super(sectionLayoutId, itemLayoutId, data);
        // Header rows go through the same click listener, so the listener receives both kinds of
        // item.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(getItem(position), position));
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder holder, @NonNull ThemeListItem item) {
        String name = item.getDeviceInfo().getDisplayName();
        int index = item.getDeviceInfo().getGroupIndex();
        // The index is 0-based and the shown number is 1-based. Example: index 0 shows just the
        // name, and index 1 shows "name (2)".
        holder.setText(R.id.tv_device_name, index > 0 ? name + " (" + (index + 1) + ")" : name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ThemeListItem item) {
        // An invalid theme id marks the placeholder entry rather than a real theme.
        boolean add = item.getTheme().isInvalidId();
        holder.setText(R.id.tv_theme_name, add ? getContext().getString(R.string.theme_go_mall) : item.getTheme().getThemeName());
        holder.setGone(R.id.tv_using, add || !item.getTheme().isUsing());
        // The placeholder passes a null cover instead of reading one from the theme.
        ImageLoader.displayImage(getContext(), add ? null : item.getTheme().getCover(), holder.getView(R.id.iv_theme_cover));
    }
}
