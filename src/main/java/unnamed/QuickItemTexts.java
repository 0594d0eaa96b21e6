/*
 * Maps a small integer id to a localized string by indexing a fixed table of string resources. It
 * resolves through the application context on every call, so a language change shows at once.
 */
package unnamed;

import com.cytefen.thinkride.R;

/**
 * Names of the quick-panel groups and entries, by the ids HomeHelper gives them, read in the
 * current language each time.
 */
public final class QuickItemTexts {
    /**
     * A group id is its index here, so inserting or reordering entries changes the name every id
     * gets.
     */
    private static final int[] GROUP_NAMES = {
            R.string.home_applications,
            R.string.convenient_travel,
            R.string.driving_video_recording,
            R.string.sdk_menu_riding_record,
            R.string.remote_control_of_vehicles,
    };
    private static final int[] CHILD_NAMES = {
            R.string.navigation_home,
            R.string.go_to_the_company,
            R.string.video_download,
            R.string.trajectory_merging,
            R.string.quick_search,
            R.string.lock_the_recording,
            R.string.lock_car,
            R.string.flashing_lights_and_sounding_horns,
            R.string.flashing_lights,
            R.string.seat_bucket,
            R.string.power_failure,
            R.string.deploy_troops_for_defence,
    };

    private QuickItemTexts() {
    }

    public static String getGroupName(int groupId) {
        return text(GROUP_NAMES, groupId);
    }

    public static String getChildName(int childId) {
        return text(CHILD_NAMES, childId);
    }

    /**
     * Same as getChildName, kept as a second entry point.
     */
    public static String getText(int childId) {
        return getChildName(childId);
    }

    private static String text(int[] names, int id) {
        // Ids outside the table, such as -1, or 5 for groups, give an empty string rather than
        // throwing.
        return id >= 0 && id < names.length ? AppContext.getAppContext().getString(names[id]) : "";
    }
}
