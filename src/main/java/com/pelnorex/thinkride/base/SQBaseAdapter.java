/*
 * Adapts BaseQuickAdapter to a single ItemViewDelegate, which supplies the row layout, builds the
 * view holder and binds each item. No view types are distinguished, so every row uses the
 * delegate's one layout.
 */
package com.pelnorex.thinkride.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import unnamed.ItemViewDelegate;

/**
 * A list adapter whose rows are all drawn by one item view delegate.
 */
public class SQBaseAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    private final ItemViewDelegate<T, V> itemDelegate;

    public SQBaseAdapter(ItemViewDelegate<T, V> itemDelegate) {
        // The base adapter is given the same layout id that onCreateDefViewHolder inflates.
        super(itemDelegate.getLayoutId());
        this.itemDelegate = itemDelegate;
    }

    public ItemViewDelegate<T, V> getItemDelegate() {
        return itemDelegate;
    }

    @NonNull
    @Override
    protected V onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for correct layout params without attaching; RecyclerView
        // attaches the row itself.
        return itemDelegate.getViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemDelegate.getLayoutId(), parent, false));
    }

    @Override
    protected void convert(@NonNull V holder, T item) {
        // The row's own context is passed, so the delegate can reach resources without holding an
        // activity.
        itemDelegate.setData(holder.itemView.getContext(), item, holder);
    }
}
