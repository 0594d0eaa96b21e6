/*
 * Chart data set for bars where each entry has either one y value or a stack of values. At
 * construction it scans the entries once to find the tallest stack (maxStacks, at least 1) and the
 * total number of stacked values (entryCount). Within this class only the constructor computes
 * them, so they are not refreshed if entries change later. calcMinMax widens the y range by whole
 * stacks. copy() deep-copies the entries and then carries over the styling fields through copyTo.
 */
package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class StackedBarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry>
        implements IBarDataSet {
    /**
     * Never drops below 1; isStacked() treats any value above 1 as stacked.
     */
    public int maxStacks = 1;
    public int barShadowColor;
    public float barBorderWidth = 0.f;
    public int barBorderColor = Color.rgb(0, 0, 0);
    public int highlightAlpha = 120;

    public int entryCount;
    /**
     * The default holds a single label; setStackLabels replaces the array without checking its
     * length against maxStacks.
     */
    public String[] stackLabels = new String[]{"Stack"};

    public StackedBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        entryCount = 0;
        this.barShadowColor = Color.rgb(215, 215, 215);
        this.selectionColor = Color.rgb(0, 0, 0);
        this.calcMaxStacks(yVals);
        this.calcEntryCount(yVals);
    }

    @Override
    public DataSet<BarEntry> copy() {

        List<BarEntry> yVals = new ArrayList<BarEntry>();

        // Each entry is copied, so the new set shares no BarEntry objects with this one.
        for (int i = 0; i < mEntries.size(); i++) {
            yVals.add(mEntries.get(i).copy());
        }

        // The new constructor recomputes maxStacks and entryCount from the copied entries; copyTo
        // then overwrites maxStacks with this set's value.
        StackedBarDataSet copied = new StackedBarDataSet(yVals, getLabel());
        copyTo(copied);
        return copied;
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    /**
     * Counts each stack value as one and a plain entry as one; for example, entries with values
     * {1,2,3}, none, and {4,5} give 3 + 1 + 2 = 6.
     */
    public final void calcEntryCount(List<BarEntry> values) {
        entryCount = 0;

        for (int i = 0; i < values.size(); i++) {
            float[] vals = values.get(i).getYVals();
            if (vals == null)
                entryCount++;
            else
                entryCount += vals.length;
        }
    }

    @Override
    public void calcMinMax(BarEntry e) {
        // A null entry or a NaN y value leaves both the y and the x ranges untouched.
        if (e == null || Float.isNaN(e.getY()))
            return;

        if (e.getYVals() == null) {

            if (e.getY() < mYMin)
                mYMin = e.getY();
            if (e.getY() > mYMax)
                mYMax = e.getY();
        } else {

            // The negative sum is negated so that the stack's lowest extent sets the minimum; for
            // stack values -2, 3, 4 the range reaches down to -2 and up to 7.
            if (-e.getNegativeSum() < mYMin)
                mYMin = -e.getNegativeSum();

            if (e.getPositiveSum() > mYMax)
                mYMax = e.getPositiveSum();
        }

        calcMinMaxX(e);
    }

    /**
     * Only raises maxStacks and never lowers it; the example above gives 3, and a later call with
     * smaller stacks keeps the old maximum.
     */
    public final void calcMaxStacks(List<BarEntry> yVals) {
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getYVals();

            if (vals != null && vals.length > maxStacks)
                maxStacks = vals.length;
        }
    }

    public void copyTo(StackedBarDataSet barDataSet) {

        super.copy(barDataSet);
        barDataSet.maxStacks = maxStacks;
        barDataSet.barShadowColor = barShadowColor;
        barDataSet.barBorderWidth = barBorderWidth;
        // The label array is shared with the copy, not cloned.
        barDataSet.stackLabels = stackLabels;
        barDataSet.highlightAlpha = highlightAlpha;
    }


    @Override
    public int getStackSize() {
        return maxStacks;
    }

    public int getStackedEntryCount() {
        return entryCount;
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    @Override
    public boolean isStacked() {
        return maxStacks > 1 ? true : false;
    }

    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setHighLightAlpha(int alpha) {
        highlightAlpha = alpha;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    @Override
    public int getHighLightAlpha() {
        return highlightAlpha;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }
}
