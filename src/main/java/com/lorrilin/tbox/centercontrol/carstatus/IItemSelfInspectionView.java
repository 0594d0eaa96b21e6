/*
 * An item delegate that binds one CarStatusItemEntity self-inspection entry to a list row held by
 * a BaseViewHolder subtype.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;

import unnamed.ItemViewDelegate;

public interface IItemSelfInspectionView<V extends BaseViewHolder> extends ItemViewDelegate<CarStatusItemEntity, V> {
}
