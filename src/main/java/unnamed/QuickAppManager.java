/*
 * Holds two process-wide static values, the quick-entrance count and the row's show state, with
 * plain getters and setters; nothing is synchronized, and both start at 0.
 */
package unnamed;

/**
 * The home page's row of quick entrances: how many the row holds (QuickPanelController fills it
 * with the device's chosen items) and whether the row is shown (0 not yet shown).
 */
public class QuickAppManager {

    private static int appCount;
    private static int showState;

    public static int getAppCount() {
        return appCount;
    }

    public static void setAppCount(int count) {
        appCount = count;
    }

    public static int getShowState() {
        return showState;
    }

    public static void setShowState(int state) {
        showState = state;
    }
}
