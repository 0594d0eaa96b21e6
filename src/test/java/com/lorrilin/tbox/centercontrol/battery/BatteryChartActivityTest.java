package com.lorrilin.tbox.centercontrol.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LineChartData;

/** J48: the battery chart screen draws a bean's high and low series with its day and unit labels. */
@RunWith(RobolectricTestRunner.class)
public class BatteryChartActivityTest {

    @Test
    public void temperatureChartShowsHighAndLowWithDayAndCelsiusLabels() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        BatteryChartActivity.start(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        BatteryChartActivity activity = Robolectric.buildActivity(BatteryChartActivity.class, started).setup().get();

        ArrayList<Entry> high = new ArrayList<>(List.of(new Entry(0, 31f), new Entry(1, 33f)));
        ArrayList<Entry> low = new ArrayList<>(List.of(new Entry(0, 20f), new Entry(1, 22f)));
        ArrayList<String> days = new ArrayList<>(List.of("2024-05-16", "2024-05-17"));
        activity.chartView.setPowerBatteryTemperature(new BatteryChartBean(high, low, days, BatteryChartBean.TYPE_TEMPERATURE));

        LineChartData data = (LineChartData) activity.chartView.powerBatteryTemperatureChart.getData();
        assertEquals(2, data.getDataSetCount());
        assertEquals(33f, ((LineDataSet) data.getDataSetByIndex(0)).getYMax(), 0f);
        assertEquals(20f, ((LineDataSet) data.getDataSetByIndex(1)).getYMin(), 0f);
        assertEquals("05/17", activity.chartView.powerBatteryTemperatureChart.getXAxis().getValueFormatter().getFormattedValue(1f));
        assertEquals("25.0℃", activity.chartView.powerBatteryTemperatureChart.getAxisLeft().getValueFormatter().getFormattedValue(25f));
    }
}
