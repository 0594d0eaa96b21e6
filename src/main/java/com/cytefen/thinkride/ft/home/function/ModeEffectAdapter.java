/*
 * Shows each ModeEffect as a single text row holding getName(), so an effect whose id has no
 * localized mapping appears with empty text.
 */
package com.cytefen.thinkride.ft.home.function;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import java.util.List;

public class ModeEffectAdapter extends BaseQuickAdapter<ModeEffect, BaseViewHolder> {
    public ModeEffectAdapter(List<ModeEffect> data) {
        super(R.layout.item_mode_effect, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ModeEffect item) {
        helper.setText(R.id.tv_item, item.getName());
    }
}
