/*
 * Item delegate for location search rows that also takes the current search keyword from its
 * owner.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;

import unnamed.ItemViewDelegate;

public interface IItemLocationSearchView<V extends BaseViewHolder> extends ItemViewDelegate<LocationSearchResultEntity, V> {

    void setKeyword(String keyword);
}
