/*
 * Lists devices that can be associated with a screen. The row whose id equals associatedId is
 * marked as checked, and each row shows the device's links in a nested list.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;

import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.AppResources;
import unnamed.DeviceInfo;
import unnamed.LinkItem;
import unnamed.R;
import unnamed.StringResUtil;

public class FlexScreenAssociationAdapter extends BaseAssociationAdapter {

    public FlexScreenAssociationAdapter(String mac) {
        super(mac, R.layout.flex_layout_screen_association);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DeviceInfo item) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(item.getDisplayName(getContext()));
        ImageView icon = holder.getView(R.id.iv_icon);
        // Type 1 gets the ADAS icon and, when it has no display name, a fallback ADAS label. The
        // icon can be replaced below, but loadImage does so only for a non-empty image URL, so a
        // type-1 device without a URL keeps the ADAS icon.
        if (item.getType() == 1) {
            ImageLoader.displayImage(getContext(), R.drawable.flex_ic_adas, icon);
            if (TextUtils.isEmpty(item.getDisplayName(getContext()))) {
                tvName.setText(StringResUtil.getString(R.string.flex_screen_adas));
            }
        }
        if (item.getId() == -1L) {
            ImageLoader.displayImage(getContext(), R.drawable.flex_ic_not_associated, icon);
        } else {
            loadImage(getContext(), holder, R.id.iv_icon, item.getImageUrl());
        }
        bindConnectionStatus(holder, item);
        // Math.toIntExact throws ArithmeticException for ids outside the int range. The
        // not-associated entry's id -1 becomes -1, which matches an associatedId of -1.
        int deviceId = Math.toIntExact(item.getId());
        tvName.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorIds.textColor));

        if (associatedId == deviceId) {
            holder.setImageResource(
                    R.id.iv_checked, AppResources.ThemeColorIds.dvr_select_sel);
        } else {
            holder.setImageResource(
                    R.id.iv_checked, AppResources.ThemeColorIds.dvr_select_def);
        }
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        bindLinkList(recyclerView, item);
    }

    public void bindLinkList(RecyclerView recyclerView, DeviceInfo deviceInfo) {
        // A new layout manager and link adapter are set on each bind, so a reused row never keeps
        // the links of a previous device. A null or empty link list hides the nested list instead.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        List<? extends LinkItem> linkItems = deviceInfo.getLinkItems();

        // Logged at error level on every bind.
        LogWrapper.e("FlexScreenAssociationAdapter", "关联列表::" + linkItems);
        if (linkItems == null || linkItems.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        FlexLinkAssociationAdapter adapter = new FlexLinkAssociationAdapter();
        adapter.getData().addAll(linkItems);
        recyclerView.setAdapter(adapter);

    }


}
