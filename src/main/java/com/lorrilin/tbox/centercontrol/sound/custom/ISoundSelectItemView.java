/*
 * Item contract for one row of the sound select list, adding nothing to ItemViewDelegate.
 */
package com.lorrilin.tbox.centercontrol.sound.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;

import unnamed.ItemViewDelegate;

public interface ISoundSelectItemView<V extends BaseViewHolder> extends ItemViewDelegate<SoundEffectEntity, V> {
}
