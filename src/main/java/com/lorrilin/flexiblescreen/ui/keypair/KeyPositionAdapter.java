/*
 * Binds each KeyPosition to a list row that shows a numbered label and the position's name, or a
 * prompt string when the name is empty.
 */
package com.lorrilin.flexiblescreen.ui.keypair;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.flexiblescreen.entity.KeyPosition;

import java.util.List;

import unnamed.DimenRes;
import unnamed.StringResUtil;

public class KeyPositionAdapter extends BaseQuickAdapter<KeyPosition, BaseViewHolder> {

    public KeyPositionAdapter(@Nullable List<KeyPosition> data) {
        super(DimenRes.layout.flex_layout_scene_new_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyPosition keyPosition) {
        // The label number is the item's index in the list plus one, so the first item reads as
        // position 1.
        helper.setText(DimenRes.id.tv_name, StringResUtil.getFormattedString(DimenRes.string.flex_key_position_label, getItemPosition(keyPosition) + 1));
        helper.setText(DimenRes.id.tv_desc, TextUtils.isEmpty(keyPosition.getName()) ?
                StringResUtil.getString(DimenRes.string.flex_input_key_position_name) : keyPosition.getName());
    }
}
