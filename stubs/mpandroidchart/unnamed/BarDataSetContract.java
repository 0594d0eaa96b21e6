// Stand-in for MPAndroidChart (not served): BarDataSetContract, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (see README): what a bar renderer reads from a bar
 * data set.
 */
public interface BarDataSetContract {
    boolean isStacked();

    int getMaxStacks();

    int getBarColor();

    float getBarBorderWidth();

    int getHighlightAlpha();

    int getHighlightColor();

    String[] getStackLabels();
}
