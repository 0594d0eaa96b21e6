/*
 * Item contract for a sound effect row that can start or stop its playing animation by sound key.
 */
package com.lorrilin.tbox.centercontrol.sound.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.SoundEffectEntity;

import unnamed.ItemViewDelegate;

/****
 *   item
 */
public interface IItemSoundEffectCustomView<V extends BaseViewHolder> extends ItemViewDelegate<SoundEffectEntity,V> {
    void showPlayingAnim(String mKey);

    void stopPlayingAnim(String mKey);
}
