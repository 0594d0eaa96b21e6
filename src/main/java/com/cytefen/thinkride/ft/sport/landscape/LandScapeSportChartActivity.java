/*
 * Shows one ride's speed or altitude curve as a full-screen line chart, with a header of summary
 * figures. The data comes from sticky EventBus events: registering in onCreate delivers any
 * pending RideChartData or AltitudeChartData at once on the same thread, so the handlers fill
 * entries, record, pointList and both mode flags before findViews, setupChart and updateStatusText
 * read them. The caller must post one of these events before launching, since launch passes no
 * extras. A finishing screen removes both sticky events.
 */
package com.cytefen.thinkride.ft.sport.landscape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.widget.CustomMPLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AltitudeChartData;
import unnamed.NumberFormatUtil;
import unnamed.RideChartData;
import unnamed.RidePoint;
import unnamed.RideXAxisFormatter;
import unnamed.ThemeColors;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LandScapeSportChartActivity extends BaseActivity {

    public QMUITopBarLayout topBar;
    public LineChart chart;

    public CustomMPLineChartMarkerView markerView;

    /**
     * These stay null until a sticky event handler runs; setupChart and updateStatusText
     * dereference them, so an event must already have been delivered during registration.
     */
    public ArrayList<Entry> entries = null;
    public RideRecordEntity record = null;
    public List<RidePoint> pointList = null;

    public TextView titleText, averageText, maxText, riseText;
    /**
     * Each handler sets both flags to the same value: isSpeedMode picks the header texts, and
     * isSpeedChart picks the marker unit and whether the average line is drawn.
     */
    public boolean isSpeedMode;
    public boolean isSpeedChart = true;

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    /**
     * Starts the screen with an empty Intent, so the chart data must already be posted as a sticky
     * event.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, LandScapeSportChartActivity.class));
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_sport);
        // EventBus throws if a subscriber registers twice, so registration happens only when
        // needed; this is also where pending sticky events are delivered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The views must be found before setupChart and updateStatusText touch them, and
        // registration above must come first so their data is present.
        findViews();
        initTopBar();
        setupChart();
        updateStatusText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only when the screen is finished are its two sticky events dropped, so a later launch
        // gets only the one posted for it; a recreated screen still receives them.
        if (isFinishing()) {
            EventBus.getDefault().removeStickyEvent(RideChartData.class);
            EventBus.getDefault().removeStickyEvent(AltitudeChartData.class);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky with POSTING mode, this runs synchronously inside register() when a
     * RideChartData is already posted, before the views are built.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onSpeedStickyEvent(RideChartData rideChartData){
        isSpeedChart = true;
        entries = rideChartData.getEntries();
        record = rideChartData.getRecord();
        pointList = rideChartData.getSegments();
        isSpeedMode = true;
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onAltitudeStickyEvent(AltitudeChartData event){
        isSpeedChart = false;
        entries = event.getEntries();
        record = event.getRecord();
        pointList = event.getSegments();
        isSpeedMode = false;
    }

    @SuppressLint("SetTextI18n")
    public final void updateStatusText() {
        if (isSpeedMode) {
            titleText.setText(getString(R.string.sport_speed_km));
            // The record's speeds are multiplied by 3.6 to turn metres per second into km/h; for
            // example, 5.0 becomes "18.0" with one decimal.
            averageText.setText(getString(R.string.sport_average) + " " +
                    NumberFormatUtil.format(1, record.getAvgSpeed() * 3.6));
            maxText.setText(getString(R.string.sport_max) + " " +
                    NumberFormatUtil.format(1, record.getMaxSpeed() * 3.6));
            // Only the speed branch touches visibility, so in altitude mode the rise text shows as
            // the layout defines it.
            riseText.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.sport_altitude_m));
            averageText.setText(getString(R.string.minimum) + " " +
                    NumberFormatUtil.format(1, record.getMinAltitude()));
            maxText.setText(getString(R.string.maximum) + " " +
                    NumberFormatUtil.format(1, record.getMaxAltitude()));
            riseText.setText(getString(R.string.sport_total_rise_and_fall) + " " +
                    NumberFormatUtil.format(1, record.getTotalDrop()));
        }
    }

    public final void initTopBar() {
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId())
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void findViews() {
        chart = (LineChart) findViewById(R.id.activity_land_scape_line_chart);
        topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        titleText = (TextView) findViewById(R.id.landscape_sport_title);
        averageText = (TextView) findViewById(R.id.landscape_sport_text1);
        maxText = (TextView) findViewById(R.id.landscape_sport_text2);
        riseText = (TextView) findViewById(R.id.landscape_sport_text3);
    }

    /**
     * The line is drawn at the given y value, but its label text is recomputed from the record's
     * average speed rather than from that argument.
     */
    public final LimitLine createAverageLine(float average) {
        LimitLine limitLine = new LimitLine(average);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setLabel(getString(R.string.sport_average_velocity) +
                NumberFormatUtil.format(1, record.getAvgSpeed() * 3.6));
        limitLine.setTextColor(Color.parseColor("#FFFB823C"));
        limitLine.setLineWidth(1f);
        limitLine.setEnabled(true);
        limitLine.setLineColor(Color.parseColor("#FF0047E7"));
        limitLine.enableDashedLine(10f, 0f, 0f);
        limitLine.setTextSize(10f);

        return limitLine;
    }


    /**
     * Styles the chart and installs the entries as one filled line dataset. On a freshly created
     * screen the chart has no data yet, so the else branch builds the dataset; the first branch
     * only swaps values into an existing one.
     */
    public final void setupChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(10);

        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);
        if (isSpeedChart) {
            // The marker shows "km/h" or "m" depending on the chart kind, and is also given the
            // number of entries.
            markerView = new CustomMPLineChartMarkerView(this, "km/h", entries.size());
        } else {
            markerView = new CustomMPLineChartMarkerView(this, "m", entries.size());
        }
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setScaleXEnabled(true);
        // Only horizontal zoom is allowed, so the y range stays fixed while the user zooms along
        // the ride.
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x-axis labels are produced from the ride's points and record, not from the raw entry
        // x values.
        xAxis.setValueFormatter(new RideXAxisFormatter(pointList, record));
        xAxis.setTextColor(Color.parseColor("#B5B6BB"));

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(Color.parseColor("#B5B6BB"));
        // Reuses dataset 0 when data already exists, notifying the set, the LineData and the chart
        // in that order so the new values are redrawn.
        if (chart.getData() != null &&
                ((LineData)chart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData)chart.getData())
                    .getDataSetByIndex(0);
            set1.setValues(entries);
            set1.notifyDataSetChanged();
            ((LineData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(entries, "DataSet 1");
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setDrawCircles(false);
            set1.setColor(Color.parseColor("#FFFFFF"));
            set1.setHighLightColor(Color.parseColor("#FB823C"));
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            // The fill reaches down to the left axis minimum, so the area under the curve is
            // shaded to the bottom of the plot, not to zero.
            set1.setFillFormatter(new IFillFormatter() {

                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return LandScapeSportChartActivity.getChart(LandScapeSportChartActivity.this).getAxisLeft().getAxisMinimum();
                }
            });

            // Drawable fills require API 18 or newer, so older devices take the other branch.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.sport_chart_fill));
            } else {
                set1.setFillColor(R.drawable.sport_chart_fill);
            }

            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
        chart.setGridBackgroundColor(Color.parseColor("#B5B6BB"));
        // Only the speed chart gets the average line, placed at the average converted to km/h to
        // match the plotted values.
        if (isSpeedChart) {
            chart.getAxisLeft().addLimitLine(createAverageLine((float)(record.getAvgSpeed() * 3.6)));
        }
        // The curve is revealed left to right over 1200 ms.
        chart.animateX(1200);
    }

    /**
     * Static accessor the anonymous fill formatter uses to reach the chart field.
     */
    public static LineChart getChart(LandScapeSportChartActivity landScapeSportChartActivity) {
        return landScapeSportChartActivity.chart;
    }
}
