/*
 * Draws an MPAndroidChart x axis: its labels, its axis lines, vertical grid lines, and limit lines
 * with their labels, each placed by the axis position. computeAxis narrows the label range to the
 * x values visible when zoomed in. computeAxisMinMax then lets the base renderer build the
 * entries, and computeSize measures the longest label into the axis size fields that the INSIDE
 * label positions read later. Each render method maps entry values to pixels through the shared
 * transformer. They reuse the paths, arrays and rects kept in fields.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CustomXAxisRenderer extends BaseAxisRenderer {
    public XAxis xAxis;

    /**
     * Scratch objects reused on every draw. Each method overwrites or resets them before use, so
     * their contents between calls carry no meaning.
     */
    public Path gridPath = new Path();
    public float[] gridPoints = new float[2];
    public RectF clipRectBuffer = new RectF();
    public float[] limitPoints = new float[2];
    public RectF limitClipRect = new RectF();
    public float[] axisLinePoints = new float[4];
    public Path limitLinePath = new Path();

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, MatrixTransformer trans) {
        super(viewPortHandler, trans, xAxis);

        this.xAxis = xAxis;

        // These are only defaults. computeSize and renderAxisLabels set the typeface and size from
        // xAxis before measuring or drawing, and renderAxisLabels also sets the color.
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        // calculate the starting and entry point of the x-labels (depending on zoom / contentrect bounds)
        if (viewPortHandler.contentWidth() > 10 && !viewPortHandler.isFullyZoomedOutX()) {
            MPPointD p1 = transformer.getValuesForPixel(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
            MPPointD p2 = transformer.getValuesForPixel(viewPortHandler.contentRight(), viewPortHandler.contentTop());
            // On an inverted axis the right edge holds the smaller value, so the two edges swap
            // roles.
            if (inverted) {
                min = (float) p2.x;
                max = (float) p1.x;
            } else {
                min = (float) p1.x;
                max = (float) p2.x;
            }
            // Returns the pooled points; p1 and p2 must not be used after this.
            MPPointD.recycleInstance(p1);
            MPPointD.recycleInstance(p2);
        }

        computeAxisMinMax(min, max);
    }

    @Override
    public void computeAxisMinMax(float min, float max) {
        // The superclass runs first so the entries for the new range exist before computeSize
        // measures the longest label.
        super.computeAxisMinMax(min, max);
        computeSize();
    }

    @Override
    public void renderAxisLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;

        float yOffset = xAxis.getYOffset();

        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        labelPaint.setColor(xAxis.getTextColor());

        MPPointF pointF = MPPointF.getInstance(0, 0);
        // Anchor y 1.0 puts the label's bottom at the given y, so it sits above that line. Anchor
        // y 0.0 puts its top there, so it hangs below.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawAxisLabels(canvas, viewPortHandler.contentTop() - yOffset, pointF);

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            // Inside the top edge the label is moved down by its rotated height so it lies within
            // the content area.
            drawAxisLabels(canvas, viewPortHandler.contentTop() + yOffset + xAxis.mLabelRotatedHeight, pointF);

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawAxisLabels(canvas, viewPortHandler.contentBottom() + yOffset, pointF);

        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            // Inside the bottom edge the label is moved up by its rotated height, mirroring
            // TOP_INSIDE.
            drawAxisLabels(canvas, viewPortHandler.contentBottom() - yOffset - xAxis.mLabelRotatedHeight, pointF);

        } else { // BOTH SIDED
            // Any other position draws the labels twice: above the top edge and below the bottom
            // edge, reusing the same pooled anchor.
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawAxisLabels(canvas, viewPortHandler.contentTop() - yOffset, pointF);
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawAxisLabels(canvas, viewPortHandler.contentBottom() + yOffset, pointF);
        }
        MPPointF.recycleInstance(pointF);
    }

    @Override
    public void renderAxisLine(Canvas canvas) {
        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled()) return;

        axisLinePaint.setColor(xAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(xAxis.getAxisLineWidth());
        axisLinePaint.setPathEffect(xAxis.getAxisLineDashPathEffect());

        // BOTH_SIDED passes this check and the next, so it draws a line at both the top and the
        // bottom of the content.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            canvas.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentRight(), viewPortHandler.contentTop(), axisLinePaint);
        }

        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            canvas.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!xAxis.isDrawGridLinesEnabled() || !xAxis.isEnabled()) return;

        // Grid lines are clipped to the content rect widened by the grid line width. The saved
        // state is restored at the end so the clip does not affect later drawing.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(getGridClipRect());

        // The buffer holds an x,y pair per entry and is reallocated only when the entry count
        // changes.
        if (gridPoints.length != axisBase.mEntryCount * 2) {
            gridPoints = new float[xAxis.mEntryCount * 2];
        }
        float[] positions = gridPoints;

        // Both slots get the entry value, but only the mapped x is used to place each line.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = xAxis.mEntries[i / 2];
            positions[i + 1] = xAxis.mEntries[i / 2];
        }

        transformer.mapPointsToPixels(positions);

        // Sets gridPaint's color, width and dash from the axis before any grid line is drawn.
        applyAxisLinePaint();

        Path gridLinePath = this.gridPath;
        gridLinePath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(canvas, positions[i], positions[i + 1], gridLinePath);
        }

        canvas.restoreToCount(clipRestoreCount);
    }

    @Override
    public void renderLimitLines(Canvas canvas) {
        List<LimitLine> limitLines = xAxis.getLimitLines();

        // A null or empty list means there is nothing to draw.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = this.limitPoints;
        pts[0] = 0;
        pts[1] = 0;

        for (int i = 0; i < limitLines.size(); i++) {
            LimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            int clipRestoreCount = canvas.save();
            limitClipRect.set(viewPortHandler.getContentRect());
            // The clip is widened by the line width on each side, so a line at the content edge
            // keeps the half of its stroke that lies outside.
            limitClipRect.inset(-l.getLineWidth(), 0.f);
            canvas.clipRect(limitClipRect);

            // Only x matters: the limit value is mapped to a pixel x, and the y slot is a
            // placeholder.
            pts[0] = l.getLimit();
            pts[1] = 0;

            transformer.mapPointsToPixels(pts);
            drawLimitLine(canvas, l, pts);
            // The label sits 2 plus the line's y offset in from the content edge. The label is
            // drawn after the line, so drawLimitLine restores the line paint on the next pass.
            drawLimitLineLabel(canvas, l, pts, 2.f + l.getYOffset());
            canvas.restoreToCount(clipRestoreCount);
        }
    }

    public void computeSize() {
        // Only the longest label is measured, and its size stands for every label.
        String longest = xAxis.getLongestLabel();

        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());

        final FSize labelSize = Utils.calcTextSize(labelPaint, longest);

        final float labelWidth = labelSize.width;
        // Height comes from the single glyph Q, not the label, so it does not depend on which
        // characters a label holds.
        final float labelHeight = (float) Utils.calcTextHeight(labelPaint, "Q");

        // Gives the bounding box of the label rotated by the axis angle; at 90 degrees the width
        // and height swap.
        final FSize labelRotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
                labelWidth,
                labelHeight,
                xAxis.getLabelRotationAngle());

        // Values are stored rounded. The TOP_INSIDE and BOTTOM_INSIDE label positions read
        // mLabelRotatedHeight.
        xAxis.mLabelWidth = Math.round(labelWidth);
        xAxis.mLabelHeight = Math.round(labelHeight);
        xAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
        xAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);

        FSize.recycleInstance(labelRotatedSize);
        FSize.recycleInstance(labelSize);
    }

    public void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        // Draws one vertical line at pixel x across the full content height. The path is reset
        // after drawing so the next call starts empty.
        gridLinePath.moveTo(x, viewPortHandler.contentBottom());
        gridLinePath.lineTo(x, viewPortHandler.contentTop());

        c.drawPath(gridLinePath, gridPaint);

        gridLinePath.reset();
    }

    public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, labelPaint, anchor, angleDegrees);
    }

    /**
     * draws the x-labels on the specified y-position
     */
    public void drawAxisLabels(Canvas c, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = xAxis.getLabelRotationAngle();
        final boolean centeringEnabled = xAxis.isCenterAxisLabelsEnabled();

        // Even slots hold each entry's x value. Odd slots stay 0 and only give the transformer x,y
        // pairs.
        final int labelCount = xAxis.mEntryCount * 2;
        float[] position = new float[labelCount];

        for (int i = 0; i < position.length; i += 2) {
            if (centeringEnabled) {
                // With centering, positions come from mCenteredEntries, while the label text below
                // still comes from mEntries.
                position[i] = xAxis.mCenteredEntries[i / 2];
            } else {
                position[i] = xAxis.mEntries[i / 2];
            }
        }

        transformer.mapPointsToPixels(position);

        for (int i = 0; i < position.length; i += 2) {

            float x = position[i];

            // Labels whose pixel x falls outside the content bounds are skipped.
            if (viewPortHandler.isInBoundsX(x)) {
                ValueFormatter formatter = xAxis.getValueFormatter();
                String labelText = formatter.getAxisLabel(xAxis.mEntries[i / 2], xAxis);

                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    // The last label (only when there are at least two) moves left by half its
                    // width. It moves only if it is wider than twice the right offset and x plus
                    // its width passes the chart width.
                    if (i / 2 == xAxis.mEntryCount - 1 && xAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(labelPaint, labelText);

                        if (width > viewPortHandler.offsetRight() * 2.0f
                                && x + width > viewPortHandler.getChartWidth()) {
                            x -= width / 2;
                        }
                    } else if (i == 0) {
                        float width = Utils.calcTextWidth(labelPaint, labelText);
                        x += width / 2.0f;
                    }
                }

                drawLabel(c, labelText, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Returns the shared clipRectBuffer, overwritten on each call, holding the content rect
     * widened left and right by the grid line width.
     */
    public RectF getGridClipRect() {
        clipRectBuffer.set(viewPortHandler.getContentRect());
        clipRectBuffer.inset(-axisBase.getGridLineWidth(), 0.f);
        return clipRectBuffer;
    }

    /**
     * Draws the LimitLine label at the specified position.
     *
     * @param pts an array of points holding the LimitLine coordinates
     */
    public void drawLimitLineLabel(Canvas c, LimitLine l, float[] pts, float offset) {
        String label = l.getLabel();

        // only draw when the limit line has a label
        if (label == null || label.equals(""))
            return;

        // The text reuses limitLinePaint, so its style, dash, color and width are switched to text
        // settings here.
        limitLinePaint.setStyle(l.getTextStyle());
        limitLinePaint.setPathEffect(null);
        limitLinePaint.setColor(l.getTextColor());
        limitLinePaint.setStrokeWidth(0.5f);
        limitLinePaint.setTextSize(l.getTextSize());

        // Keeps the label clear of the line by the line width plus the label's x offset.
        final float xOffset = l.getLineWidth()
                + l.getXOffset();


        final LimitLine.LimitLabelPosition position = l.getLabelPosition();

        // RIGHT_TOP text is left-aligned to the right of the line and lowered by its own height so
        // it sits below the top edge.
        if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

            float yOffset = Utils.calcTextHeight(limitLinePaint, label);
            limitLinePaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(label, pts[0] + xOffset, viewPortHandler.contentTop() + offset + yOffset, limitLinePaint);

        } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

            limitLinePaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(label, pts[0] + xOffset, viewPortHandler.contentBottom() - offset, limitLinePaint);

        } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

            // LEFT_TOP mirrors RIGHT_TOP: the text is right-aligned and ends left of the line.
            limitLinePaint.setTextAlign(Paint.Align.RIGHT);
            float yOffset = Utils.calcTextHeight(limitLinePaint, label);
            c.drawText(label, pts[0] - xOffset, viewPortHandler.contentTop() + offset + yOffset, limitLinePaint);

        } else {

            // Every other position, LEFT_BOTTOM included, is right-aligned left of the line with
            // its baseline offset above the bottom edge.
            limitLinePaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(label, pts[0] - xOffset, viewPortHandler.contentBottom() - offset, limitLinePaint);
        }
    }

    /**
     * Draws the LimitLine to the screen.
     *
     * @param pts an array of points holding the LimitLine coordinates
     */
    public void drawLimitLine(Canvas c, LimitLine l, float[] pts) {

        // axisLinePoints is reused as the two end points of a vertical line through pts[0]
        // spanning the content height.
        float[] linePts = this.axisLinePoints;
        linePts[0] = pts[0];
        linePts[1] = viewPortHandler.contentTop();
        linePts[2] = pts[0];
        linePts[3] = viewPortHandler.contentBottom();

        Path limitLinePath = this.limitLinePath;
        limitLinePath.reset();
        limitLinePath.moveTo(linePts[0], linePts[1]);
        limitLinePath.lineTo(linePts[2], linePts[3]);

        // Sets limitLinePaint back to stroke settings, undoing the text settings from the previous
        // label.
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setColor(l.getLineColor());
        limitLinePaint.setStrokeWidth(l.getLineWidth());
        limitLinePaint.setPathEffect(l.getDashPathEffect());

        c.drawPath(limitLinePath, limitLinePaint);
    }

    /**
     * Configures gridPaint, not axisLinePaint, from the axis grid color, width and dash effect.
     */
    public void applyAxisLinePaint() {
        gridPaint.setColor(xAxis.getGridColor());
        gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
        gridPaint.setPathEffect(xAxis.getGridDashPathEffect());
    }
}
