/*
 * Binds order rows in a RecyclerView, using a single-product layout when an order has exactly one
 * product and a nested horizontal product list otherwise, then sets the status text, colour and
 * action buttons from the order status. Unpaid orders (status 1) drive a once-per-second
 * countdown: convert and the main-thread handler post messages whose what is the row position, and
 * each tick rewrites the pay button through updateItemCountdown. Button taps are forwarded to the
 * OrderActionListener, and cancelCountdowns drops every pending tick.
 */
package com.cytefen.thinkride.ft.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import unnamed.DateTimeUtils;
import unnamed.GlobalData;
import unnamed.OrderActionListener;
import unnamed.OrderItemHost;
import unnamed.OrderItem;
import unnamed.PriceFormatter;

public class OrderAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> implements OrderItemHost {

    private List<OrderItem> items;

    /**
     * Used to find the on-screen holder for a position during countdown ticks.
     */
    private RecyclerView recyclerView;
    private Context context;

    private OrderActionListener listener;


    /**
     * Message what is the adapter position. A tick reschedules itself one second later while the
     * order is present and unexpired, and refreshes the visible countdown either way; positions at
     * or beyond the item count are ignored, which ends their ticks once the list shrinks.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            if (position < getItemCount()) {
                OrderItem item = getItem(position);
                if (item.getOrder() != null && !item.getOrder().isExpire()) {
                    // Removing first keeps at most one pending tick per position, even when
                    // convert has also scheduled one.
                    removeMessages(position);
                    sendEmptyMessageDelayed(position, 1000);
                }

                // Remaining time is in milliseconds; integer division gives whole seconds, e.g.
                // 90500 ms shows 90 s.
                updateItemCountdown(position, item.getRemainingTime() / 1000);
            }
        }
    };


    public OrderAdapter(Context context, RecyclerView recyclerView, @LayoutRes int layoutResId, List<OrderItem> data, OrderActionListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.recyclerView = recyclerView;
        this.items = data;
        this.listener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderItem item) {
        // Links the item to this adapter only on its first bind.
        if (item.getItemHost() == null) {
            item.setItemHost(this);
        }

        OrderEntity orderEntity = item.getOrder();

        ConstraintLayout clContent = (ConstraintLayout) holder.findView(R.id.cl_content);
        ConstraintLayout clContentSingle = (ConstraintLayout) holder.findView(R.id.cl_content_single);

        RecyclerView rvOrderItem = (RecyclerView) holder.findView(R.id.rv_order_item);
        rvOrderItem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // Copying into a fresh list turns a null product list into an empty one, which then takes
        // the multi-product layout with no entries.
        List<OrderListProductBean> products = new ArrayList<>();
        if (orderEntity.getProducts() != null) {
            products.addAll(orderEntity.getProducts());
        }

        TextView tvStatus = null;

        // Exactly one product uses the single layout; zero or several use the nested list.
        if (products.size() == 1) {
            OrderListProductBean orderItem = products.get(0);

            clContent.setVisibility(View.GONE);
            clContentSingle.setVisibility(View.VISIBLE);

            ImageView ivGoodsCover = (ImageView) holder.findView(R.id.iv_goods_cover_single);
            Glide.with(context)
                    .load(orderItem.getCover())
                    .placeholder(R.drawable.img_layer_placeholder)
                    .error(R.drawable.img_layer_placeholder_fail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivGoodsCover);
            holder.setText(R.id.tv_goods_title_single, orderItem.getName());

            if (TextUtils.isEmpty(orderItem.getSkuName())) {
                holder.setText(R.id.tv_goods_param_single, "");
            } else {
                holder.setText(R.id.tv_goods_param_single, context.getString(R.string.specifications) + "："
                        + orderItem.getSkuName());
            }

            holder.setText(R.id.tv_goods_price_single, PriceFormatter.format((float) orderItem.getPrice()));
            holder.setText(R.id.tv_goods_count_single, "x" + orderEntity.getNum());

            TextView mTvGoodsPriceOriginSingle = (TextView) holder.findView(R.id.tv_goods_price_origin_single);
            // The strike-through flag is OR-ed in, keeping the view's other paint flags and
            // staying set when a recycled view is bound again.
            mTvGoodsPriceOriginSingle.setPaintFlags(mTvGoodsPriceOriginSingle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvGoodsPriceOriginSingle.setText(PriceFormatter.format((float) orderItem.getOriginalPrice()));
            // A non-positive original price blanks the struck-through text that was just set.
            if (orderItem.getOriginalPrice() <= 0) {
                mTvGoodsPriceOriginSingle.setText("");
            }

            tvStatus = (TextView) holder.findView(R.id.tv_order_status_single);
        } else {
            clContent.setVisibility(View.VISIBLE);
            clContentSingle.setVisibility(View.GONE);

            // A new child adapter is created on each bind; tapping any product opens the whole
            // order.
            OrderItemAdapter adapter = new OrderItemAdapter();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (listener != null) {
                        listener.onOrderClick(item);
                    }
                }
            });
            rvOrderItem.setAdapter(adapter);
            adapter.getData().addAll(products);

            // The multi-product layout shows the order's pay price, while the single layout shows
            // the product price.
            holder.setText(R.id.tv_goods_price, PriceFormatter.format(orderEntity.getPayPrice()));
            holder.setText(R.id.tv_goods_count, "x" + orderEntity.getNum());

            tvStatus = (TextView) holder.findView(R.id.tv_order_status);
        }

        // Create time is in seconds and is multiplied by 1000 for millisecond formatting.
        holder.setText(R.id.tv_time_create, DateTimeUtils.formatDateTime(orderEntity.getCreateTime() * 1000L));

        holder.findView(R.id.rl_order_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(item);
                }
            }
        });

        TextView mBtDeleteOrder = (TextView) holder.findView(R.id.bt_delete_order);
        TextView mBtViewLogistics = (TextView) holder.findView(R.id.bt_view_logistics);
        TextView mBtConfirmReceipt = (TextView) holder.findView(R.id.bt_confirm_receipt);
        TextView mBtHandle = (TextView) holder.findView(R.id.bt_handle);
        TextView btInvoice = (TextView) holder.findView(R.id.bt_invoice);

        // An unpaid but expired order is displayed as status 4, read as canceled, and its pending
        // tick is removed; an unexpired one shows the pay countdown and schedules its first tick.
        int orderStatus = orderEntity.getStatus();
        if (orderStatus == 1) {
            if (orderEntity.isExpire()) {
                orderStatus = 4;
                refreshHandler.removeMessages(getItemPosition(item));
            } else {
                long countdown = item.getRemainingTime();
                // The int cast applies to the millisecond value before division, so 90500 ms is
                // shown as 90 seconds.
                mBtHandle.setText(GlobalData.getAppContext().getString(R.string.payment) + " " + DateTimeUtils.formatMinutesAsTime((int) countdown / 1000));

                if (!orderEntity.isExpire()) {
                    int position = getItemPosition(item);
                    refreshHandler.removeMessages(position);
                    refreshHandler.sendEmptyMessageDelayed(position, 1000);
                }
            }
        }

        // Button visibility uses the possibly remapped status, so an expired unpaid order gets the
        // status-4 buttons.
        boolean showBtDeleteOrder = OrderEntity.checkSupportDelete(orderStatus);
        boolean showBtViewLogistics = OrderEntity.isSupportViewLogistics(orderEntity.getLogisticsText(), orderStatus);
        boolean showBtConfirmReceipt = OrderEntity.checkSupportConfirmReceipt(orderStatus);
        boolean showBtHandle = OrderEntity.checkSupportPay(orderStatus);

        int statusNameColor = getStatusColor(orderStatus);
        String statusName = getStatusText(orderStatus);

        tvStatus.setTextColor(statusNameColor);
        tvStatus.setText(statusName);

        mBtDeleteOrder.setVisibility(showBtDeleteOrder ? View.VISIBLE : View.GONE);
        mBtViewLogistics.setVisibility(showBtViewLogistics ? View.VISIBLE : View.GONE);
        mBtConfirmReceipt.setVisibility(showBtConfirmReceipt ? View.VISIBLE : View.GONE);
        mBtHandle.setVisibility(showBtHandle ? View.VISIBLE : View.GONE);

        // The invoice button is shown per the order flag, and its label switches between billed
        // and request text.
        boolean showBtInvoice = orderEntity.getIsShowInvoice();
        btInvoice.setVisibility(showBtInvoice ? View.VISIBLE : View.GONE);

        boolean billed = orderEntity.getIsInvoice();
        btInvoice.setText(billed ? GlobalData.getAppContext().getString(R.string.invoice_billed) : GlobalData.getAppContext().getString(R.string.invoice_title));

        // Listeners capture this bind's item and are replaced on every bind of a recycled holder.
        btInvoice.setOnClickListener(v -> onInvoiceClick(item, v));
        mBtDeleteOrder.setOnClickListener(v -> onDeleteOrder(item, v));
        mBtViewLogistics.setOnClickListener(v -> onViewLogistics(item, v));
        mBtConfirmReceipt.setOnClickListener(v -> onConfirmReceipt(item, v));
        mBtHandle.setOnClickListener(v -> onHandleClick(item, v));

    }


    private void onInvoiceClick(OrderItem item, View v) {
        if (listener != null) {
            listener.onInvoiceClick(item);
        }
    }

    private void onDeleteOrder(OrderItem item, View v) {
        if (listener != null) {
            listener.onDeleteOrderClick(item);
        }
    }

    private void onHandleClick(OrderItem item, View v) {
        if (listener != null) {
            listener.onPayClick(item);
        }
    }

    private void onViewLogistics(OrderItem item, View v) {
        if (listener != null) {
            listener.onViewLogisticsClick(item);
        }
    }

    private void onConfirmReceipt(OrderItem item, View v) {
        if (listener != null) {
            listener.onConfirmReceiptClick(item);
        }
    }

    /**
     * Red for unpaid (1), green for paid (2), near-black for every other status.
     */
    public final int getStatusColor(int status) {
        int statusNameColor;
        switch (status) {
            case 1:
                statusNameColor = Color.parseColor("#FF4444");
                break;
            case 2:
                statusNameColor = Color.parseColor("#3AA548");
                break;
            default:
                statusNameColor = Color.parseColor("#0C0C0C");
                break;
        }
        return statusNameColor;
    }

