/*
 * Holds the picture tab's list-or-grid flag. Unlike DvrSetting, it has no default and is set at
 * construction.
 */
package unnamed;

/** The DVR picture tab's view: pictures as a list (true) or a grid. */
public class DvrSettings {
    private boolean listMode;

    public DvrSettings(boolean listMode) {
        this.listMode = listMode;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }
}
