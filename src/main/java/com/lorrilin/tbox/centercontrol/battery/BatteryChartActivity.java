/*
 * Loads one month of battery readings for the vehicle selected in the T-Box settings and hands
 * them to BatteryChartView. initView opens on the current time and loads it. onMonthSelect fetches
 * the months the server has, lets the user pick one, parses it with BatteryChartView.monthFormat
 * and takes the same load path. loadMonth sends the Bluetooth token and the current device UUID,
 * handles the answer on the main thread, and turns each of the three reading strings into a high
 * and low series with toBean. Both requests are bound to the screen's lifecycle through
 * bindAutoDispose, and their errors are ignored.
 */
package com.lorrilin.tbox.centercontrol.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.battery.view.BatteryChartView;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartBean;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartEntity;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartItemEntity;
import com.lorrilin.tbox.component.TBoxComponent;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.PageBaseView;

/**
 * The battery chart screen the T-Box settings open ("battery dynamics"): BatteryChartView owns
 * the layout (month label and the charts) and draws the beans handed to its setters; the screen
 * opens on the current month and loads the selected vehicle's readings of that month.
 */
public class BatteryChartActivity extends BaseProActivity<IBasePresenter> implements BatteryChartView.Listener {

    /**
     * Created in getPageBaseView. initView uses it, so getPageBaseView must have run first.
     */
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
        // The raw current time in milliseconds is sent as the month, without rounding down to the
        // month's start.
        long month = System.currentTimeMillis();
        chartView.setSelectMonth(month);
        loadMonth(month);
    }

    /** The month label: the months the cloud has readings for, to pick one to show. */
    @Override
    public void onMonthSelect() {
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestGetBatteryChartTime(BleConnectionManager.getInstance().getToken(),
                        TBoxComponent.getCenterControlAction().getCurrentUUID())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<List<String>>>() {
                    @Override
                    public void onResponse(BaseBean<List<String>> result) {
                        List<String> months = result.getData();
                        // A failed answer or a missing list shows no dialog.
                        if (!result.isSuccess() || months == null) {
                            return;
                        }
                        new androidx.appcompat.app.AlertDialog.Builder(BatteryChartActivity.this)
                                .setItems(months.toArray(new String[0]), (dialog, which) -> {
                                    try {
                                        // The chosen text is parsed back to milliseconds. If
                                        // parsing fails, the selection and the charts stay as they
                                        // were.
                                        long month = BatteryChartView.monthFormat.parse(months.get(which)).getTime();
                                        chartView.setSelectMonth(month);
                                        loadMonth(month);
                                    } catch (java.text.ParseException e) {
                                        e.printStackTrace();
                                    }
                                })
                                .show();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                    }
                });
    }

    /** The month's readings of the vehicle selected in the T-Box settings; a failed load leaves the charts empty. */
    public void loadMonth(long month) {
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestGetBatteryChart(BleConnectionManager.getInstance().getToken(),
                        TBoxComponent.getCenterControlAction().getCurrentUUID(), month)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<BatteryChartEntity>>() {
                    @Override
                    public void onResponse(BaseBean<BatteryChartEntity> result) {
                        BatteryChartEntity data = result.getData();
                        if (!result.isSuccess() || data == null) {
                            return;
                        }
                        // Both voltage charts use TYPE_VOLTAGE. The temperature chart is fed from
                        // the heat reading.
                        chartView.setPowerBatteryVoltage(toBean(data.getBatteryVoltage(), BatteryChartBean.TYPE_VOLTAGE));
                        chartView.setPowerBatteryTemperature(toBean(data.getBatteryHeat(), BatteryChartBean.TYPE_TEMPERATURE));
                        chartView.setInsideBatteryVoltage(toBean(data.getInsideVoltage(), BatteryChartBean.TYPE_VOLTAGE));
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                    }
                });
    }

    /** A reading's string form (a list of days with their max and min) as the chart's high and low series. */
    public static BatteryChartBean toBean(String reading, int type) {
        // A null reading gives three empty lists. Otherwise, item i becomes point x = i in both
        // series, with its max in high and its min in low, and its date at days[i]. For example,
        // two items give x values 0 and 1, and days maps those indices back to their labels.
        List<BatteryChartItemEntity> items = reading == null ? null
                : new Gson().<List<BatteryChartItemEntity>>fromJson(reading, new TypeToken<List<BatteryChartItemEntity>>() { }.getType());
        ArrayList<Entry> high = new ArrayList<>();
        ArrayList<Entry> low = new ArrayList<>();
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            high.add(new Entry(i, items.get(i).getMax()));
            low.add(new Entry(i, items.get(i).getMin()));
            days.add(items.get(i).getDate());
        }
        return new BatteryChartBean(high, low, days, type);
    }
}
