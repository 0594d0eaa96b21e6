/*
 * Binds one SmsPackageData to a row: setData puts the title and price together in the title view
 * and the description in the other view. ViewHolder finds both views once.
 */
package com.lorrilin.tbox.ft.sim.smartservicepack;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;

/**
 * 短信套餐项
 */
public class SmsPackageItemView implements ISmsPackageItemView<SmsPackageItemView.ViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_sms_package_data;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, SmsPackageData bean, ViewHolder holder) {
        // Title and price are joined with two spaces and a dollar sign, so title "Basic" with
        // price 10 gives "Basic  $10". String concatenation turns a null title into the text
        // "null".
        holder.titleView.setText(bean.getTitle() + "  $" + bean.getPrice());
        holder.descView.setText(bean.getDesc());
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView descView;

        public ViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_sms_package_data_title);
            descView = view.findViewById(R.id.tv_item_sms_package_data_desc);
        }
    }

}
