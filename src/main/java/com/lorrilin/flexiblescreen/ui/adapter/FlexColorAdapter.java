/*
 * Shows a palette of color ints with a single selection, tracked by selectedPosition (-1 for none)
 * and marked by an overlay view. selectColor and clearSelection rebind all rows, so only the row
 * whose position matches shows the marker.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.R;

public class FlexColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedPosition = -1;

    public FlexColorAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.iv_color, item);

        final int position = holder.getAdapterPosition();
        if (selectedPosition == position) {
            holder.setVisible(R.id.iv_color_select, true);
        } else {
            holder.setVisible(R.id.iv_color_select, false);
        }

    }

    @ColorInt
    public int getSelectedColor() {
        // Returns 0, which as a color int is fully transparent, when nothing is selected.
        if (selectedPosition == -1) {
            return 0;
        } else {
            return getData().get(selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @ColorInt
    public int selectColor(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        return getData().get(position);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
