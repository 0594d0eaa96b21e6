/*
 * An item delegate that binds one VehicleStatus entry to a list row held by a BaseViewHolder
 * subtype.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.VehicleStatus;

import unnamed.ItemViewDelegate;

public interface IItemCarStatusView<V extends BaseViewHolder> extends ItemViewDelegate<VehicleStatus, V> {
}
