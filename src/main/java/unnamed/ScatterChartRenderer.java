/*
 * Draws a scatter chart on an Android Canvas: a shape for each visible entry, optional value
 * labels and icons, and highlight lines. Each step gets a transformer for the data set's axis and
 * maps chart values to pixels. Points past the right edge end the loop, and points outside the
 * left edge or vertical bounds are skipped. The animator's scales limit how many entries are drawn
 * and scale their y values.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ScatterChartRenderer extends DataRenderer {

    public ScatterChart chart;

    /**
     * buffer for the pixel position of the current entry
     */
    public float[] pointBuffer = new float[2];

    public ScatterChartRenderer(ScatterChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void initBuffers() {

    }

    @Override
    public void drawData(Canvas c) {

        ScatterData scatterData = chart.getScatterData();

        // Data sets that are not visible are skipped entirely.
        for (IScatterDataSet set : scatterData.getDataSets()) {

            if (set.isVisible())
                drawDataSet(c, set);
        }
    }

    public void drawDataSet(Canvas mc, IScatterDataSet dataSet) {

        // Nothing is drawn for an empty set, or for a set with no shape renderer.
        if (dataSet.getEntryCount() < 1)
            return;

        ViewPortHandler viewPortHandler = this.viewPortHandler;

        MatrixTransformer trans = this.chart.getTransformer(dataSet.getAxisDependency());
        // The y value of each point is multiplied by the animator's getScaleX result.
        float phaseY = this.animator.getScaleX();

        IShapeRenderer renderer = dataSet.getShapeRenderer();
        if (renderer == null) {
            return;
        }

        // Only the first part of the entries is drawn. For example, 10 entries with a scale of
        // 0.45 give ceil(4.5) = 5 entries, and the result never exceeds the entry count.
        int max = (int) Math.min(Math.ceil(((float) dataSet.getEntryCount()) * this.animator.getScaleY()),
                (float) dataSet.getEntryCount());

        for (int j = 0; j < max; j++) {
            Entry e = dataSet.getEntryForIndex(j);

            pointBuffer[0] = e.getX();
            pointBuffer[1] = e.getY() * phaseY;
            // pointBuffer is overwritten for each entry and is converted to pixels in place.
            trans.mapPointsToPixels(pointBuffer);

            // The loop stops at the first point to the right of the view. Skipped points further
            // on are not checked.
            if (!viewPortHandler.isInBoundsRight(pointBuffer[0]))
                break;

            if (!viewPortHandler.isInBoundsLeft(pointBuffer[0]) ||
                    !viewPortHandler.isInBoundsY(pointBuffer[1]))
                continue;

            // The color is taken per entry index, so sets with several colors can change color
            // from point to point.
            renderPaint.setColor(dataSet.getColor(j));

            renderer.renderShape(mc, dataSet, viewPortHandler, pointBuffer[0], pointBuffer[1], renderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {

        if (isDrawReady(this.chart)) {

            // These reversed-looking names pass getScaleY as the x phase and getScaleX as the y
            // phase to buildScatterBuffer.
            float phaseX = this.animator.getScaleY();
            float phaseY = this.animator.getScaleX();


            List<IScatterDataSet> dataSets = this.chart.getScatterData().getDataSets();


            for (int i = 0; i < this.chart.getScatterData().getDataSetCount(); i++) {

                IScatterDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1)
                    continue;

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);

                // Sets xBounds.from and xBounds.to to the range of entry indices that covers the
                // visible x range.
                this.xBounds.set(this.chart, dataSet);

                MatrixTransformer trans = this.chart.getTransformer(dataSet.getAxisDependency());

                // positions holds x,y pixel pairs for the entries in that range, so pair j/2
                // belongs to entry j/2 + from.
                float[] positions = trans.buildScatterBuffer(
                        dataSet, phaseX, phaseY, this.xBounds.from, this.xBounds.to);

                float shapeSize = Utils.convertDpToPixel(dataSet.getScatterShapeSize());
                ValueFormatter formatter = dataSet.getValueFormatter();
                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                for (int j = 0; j < positions.length; j += 2) {

                    if (!this.viewPortHandler.isInBoundsRight(positions[j]))
                        break;

                    // skip values outside the bounds
                    if (!this.viewPortHandler.isInBoundsLeft(positions[j])
                            || !this.viewPortHandler.isInBoundsY(positions[j + 1]))
                        continue;

                    // For example, with from equal to 3 and j equal to 4, this is entry 5.
                    Entry entry = dataSet.getEntryForIndex(j / 2 + this.xBounds.from);

                    if (dataSet.isDrawValuesEnabled()) {
                        String label = formatter.getPointLabel(entry);

                        // The label is drawn shapeSize pixels above the point, so it sits over the
                        // shape instead of on it.
                        drawValue(c, label, positions[j], positions[j + 1] - shapeSize, dataSet.getValueTextColor(j / 2 + this.xBounds.from));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                        Drawable icon = entry.getIcon();

                        Utils.drawImage(
                                c,
                                icon,
                                (int) (positions[j] + iconsOffset.x),
                                (int) (positions[j + 1] + iconsOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                // The pooled offset point is returned once every entry in this set is done.
                MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    @Override
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        // The value paint's color is changed before each label, because every label may use its
        // own color.
        this.valuePaint.setColor(color);
        c.drawText(valueText, x, y, this.valuePaint);
    }

    @Override
    public void drawExtras(Canvas c) {

    }

    /**
     * For each highlight whose set exists, allows highlighting and has an entry in bounds, draws
     * highlight lines at that entry's pixel position.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        ScatterData scatterData = this.chart.getScatterData();

        for (Highlight high : indices) {

            IScatterDataSet dataSet = scatterData.getDataSetByIndex(high.getDataSetIndex());

            if (dataSet == null || !dataSet.isHighlightEnabled())
                continue;

            Entry e = dataSet.getEntryForXValue(high.getX(), high.getY());

            if (!this.isInBounds(e, dataSet))
                continue;

            MatrixTransformer trans = this.chart.getTransformer(dataSet.getAxisDependency());

            // get the screen position of the chosen value

            float[] pix = new float[] { e.getX(), e.getY() * this.animator
                    .getScaleX() };
            trans.mapPointsToPixels(pix);

            // Saves the pixel position on the highlight for later use by other code.
            high.setDraw(pix[0], pix[1]);

            // draw the lines
            drawHighlight(c, pix[0], pix[1], dataSet);
        }
    }
}
