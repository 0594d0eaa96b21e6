/*
 * Keeps one grid-or-list flag for the DVR screens; it starts in grid mode until setGridMode(false)
 * is called.
 */
package unnamed;

/** How the DVR screens show the dash-cam's files: as a grid (the default) or as a list. */
public class DvrSetting {
    private boolean gridMode = true;

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }
}
