/*
 * Binds a plain list of strings, writing each one into the tv_text view of the row layout given to
 * the constructor, so that layout must contain that id.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.DimenRes;

public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(DimenRes.id.tv_text, item);
    }
}
