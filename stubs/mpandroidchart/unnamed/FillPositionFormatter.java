// Stand-in for MPAndroidChart (not served): FillPositionFormatter, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's IFillFormatter with its method (see README): the y value down to
 * which a line's area is filled.
 */
public interface FillPositionFormatter extends IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
