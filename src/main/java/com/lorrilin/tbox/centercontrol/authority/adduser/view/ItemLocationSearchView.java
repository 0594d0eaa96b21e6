/*
 * Binds one location search result to a list row. The name is built as a SpannableString with the
 * current keyword coloured, and the address is shown beside it. setKeyword must be called with the
 * search text before rows are bound, so the highlight matches what was searched. ViewHolder looks
 * up the two text views once per row.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.IItemLocationSearchView;

/**
 * One search result row: the place name, with the searched keyword marked, and its address.
 */
public class ItemLocationSearchView implements IItemLocationSearchView<ItemLocationSearchView.ViewHolder> {

    /**
     * The search text to highlight in each row. It may be null or empty.
     */
    public String keyword;

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_location_search;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, LocationSearchResultEntity item, ViewHolder holder) {
        // A null name becomes empty, so the span and indexOf calls always work on a string.
        String name = item.getName() == null ? "" : item.getName();
        SpannableString text = new SpannableString(name);
        // Only the first occurrence is coloured, and the match is case-sensitive. For example, the
        // name "Park Road Park" with the keyword "Park" gets characters 0 to 4 coloured. An empty
        // keyword, or one not found, leaves the name plain.
        int start = TextUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#3976FF")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameView.setText(text);
        holder.addressView.setText(item.getAddress());
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView nameView;
        public TextView addressView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
        }
    }
}
