/*
 * Chart transformer that replaces the offset matrix: a non-inverted chart is shifted to the
 * bottom-left plot corner, and an inverted one is mirrored horizontally.
 */
package unnamed;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class FlipMatrixTransform extends MatrixTransformer {
    public FlipMatrixTransform(ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
    }

    @Override
    public void prepareOffsetMatrix(boolean inverted) {
        // offset for chart (y-axis/ height of the plot area)
        offsetMatrix.reset();
        if (!inverted) {
            offsetMatrix.postTranslate(viewPortHandler.offsetLeft(),
                    viewPortHandler.getChartHeight() - viewPortHandler.offsetBottom());
        } else {
            // Translating by the right plot edge and then scaling x by -1 maps x to edge minus x;
            // with width 500 and offsetRight 20, x 0 lands at 480 and x 100 at 380.
            offsetMatrix.setTranslate(-(viewPortHandler.getChartWidth()
                    - viewPortHandler.offsetRight()), viewPortHandler.getChartHeight()
                    - viewPortHandler.offsetBottom());
            offsetMatrix.postScale(-1.0f, 1.0f);
        }
    }
}
