/*
 * Puts one month of battery readings, as three JSON arrays of daily highs and lows, into the host
 * server's record for the vehicle. It then checks what the chart page draws, first for the current
 * month and then for a month picked from the dialog. The assertions show that the first array
 * feeds the voltage chart and the third feeds the temperature chart. In each chart, data set 0 is
 * the high series and data set 1 is the low series.
 */
package com.lorrilin.tbox.centercontrol.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opened from the T-Box settings, the battery chart loads the selected vehicle's readings of
 * this month from the cloud and draws each chart's high and low series with day and unit labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryChartActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void thisMonthsReadingsAreLoadedAndDrawn() throws Exception {
        // Formatting with Locale.US keeps the "yyyy-MM" key in ASCII digits, so it matches the
        // month the page selects by default.
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        host.server.tbox.vehicle(TBoxTestHost.UUID).battery.put(month, new String[] {
                "[{\"date\":\"" + month + "-16\",\"max\":54.2,\"min\":50.1},{\"date\":\"" + month + "-17\",\"max\":53.8,\"min\":49.6}]",
                "[{\"date\":\"" + month + "-16\",\"max\":12.6,\"min\":12.1}]",
                "[{\"date\":\"" + month + "-16\",\"max\":31,\"min\":20},{\"date\":\"" + month + "-17\",\"max\":33,\"min\":22}]"});

        // A plain activity stands in as the caller. The intent that start launches is captured and
        // used to build the chart page, so anything start puts into that intent reaches it.
        Activity settings = Robolectric.setupActivity(Activity.class);
        BatteryChartActivity.start(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        BatteryChartActivity activity = Robolectric.buildActivity(BatteryChartActivity.class, started).setup().get();
        assertEquals(month, ((TextView) activity.findViewById(R.id.tv_select_month)).getText().toString());
        LineChart voltage = activity.chartView.powerBatteryVoltageChart;
        LineChart temperature = activity.chartView.powerBatteryTemperatureChart;
        TBoxTestHost.waitFor(() -> temperature.getData() != null && voltage.getData() != null);

        LineData volts = (LineData) voltage.getData();
        // The highs are 54.2 and 53.8, so the high series peaks at 54.2. The lows are 50.1 and
        // 49.6, so the low series bottoms at 49.6.
        assertEquals(54.2f, ((LineDataSet) volts.getDataSetByIndex(0)).getYMax(), 0.001f);
        assertEquals(49.6f, ((LineDataSet) volts.getDataSetByIndex(1)).getYMin(), 0.001f);
        LineData heat = (LineData) temperature.getData();
        assertEquals(33f, ((LineDataSet) heat.getDataSetByIndex(0)).getYMax(), 0f);
        assertEquals(20f, ((LineDataSet) heat.getDataSetByIndex(1)).getYMin(), 0f);
        // X value 1 is the second entry, day 17. The label is "MM/17", and substring(5) drops the
        // "yyyy-" prefix.
        assertEquals(month.substring(5) + "/17", temperature.getXAxis().getValueFormatter().getFormattedValue(1f));
        // The left axis shows one decimal place plus the ℃ unit, so 25 becomes "25.0℃".
        assertEquals("25.0℃", temperature.getAxisLeft().getValueFormatter().getFormattedValue(25f));
    }

    @Test
    public void anotherMonthIsPickedFromTheMonthsTheCloudHas() throws Exception {
        // Only the temperature array has data here; the voltage and second arrays are empty.
        host.server.tbox.vehicle(TBoxTestHost.UUID).battery.put("2024-04", new String[] {
                "[]", "[]", "[{\"date\":\"2024-04-02\",\"max\":28,\"min\":15}]"});

        // The page is built without the start intent, and it still loads.
        BatteryChartActivity activity = Robolectric.buildActivity(BatteryChartActivity.class).setup().get();
        TextView month = activity.findViewById(R.id.tv_select_month);
        month.performClick();
        // The month list appears only after the months come back from the server, so the test
        // waits for the dialog.
        TBoxTestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog months = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2024-04", months.getListView().getAdapter().getItem(0));
        shadowOf(months.getListView()).performItemClick(0);

        assertEquals("2024-04", month.getText().toString());
        LineChart temperature = activity.chartView.powerBatteryTemperatureChart;
        TBoxTestHost.waitFor(() -> temperature.getData() != null);
        // The only temperature high in that month is 28.
        assertEquals(28f, ((LineDataSet) ((LineData) temperature.getData()).getDataSetByIndex(0)).getYMax(), 0f);
    }
}
