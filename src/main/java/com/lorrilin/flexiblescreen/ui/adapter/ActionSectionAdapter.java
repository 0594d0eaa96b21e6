/*
 * Shows SignalSection entries as a sectioned list. Header entries use headerRes and are bound by
 * convertHeader, while ordinary entries use layoutResId and are bound by convert. Clicks on
 * ordinary rows go to the listener given at construction.
 */
package com.lorrilin.flexiblescreen.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.lorrilin.flexiblescreen.entity.SignalSection;

import java.util.List;

import unnamed.R;

public class ActionSectionAdapter extends BaseSectionQuickAdapter<SignalSection, BaseViewHolder> {

    /**
     * May be null, in which case clicks are ignored.
     */
    public OnItemClickListener<SignalSection> itemClickListener;

    public ActionSectionAdapter(@LayoutRes int layoutResId,
                                @LayoutRes int headerRes,
                                @Nullable List<SignalSection> data,
                                OnItemClickListener<SignalSection> itemClickListener) {
        super(layoutResId, headerRes, data);
        this.itemClickListener = itemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull SignalSection item) {
        holder.setText(R.id.tv_name, item.getText());
        // The listener is set again on every bind, so a reused row reports the item it currently
        // shows. The position argument is always -1, so receivers must identify the row by the
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, -1);
                }
            }
        });
    }

    @Override
    public void convertHeader(@NonNull BaseViewHolder lastHelper, @NonNull SignalSection item) {
        lastHelper.setText(R.id.tv_header, item.getText());
    }

    /**
     * Delegates unchanged to the base class, which decides between the header and item view types.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
