/*
 * Binds each product to an adapter_order_product_item row, loading the cover image with Glide and
 * setting the name.
 */
package com.cytefen.thinkride.ft.order;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;
import org.jetbrains.annotations.NotNull;

/**
 * The products of an order with several products, side by side in its row: cover and name.
 */
public class OrderItemAdapter extends BaseQuickAdapter<OrderListProductBean, BaseViewHolder> {

    public OrderItemAdapter() {
        super(R.layout.adapter_order_product_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderListProductBean product) {
        ImageView cover = holder.getView(R.id.iv_goods_cover);
        // Glide shows the placeholder while loading and the fail image if the load fails, and
        // crops the cover to fill the view; the load is tied to the adapter's context.
        Glide.with(getContext())
                .load(product.getCover())
                .placeholder(R.drawable.img_layer_placeholder)
                .error(R.drawable.img_layer_placeholder_fail)
                .centerCrop()
                .into(cover);
        holder.setText(R.id.tv_goods_title, product.getName());
    }
}
