/*
 * Binds TextItem rows with text, color, bold and selected state taken from each item, so the
 * selection lives in the items themselves rather than in the adapter.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import unnamed.R;
import unnamed.TextItem;

public class FlexTextAdapter extends BaseQuickAdapter<TextItem, BaseViewHolder> {

    public FlexTextAdapter(int layoutResId, @Nullable List<TextItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TextItem item) {
        holder.setText(R.id.tv_text, item.getText());

        holder.setTextColor(R.id.tv_text, item.getTextColor());


        ViewGroup rootView = holder.findView(R.id.cl_root);
        rootView.setSelected(item.isSelected());

        TextView tvText = holder.findView(R.id.tv_text);
        tvText.getPaint().setFakeBoldText(item.isBold());



    }

    /**
     * Clears the flag on every item without notifying the list, so callers must refresh it for the
     * change to show.
     */
    public void clearSelection() {
        for (TextItem item : getData()) {
            item.setSelected(false);
        }
    }

    /**
     * Flips one item and rebinds all rows; several items can be selected at the same time.
     */
    public void toggleItem(int position) {
        TextItem item = getData().get(position);
        item.setSelected(!item.isSelected());
        notifyDataSetChanged();
    }
}
