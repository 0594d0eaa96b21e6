/*
 * Holds one mutable flag, given at construction and changed in place by setGridLayout, so everyone
 * holding this instance sees the change.
 */
package unnamed;

/** The DVR video tab's view: the flag VideoFragment calls gridLayout (it shows the rows as a list when set). */
public class ViewSettings {
    private boolean gridLayout;

    public ViewSettings(boolean gridLayout) {
        this.gridLayout = gridLayout;
    }

    public boolean isGridLayout() {
        return gridLayout;
    }

    public void setGridLayout(boolean gridLayout) {
        this.gridLayout = gridLayout;
    }
}
