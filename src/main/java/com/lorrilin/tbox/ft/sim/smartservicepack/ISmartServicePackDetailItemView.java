package com.lorrilin.tbox.ft.sim.smartservicepack;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.ft.sim.bean.smartservice.DetailItem;

import unnamed.ItemViewDelegate;

/**
 * 智能服务套餐详情项
 */
public interface ISmartServicePackDetailItemView<V extends BaseViewHolder> extends ItemViewDelegate<DetailItem, V> {

}
