/*
 * Binds one DetailItem to a detail row: getLayoutId names the row layout, getViewHolder wraps an
 * inflated row, and setData copies the title, description and optional tips into the holder's
 * views. ViewHolder looks up its four views once, so setData does no lookups on each bind. The
 * constructor's list is kept in a public field, but setData reads only the bean it is given.
 */
package com.lorrilin.tbox.ft.sim.smartservicepack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.sim.bean.smartservice.DetailItem;

import java.util.List;

/**
 * 智能服务套餐详情项
 */
public class SmartServicePackDetailItemView implements ISmartServicePackDetailItemView<SmartServicePackDetailItemView.ViewHolder> {

    public List<DetailItem> items;

    public SmartServicePackDetailItemView(List<DetailItem> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sim_smart_service_pack_detail;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, DetailItem bean, ViewHolder holder) {
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDesc());

        // TextUtils.isEmpty is true for both null and empty text, so either one hides the whole
        // tips container with GONE, which also frees its space. A non-empty tip makes the
        // container visible again, which a recycled row that was hidden before needs.
        if (TextUtils.isEmpty(bean.getTips())) {
            holder.tipsContainer.setVisibility(View.GONE);
        } else {
            holder.tipsContainer.setVisibility(View.VISIBLE);
            holder.tipsView.setText(bean.getTips());
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView tipsView;
        public LinearLayout tipsContainer;

        public ViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_ssp_detail_title);
            descView = view.findViewById(R.id.tv_item_ssp_detail_desc);
            tipsView = view.findViewById(R.id.tv_item_ssp_detail_tips);
            tipsContainer = view.findViewById(R.id.ll_item_ssp_detail_tips);
        }
    }

}
