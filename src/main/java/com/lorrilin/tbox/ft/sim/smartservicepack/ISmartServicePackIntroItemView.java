package com.lorrilin.tbox.ft.sim.smartservicepack;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.ft.sim.bean.smartservice.Item;

import unnamed.ItemViewDelegate;

/**
 * 智能服务套餐介绍项
 */
public interface ISmartServicePackIntroItemView<V extends BaseViewHolder> extends ItemViewDelegate<Item, V> {

}
