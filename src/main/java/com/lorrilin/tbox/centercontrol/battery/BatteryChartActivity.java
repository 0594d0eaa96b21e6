package com.lorrilin.tbox.centercontrol.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.battery.view.BatteryChartView;
import com.pelnorex.thinkride.base.BaseProActivity;

import unnamed.PageBaseView;

/**
 * The battery chart screen the T-Box settings open ("battery dynamics"): BatteryChartView owns
 * the layout (month label and the charts) and draws the beans handed to its setters; the screen
 * opens on the current month.
 */
public class BatteryChartActivity extends BaseProActivity implements BatteryChartView.Listener {

    public BatteryChartView chartView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BatteryChartActivity.class));
    }

    @Override
    public PageBaseView getPageBaseView() {
        chartView = new BatteryChartView(this, this);
        return chartView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.battery_dynamics);
        chartView.setSelectMonth(System.currentTimeMillis());
    }

    @Override
    public void onMonthSelect() {
    }
}