    /**
     * Status 3 and 4 both read as trade canceled; unknown codes, including 0, read as trade
     * closed.
     */
    public final String getStatusText(int status) {
        int orderStatusResId;
        switch (status) {
            case 1:
                orderStatusResId = R.string.status_wait_for_pay;
                break;
            case 2:
                orderStatusResId = R.string.status_pay_complete;
                break;
            case 3:
            case 4:
                orderStatusResId = R.string.trade_canceled;
                break;
            case 5:
                orderStatusResId = R.string.status_wait_for_receipt;
                break;
            case 6:
                orderStatusResId = R.string.trade_successful;
                break;
            default:
                orderStatusResId = R.string.trade_closed;
        }

        return GlobalData.getAppContext().getString(orderStatusResId);
    }


    /**
     * Looks up the status view of whichever layout, single-product or multi-product, is visible
     * on the row.
     */
    public void updateCountdown(BaseViewHolder holder, long secondsCountdown) {
        // Seconds are cast to int for formatting.
        String countdownTimeStr = context.getString(R.string.payment) + " " + DateTimeUtils.formatMinutesAsTime((int) secondsCountdown);
        TextView handleButton = holder.findView(R.id.bt_handle);
        View clContentSingle = holder.findView(R.id.cl_content_single);
        TextView statusText = holder.findView(clContentSingle != null && clContentSingle.getVisibility() == View.VISIBLE
                ? R.id.tv_order_status_single : R.id.tv_order_status);

        handleButton.setText(countdownTimeStr);

        // At zero or below, the pay button is hidden but keeps its space (INVISIBLE), and the
        // status switches to canceled in the default text colour.
        if (secondsCountdown <= 0) {
            handleButton.setVisibility(View.INVISIBLE);

            statusText.setTextColor(ContextCompat.getColor(GlobalData.getAppContext(), R.color.textColor));
            statusText.setText(R.string.trade_canceled);
        }
    }

    public void updateItemCountdown(int position, long secondsCountdown) {
        // Only rows currently laid out have a holder; off-screen positions are skipped and get
        // their countdown on their next bind.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && holder instanceof BaseViewHolder) {
            updateCountdown((BaseViewHolder) holder, secondsCountdown);
        }
    }

    /**
     * Sets the first order with a matching number to status 6 (trade successful) and redraws the
     * whole list; an unknown number changes nothing, and orderNo must be non-null because equals
     * is called on it.
     */
    public void markOrderSuccessful(String orderNo) {
        List<OrderItem> data = getData();

        for (OrderItem d : data) {
            if (orderNo.equals(d.getOrder().getOrderNo())) {
                d.getOrder().setStatus(6);
                notifyDataSetChanged();
                break;
            }
        }
    }


    public void cancelCountdowns() {
        // A null token removes every pending tick for all positions at once.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }
}
