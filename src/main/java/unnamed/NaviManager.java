/*
 * Adds no state or behaviour of its own: every method forwards to AppEnvironment, and
 * getNaviCallback and getInstance return the same object.
 */
package unnamed;

/**
 * The name some navigation screens use for AppEnvironment: its navigation and the app side that
 * the navigation reports to.
 */
public final class NaviManager {

    private NaviManager() {
    }

    public static NaviProvider getNavigation() {
        return AppEnvironment.getNavigation();
    }

    public static AppEnvironment getNaviCallback() {
        return AppEnvironment.getInstance();
    }

    public static AppEnvironment getInstance() {
        return AppEnvironment.getInstance();
    }
}
