/*
 * Formats chart values as numbers with one decimal and digit grouping; pie labels get the percent
 * suffix only when a chart is attached and its percent mode is on.
 */
package unnamed;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Custom formatter used to add a "%" symbol to the pie-chart.
 *
 */
public class PieValueFormatter extends ValueFormatter {
    public DecimalFormat format;

    public PieChart chart;
    public PieValueFormatter() {
        // For example, 1234.56 becomes "1,234.6" and 0.04 becomes "0.0", with separators taken
        // from the default locale.
        format = new DecimalFormat("###,###,##0.0");
    }


    public PieValueFormatter(PieChart chart) {
        this();
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (chart != null && chart.isUsePercentValuesEnabled()) {
            return getFormattedValue(value);
        }

        return format.format(value);
    }
}
