/*
 * Lists LinkItem names in a fixed row layout; FlexScreenAssociationAdapter creates one of these
 * for each device row to show that device's links.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import org.jetbrains.annotations.NotNull;

import unnamed.LinkItem;
import unnamed.R;

public class FlexLinkAssociationAdapter extends BaseQuickAdapter<LinkItem, BaseViewHolder> {

    public FlexLinkAssociationAdapter() {
        super(R.layout.flex_adapter_screen_association_link);
    }

    /**
     * Only the name is bound; no other LinkItem data is shown.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, LinkItem item) {
        TextView tv_link_name = holder.getView(R.id.tv_link_name);
        tv_link_name.setText(item.getName());

    }

}
