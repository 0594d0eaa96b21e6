package unnamed;

/**
 * Adds bar data and three bar display flags to the axis chart provider.
 */
public interface BarDataProvider2 extends AxisChartDataProvider {
    BarChartData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isHighlightFullBarEnabled();
}
