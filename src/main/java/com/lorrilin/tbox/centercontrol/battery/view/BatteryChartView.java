/*
 * Builds the battery history screen. initView finds a month label and three line charts and gives
 * each chart the same styling, and taps on the month label are passed to the listener's
 * onMonthSelect. Data then arrives through the IBatteryChartView setters. setSelectMonth shows an
 * epoch-millisecond time as year-month, and the chart setters install the bean's axis formatters
 * before bindChartData draws a high series and a low series. bindChartData updates the chart's
 * existing data sets when there are any and otherwise creates them with createDataSet.
 */
package com.lorrilin.tbox.centercontrol.battery.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.battery.ChartMarkerView;
import com.lorrilin.tbox.centercontrol.battery.IBatteryChartView;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.BaseFragmentView;
import unnamed.ViewListener;

public class BatteryChartView extends BaseFragmentView<BatteryChartView.Listener> implements IBatteryChartView {
    /**
     * Static, so every instance shares one formatter; the pattern gives a four-digit year, a dash
     * and a two-digit month in the device's default time zone.
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public TextView selectMonthView;
    public LineChart powerBatteryVoltageChart;
    public LineChart powerBatteryTemperatureChart;
    public LineChart insideBatteryVoltageChart;

    public BatteryChartView(BaseProActivity activity, Listener optionLayouts) {
        super(activity, optionLayouts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_chart;
    }

    /**
     * 创建数据集
     */
    public final LineDataSet createDataSet(ArrayList<Entry> entries, String label, final LineChart chart, int color) {
        // The line and its dots use the given colour, values are printed at size 9, and fill is
        // off; the fill formatter reads the chart's left-axis minimum at draw time, so any fill
        // would drop to the axis floor rather than to zero.
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawValues(true);
        dataSet.setDrawIcons(false);
        dataSet.setDrawCircles(true);
        dataSet.setColor(color);
        // The highlight colour is fixed for every series, and the horizontal highlight line is
        // hidden so a touched point shows only the vertical line.
        dataSet.setHighLightColor(-16711698);
        dataSet.setCircleColor(color);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9);
        dataSet.setDrawFilled(false);
        dataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        return dataSet;
    }

    public final void bindChartData(LineChart chart, BatteryChartBean batteryChartBean) {
        // An existing data set at index 0 is treated as the high series and index 1 as the low
        // series, the order the else branch adds them in; each set, then the LineData, then the
        // chart is notified so the chart recomputes its value ranges.
        if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set1.setValues(batteryChartBean.getHigh());
            LineDataSet set2 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(1);
            set2.setValues(batteryChartBean.getLow());
            set1.notifyDataSetChanged();
            set2.notifyDataSetChanged();

            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // On first bind, high and low get different colours, and high is added first so later
            // updates find it by index 0.
            LineDataSet set1 = createDataSet(batteryChartBean.getHigh(), "DataSet 1", chart, -47264);
            LineDataSet set2 = createDataSet(batteryChartBean.getLow(), "DataSet 2", chart, -13405441);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            chart.setData(new LineData(dataSets));
        }
        // A new marker is built from the current bean on every bind, so touch popups read the
        // latest data rather than the data from the first bind.
        MarkerView markerView = new ChartMarkerView(topBar, R.layout.view_chart_marker, batteryChartBean);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        // Limit lines are cleared on the left axis, and the 1200 ms horizontal animation replays
        // on every bind.
        chart.getAxisLeft().removeAllLimitLines();
        chart.animateX(1200);
    }

    /**
     * Runs once per chart from initView: white background, with no description, legend or border,
     * and 10 extra bottom offset to make room for the x labels; touch stays on so taps can
     * highlight points and show the marker, while drag and the scale flags are off.
     */
    public final void styleChart(LineChart chart) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(10);

        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(true);

        // The x axis sits at the bottom and shows only grey labels; the right axis is disabled, so
        // the left axis alone carries y labels.
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#B5B6BB"));

        YAxis leftYAxis = chart.getAxisLeft();
        chart.getAxisRight().setEnabled(false);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawLabels(true);
        leftYAxis.setTextColor(Color.parseColor("#B5B6BB"));
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        selectMonthView = findView(R.id.tv_select_month);
        powerBatteryVoltageChart = findView(R.id.lc_power_battery_voltage);
        powerBatteryTemperatureChart = findView(R.id.lc_power_battery_temperature);
        insideBatteryVoltageChart = findView(R.id.lc_inside_battery_voltage);

        // Registers this view as the click handler, so onClick below receives the month-label
        // taps.
        selectMonthView.setOnClickListener(this);

        styleChart(powerBatteryVoltageChart);
        styleChart(powerBatteryTemperatureChart);
        styleChart(insideBatteryVoltageChart);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares view ids after the base handling so that only the month label reaches the
        // listener.
        if (v.getId() == selectMonthView.getId()) {
            listener.onMonthSelect();
        }
    }

    @Override
    public void setSelectMonth(long selectMonth) {
        selectMonthView.setText(monthFormat.format(new Date(selectMonth)));
    }

    @Override
    public void setPowerBatteryVoltage(BatteryChartBean batteryChartBean) {
        // The formatters are set before binding, so the animated redraw already uses the bean's
        // labels.
        powerBatteryVoltageChart.getXAxis().setValueFormatter(batteryChartBean.getValueFormatterForX());
        powerBatteryVoltageChart.getAxisLeft().setValueFormatter(batteryChartBean.getValueFormatterForY());
        bindChartData(powerBatteryVoltageChart, batteryChartBean);
    }

    @Override
    public void setPowerBatteryTemperature(BatteryChartBean batteryChartBean) {
        // Follows the same order as the voltage chart: formatters first, then the data.
        powerBatteryTemperatureChart.getXAxis().setValueFormatter(batteryChartBean.getValueFormatterForX());
        powerBatteryTemperatureChart.getAxisLeft().setValueFormatter(batteryChartBean.getValueFormatterForY());
        bindChartData(powerBatteryTemperatureChart, batteryChartBean);
    }

    @Override
    public void setInsideBatteryVoltage(BatteryChartBean batteryChartBean) {

    }

    /**
     * Implemented by the host; onMonthSelect is the only callback this view makes of its own.
     */
    public interface Listener extends ViewListener {
        void onMonthSelect();
    }
}
