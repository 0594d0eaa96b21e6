/*
 * Gives every caller the same DvrSetting through getInstance, so a view change made on one screen
 * is seen by the others in the process.
 */
package unnamed;

/** Holds the DVR screens' display setting for the process. */
public class DvrSettingManager {
    private static final DvrSettingManager INSTANCE = new DvrSettingManager();

    private final DvrSetting setting = new DvrSetting();

    public static DvrSettingManager getInstance() {
        return INSTANCE;
    }

    public DvrSetting getSetting() {
        return setting;
    }
}
