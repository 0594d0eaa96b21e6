package unnamed;

import com.github.mikephil.charting.components.YAxis;

/**
 * Chart provider exposing per-axis transformers, per-axis inversion and the visible X range.
 */
public interface AxisChartDataProvider extends BaseChartProvider
{
    MatrixTransformer getTransformer(final YAxis.AxisDependency p0);
    
    boolean isInverted(final YAxis.AxisDependency p0);
    
    ListBase getData();
    
    float getHighestVisibleX();
    
    float getLowestVisibleX();
}
