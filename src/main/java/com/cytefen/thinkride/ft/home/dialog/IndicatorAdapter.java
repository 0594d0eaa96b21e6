/*
 * Keeps one selected index for a row of indicator items and shows one of two images per row
 * depending on whether that row is selected; the data items themselves are never read.
 */
package com.cytefen.thinkride.ft.home.dialog;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytefen.thinkride.R;

public class IndicatorAdapter extends BaseQuickAdapter<Object, IndicatorViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public IndicatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull IndicatorViewHolder helper, Object item) {

    }

    public void setSelectedPosition(int positionSelect){
        selectedPosition = positionSelect;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        holder.setGone(R.id.iv_current, !isSelected(position));
        holder.setGone(R.id.iv_common, isSelected(position));
    }

    public final boolean isSelected(int position){
        return position == selectedPosition;
    }
}
