/*
 * Adds bar data plus three drawing flags (bar shadow, value above bar, full-bar highlight) to the
 * axis chart provider.
 */
package unnamed;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider2 extends AxisChartDataProvider {
    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isHighlightFullBarEnabled();
}
