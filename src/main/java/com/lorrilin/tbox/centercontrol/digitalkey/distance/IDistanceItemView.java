/*
 * Item delegate type for a list row holding a DistanceEntity, generic over the BaseViewHolder
 * subclass used to bind it.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.distance;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;

import unnamed.ItemViewDelegate;

public interface IDistanceItemView<V extends BaseViewHolder> extends ItemViewDelegate<DistanceEntity, V> {
}
