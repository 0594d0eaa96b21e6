/*
 * Receives the order through launch's extras and reads only the price, order number and pay type
 * from them. A tap on the pay button sends continuePay through the presenter. The public callbacks
 * onOrderCreated and onPayCompleted take the outcome.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import unnamed.PayPresenter;
import unnamed.PriceFormatter;

/**
 * The cashier of an unpaid order: the amount and the order number, and a pay button that asks the
 * server to pay the order (PayPresenter.continuePay). No payment app is built in, so a reply
 * without payment data, or a failed request, leaves the order unpaid.
 */
public class PayCashierActivity extends BaseProActivity<PayPresenter> {

    /**
     * These are the keys of launch's extras; PayResultActivity uses the same strings for goods
     * type, name and price.
     */
    public static final String EXTRA_PAY_TYPE = "pay_type";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_GOODS_TYPE = "goods_type";
    public static final String EXTRA_ORDER_NO = "order_no";
    public static final String EXTRA_CREATE_TIME = "create_time";
    public static final String EXTRA_GOODS_NAME = "goods_name";

    public TextView priceText;
    public TextView orderNoText;
    public View payButton;

    /**
     * Every value travels as an extra that keeps its type: the price is a float and the creation
     * time a long, so readers must use getFloatExtra and getLongExtra.
     */
    public static void launch(Context context, int payType, float price, int goodsType, String orderNo, long createTime, String goodsName) {
        Intent intent = new Intent(context, PayCashierActivity.class);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_GOODS_TYPE, goodsType);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_CREATE_TIME, createTime);
        intent.putExtra(EXTRA_GOODS_NAME, goodsName);
        context.startActivity(intent);
    }

    @Override
    public PayPresenter setPresenter() {
        return new PayPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_cashier;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.payment);
        priceText = findViewById(R.id.tv_goods_price);
        orderNoText = findViewById(R.id.tv_order_no);
        payButton = findViewById(R.id.bt_handle);
        // A missing price extra is shown as a formatted 0.
        priceText.setText(PriceFormatter.format(getIntent().getFloatExtra(EXTRA_PRICE, 0f)));
        orderNoText.setText(getIntent().getStringExtra(EXTRA_ORDER_NO));
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // Pay type and order number are read from the intent again on each tap; a missing pay
            // type sends 0.
            mPresenter.continuePay(getIntent().getIntExtra(EXTRA_PAY_TYPE, 0), getIntent().getStringExtra(EXTRA_ORDER_NO));
        }
    }

    /**
     * The payment data for the order (null when the request failed). No payment app is built in
     * to hand it to, so the order stays unpaid either way.
     */
    public void onOrderCreated(String payInfo) {
        // Every outcome ends in the same error toast and the page stays open, so pay can be tapped
        // again.
        showErrorToast(R.string.pay_unavailable);
    }

    public void onPayCompleted() {
        finish();
    }
}
