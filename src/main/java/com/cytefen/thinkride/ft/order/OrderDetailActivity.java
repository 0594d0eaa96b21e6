/*
 * Shows the order number from the launching intent at once, then requests the order detail and
 * fills in the price and time when the reply arrives. The request runs on an IO scheduler and its
 * result returns on the main thread, where showDetail or the error handler updates the views.
 */
package com.cytefen.thinkride.ft.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClientHolder;
import unnamed.AppContext;
import unnamed.DateTimeUtils;
import unnamed.ErrorHandler;
import unnamed.PriceFormatter;
import unnamed.RxSchedulers;

/**
 * One order of the order list: its number, price and creation time, read from the
 * server's order detail (api/goods_parts/order/detail).
 */
public class OrderDetailActivity extends BaseProActivity {

    public static final String EXTRA_ORDER_NO = "order_no";

    public TextView orderNoText;
    public TextView priceText;
    public TextView timeText;

    public static void launch(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.order_detail_title);
        orderNoText = findViewById(R.id.tv_order_no);
        priceText = findViewById(R.id.tv_goods_price);
        timeText = findViewById(R.id.tv_time_create);
        // Shown before the request, so it stays visible even if the request fails.
        String orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        orderNoText.setText(orderNo);
        ApiClientHolder.getInstance().getDefaultApi().getOrderDetail(AppContext.getToken3(), orderNo)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDetail, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        // On failure only a toast appears; price and time keep the layout's text.
                        showErrorToast(R.string.network_fail_notice);
                    }
                });
    }

    public void showDetail(JsonObject reply) {
        JsonElement data = reply.get("data");
        // A reply that arrives while the page is closing is dropped, as is one whose data is
        // missing or not an object.
        if (isFinishing() || data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject order = data.getAsJsonObject();
        // Each field is filled only when its key is present.
        if (order.has("pay_price")) {
            priceText.setText(PriceFormatter.format(order.get("pay_price").getAsFloat()));
        }
        if (order.has("create_time")) {
            // Seconds on the server.
            timeText.setText(DateTimeUtils.formatDateTime(order.get("create_time").getAsLong() * 1000L));
        }
    }
}
