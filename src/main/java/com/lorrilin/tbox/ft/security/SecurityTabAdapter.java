/*
 * Renders tab labels and gives the tab at index select the selected background with white text,
 * and every other tab the plain look. setNewInstance resets the selection to the first tab
 * whenever the list is replaced.
 */
package com.lorrilin.tbox.ft.security;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;

import java.util.List;

import unnamed.ResourceIds;

public class SecurityTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int select = 0;

    public SecurityTabAdapter() {
        super(R.layout.item_warn_tab);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        TextView textView = baseViewHolder.getView(R.id.tv_tab);
        textView.setText(s);
        // The position is found by matching the label, so duplicate labels all get the first
        // copy's index. They are highlighted together, or none is highlighted when select points
        // at a later copy.
        int position = getData().indexOf(s);
        if (select == position) {
            textView.setBackgroundResource(R.drawable.bg_item_warn_tab_selected);
            textView.setTextColor(ContextCompat.getColor(getContext(), ResourceIds.Color2.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_item_warn_tab);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.association_text_color_un));
        }
    }

    @Override
    public void setNewInstance(@Nullable List<String> list) {
        select = 0;
        super.setNewInstance(list);
    }

    public int getSelect() {
        return select;
    }

    /**
     * Only stores the index and redraws nothing, so tabs keep their old styling until they are
     * rebound.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
