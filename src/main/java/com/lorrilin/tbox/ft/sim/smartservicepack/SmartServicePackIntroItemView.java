/*
 * Binds one Item to an intro row by filling its title and description. It uses the list given to
 * the constructor to find out whether the row is the last one, so that row's divider can be
 * hidden.
 */
package com.lorrilin.tbox.ft.sim.smartservicepack;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.sim.bean.smartservice.Item;

import java.util.List;

/**
 * 智能服务套餐介绍项
 */
public class SmartServicePackIntroItemView implements ISmartServicePackIntroItemView<SmartServicePackIntroItemView.ViewHolder> {

    public List<Item> items;

    public SmartServicePackIntroItemView(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_smart_service_pack_intro;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, Item bean, ViewHolder holder) {
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDesc());
        // The divider is hidden only when the bean's index equals size - 1. For example, with
        // three items the one at index 2 gets INVISIBLE, which keeps its space. indexOf compares
        // with equals and returns the first match, so an equal item earlier in the list decides
        // the result. A bean that is not in the list gives -1 and stays visible unless the list is
        // empty.
        holder.dividerView.setVisibility(items.indexOf(bean) == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView descView;
        public View dividerView;

        public ViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_intro_ssp_title);
            descView = view.findViewById(R.id.tv_item_intro_ssp_desc);
            dividerView = view.findViewById(R.id.v_item_intro_divider);
        }
    }

}
