/*
 * Marker shown over a selected point of a battery chart. It writes that point's x label and y
 * value, both formatted by the chart's BatteryChartBean, into one text view.
 */
package com.lorrilin.tbox.centercontrol.battery;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.BatteryChartBean;

/**
 * The marker of a battery chart: the day of the selected point and its value, both formatted by
 * the chart's bean.
 */
public class ChartMarkerView extends MarkerView {

    private final BatteryChartBean batteryChartBean;
    private final TextView contentView;

    public ChartMarkerView(Context context, int layoutResource, BatteryChartBean batteryChartBean) {
        super(context, layoutResource);
        this.batteryChartBean = batteryChartBean;
        // The marker layout must contain tv_content.
        this.contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before the base call, so the marker is measured and laid out with the
        // new content.
        contentView.setText(batteryChartBean.getValueFormatterForX().getFormattedValue(e.getX()) + " "
                + batteryChartBean.getValueFormatterForY().getFormattedValue(e.getY()));
        super.refreshContent(e, highlight);
    }
}
