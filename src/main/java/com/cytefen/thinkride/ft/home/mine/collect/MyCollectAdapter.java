/*
 * Binds favourited products to list rows. Each row shows a cover, a name, a price and an original
 * price. Clicks on the row body open the item, and separate buttons share or delete it. Every
 * click goes through the one CollectItemListener that the owner sets, and clicks are dropped while
 * no listener is set.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.util.ImageLoader;
import com.cytefen.thinkride.R;

import java.util.ArrayList;

import unnamed.CollectItemListener;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollect, MyCollectViewHolder> {

    /**
     * Set through setOnCollectItemClickListener; the fragment sets it back to null on destroy.
     */
    public CollectItemListener collectListener;

    public MyCollectAdapter() {
        // Starts with an empty list; the owning fragment fills and edits it in place through
        // getData().
        super(R.layout.item_my_collect, new ArrayList<>());
    }

    @Override
    public void convert(@NonNull MyCollectViewHolder holder, MyCollect item) {
        ImageLoader.displayImage(holder.coverIV.getContext(), item.getCover(), holder.coverIV);
        holder.nameTV.setText(item.getName());
        holder.priceTV.setText("￥" + item.getPriceText());
        holder.originalPriceTV.setText("￥" + item.getOriginalPriceText());
        // An original price of zero or less blanks the field, so 0 shows nothing rather than
        // "￥0.00".
        if (item.getOriginalPrice() <= 0) {
            holder.originalPriceTV.setText("");
        }
        // The content area, name, cover, price and original price all open the item. Listeners are
        // set again on each bind, because recycled holders would otherwise keep the previous item.
        bindItemClick(holder.contentLL, item);
        bindItemClick(holder.nameTV, item);
        bindItemClick(holder.coverIV, item);
        bindItemClick(holder.priceTV, item);
        bindItemClick(holder.originalPriceTV, item);
        holder.shareTV.setOnClickListener(v -> onShareClick(item, v));
        holder.deleteTV.setOnClickListener(v -> onDeleteClick(item, v));
    }

    private void onShareClick(MyCollect collect, View v) {
        if (collectListener != null) {
            collectListener.onShare(collect);
        }
    }

    private void onDeleteClick(MyCollect collect, View v) {
        if (collectListener != null) {
            collectListener.onDelete(collect);
        }
    }

    /**
     * All open clicks end here and pass the bound item to onOpen.
     */
    private void onItemClick(MyCollect collect, View v) {
        if (collectListener != null) {
            collectListener.onOpen(collect);
        }
    }

    /**
     * 给 view 加上点击事件
     */
    public final void bindItemClick(View view, MyCollect item) {
        view.setOnClickListener(v -> onItemClick(item, v));
    }

    public void setOnCollectItemClickListener(CollectItemListener collectItemListener) {
        this.collectListener = collectItemListener;
    }

}
