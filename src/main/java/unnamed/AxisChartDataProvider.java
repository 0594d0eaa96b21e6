/*
 * Contract a bar, line, scatter, candle or bubble chart gives its renderers: a transformer and
 * inversion flag per y axis, the chart data, and the lowest and highest visible x values.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;

public interface AxisChartDataProvider extends ChartInterface
{
    MatrixTransformer getTransformer(final YAxis.AxisDependency axis);
    
    boolean isInverted(final YAxis.AxisDependency axis);
    
    BarLineScatterCandleBubbleData getData();
    
    float getHighestVisibleX();
    
    float getLowestVisibleX();
}
