// Stand-in for MPAndroidChart (not served): LineChartData, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (see README): the lines of a line chart. m(), k(i) and E()
 * are the count, the i-th line and the recalculation after a change.
 */
public class LineChartData extends ChartData<LineDataSet> {

    @SuppressWarnings("unchecked")
    public LineChartData(List<? extends ILineDataSet> dataSets) {
        super((List<LineDataSet>) (List<?>) dataSets);
    }

    public int m() {
        return getDataSetCount();
    }

    public LineDataSet k(int index) {
        return getDataSetByIndex(index);
    }

    public void E() {
        notifyDataChanged();
    }
}
