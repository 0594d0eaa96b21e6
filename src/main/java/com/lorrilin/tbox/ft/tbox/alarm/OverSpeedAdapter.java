/*
 * List adapter for single-choice rows of text labels, shared by the speed and sensitivity screens.
 * A row shows its check image when its position equals selected. setSelect does not refresh the
 * list, so callers must notify the old and new rows themselves.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;

import unnamed.AppResources;

/**
 * 超速报警设置
 */
public class OverSpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Position of the checked row. It is not bounds-checked; a value with no matching row leaves
     * every row unchecked.
     */
    public int selected;

    public OverSpeedAdapter() {
        super(R.layout.item_over_speed);
    }

    /**
     * Left empty because the text and check image are bound in onBindViewHolder instead.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, String string) {

    }

    public int getSelect() {
        return selected;
    }

    public void setSelect(int select) {
        this.selected = select;
    }

    /**
     * Binds after the base class so the label and check state set here are what the row ends up
     * showing.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView textView = holder.getView(R.id.tv_item);
        textView.setText(getItem(position));
        ImageView imageView = holder.getView(R.id.iv_check);
        imageView.setImageResource(position == selected ? AppResources.drawable.dvr_select_sel : AppResources.drawable.dvr_select_def);
    }
}
