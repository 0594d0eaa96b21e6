/*
 * Shows a finished purchase from the extras set by launch; nothing is fetched, and the title is
 * fixed.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;

import unnamed.PriceFormatter;

/**
 * The result of a purchase or of opening the navigation trial: the goods type, the goods name
 * and the amount paid (none for a trial).
 */
public class PayResultActivity extends BaseProActivity {

    public static final String EXTRA_GOODS_TYPE = "goods_type";
    public static final String EXTRA_GOODS_NAME = "goods_name";
    public static final String EXTRA_PRICE = "price";

    /**
     * The price is a float extra, read back with getFloatExtra.
     */
    public static void launch(Context context, int goodsType, String goodsName, float price) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(EXTRA_GOODS_TYPE, goodsType);
        intent.putExtra(EXTRA_GOODS_NAME, goodsName);
        intent.putExtra(EXTRA_PRICE, price);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.pay_result_title);
        TextView nameText = findViewById(R.id.tv_goods_title);
        TextView priceText = findViewById(R.id.tv_goods_price);
        String name = getIntent().getStringExtra(EXTRA_GOODS_NAME);
        // A missing or empty name shows the motorcycle navigation name instead.
        nameText.setText(TextUtils.isEmpty(name) ? getString(R.string.motorcycle_navi) : name);
        float price = getIntent().getFloatExtra(EXTRA_PRICE, 0f);
        // A price of 0 or less, including a missing extra, leaves the amount blank, which is how a
        // trial appears. Example: 0f gives an empty string, and 12.5f gives PriceFormatter's text
        // for 12.5.
        priceText.setText(price > 0 ? PriceFormatter.format(price) : "");
    }
}
