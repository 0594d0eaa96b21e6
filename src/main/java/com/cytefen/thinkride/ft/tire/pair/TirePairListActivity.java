package com.cytefen.thinkride.ft.tire.pair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.cytefen.thinkride.R;

import unnamed.TireConfigManager;

/**
 * Tire sensor pairing: shows the sensor paired to the front and to the rear wheel of the unit mac.
 */
public class TirePairListActivity extends BaseActivity<TirePairPresenter> {

    public String mac;
    public int dataSource;

    public static void start(Context context, String mac, int dataSource) {
        Intent intent = new Intent(context, TirePairListActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("data_source", dataSource);
        context.startActivity(intent);
    }

    @Override
    public TirePairPresenter setPresenter() {
        return new TirePairPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_pair_list);
        mac = getIntent().getStringExtra("mac");
        dataSource = getIntent().getIntExtra("data_source", 1);
        showPaired((TextView) findViewById(R.id.tv_tire_pair_front), TireConfigManager.getFrontMac());
        showPaired((TextView) findViewById(R.id.tv_tire_pair_rear), TireConfigManager.getRearMac());
    }

    public final void showPaired(TextView view, String sensor) {
        view.setText(TextUtils.isEmpty(sensor) ? getString(R.string.tire_not_paired) : sensor);
    }
}
