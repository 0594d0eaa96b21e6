/*
 * Builds the skill pages from two static tables. PAGES holds alternating title and example string
 * ids for each page, and ICONS holds each page's drawable id. getSkillPages resolves the strings
 * through the given Context, producing one row per id pair, so each page here has three rows.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The skills centre's four pages (common, navigation, settings, queries): what the assistant
 * understands (ResultParser), each row an icon resource id as decimal text, a title and the
 * sentences to say.
 */
public class SkillCenterPresenter extends BasePresenter<Object, Object> {

    /**
     * Each inner array needs an even length, because the loop reads index i + 1, and the page
     * order must match ICONS.
     */
    private static final int[][] PAGES = {
            {R.string.skill_call, R.string.skill_call_example, R.string.skill_answer, R.string.skill_answer_example,
                    R.string.skill_ride, R.string.skill_ride_example},
            {R.string.skill_navigate, R.string.skill_navigate_example, R.string.skill_navigate_home, R.string.skill_navigate_home_example,
                    R.string.skill_navigate_exit, R.string.skill_navigate_exit_example},
            {R.string.skill_notification, R.string.skill_notification_example, R.string.skill_silent, R.string.skill_silent_example,
                    R.string.skill_language, R.string.skill_language_example},
            {R.string.skill_location, R.string.skill_location_example, R.string.skill_weather, R.string.skill_weather_example,
                    R.string.skill_collect, R.string.skill_collect_example},
    };

    /**
     * Indexed by page number, so it needs at least as many entries as PAGES has pages.
     */
    private static final int[] ICONS = {
            R.drawable.ic_skill_common, R.drawable.ic_skill_navi, R.drawable.ic_skill_set, R.drawable.ic_skill_query};

    public List<List<String[]>> getSkillPages(Context context) {
        List<List<String[]>> pages = new ArrayList<>();
        for (int page = 0; page < PAGES.length; page++) {
            List<String[]> rows = new ArrayList<>();
            for (int i = 0; i < PAGES[page].length; i += 2) {
                // Example: page 1 with i = 2 gives the navigation icon id as text, then the
                // navigate-home title and its example; consumers must parse the icon id back to an
                // int.
                rows.add(new String[]{String.valueOf(ICONS[page]), context.getString(PAGES[page][i]), context.getString(PAGES[page][i + 1])});
            }
            pages.add(rows);
        }
        return pages;
    }
}
