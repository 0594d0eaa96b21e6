package com.lorrilin.tbox.ft.sim.smartservicepack;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;

import unnamed.ItemViewDelegate;

/**
 * 短信套餐项
 */
public interface ISmsPackageItemView<V extends BaseViewHolder> extends ItemViewDelegate<SmsPackageData, V> {
}
