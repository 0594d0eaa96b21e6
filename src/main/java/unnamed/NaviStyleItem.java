/*
 * Each item pairs a show type id with a localized name and a drawable id. The list factory is the
 * only place here that makes items, and the ids run 1 to 5 in the order shown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigation style the projection screen can show (ProjectionNaviView's show types 1 to 5:
 * standard, simple, large lanes, large pointer, simplest), with its name and cover image.
 */
public class NaviStyleItem {

    private final int id;
    private final String name;
    private final int coverResId;

    public NaviStyleItem(int id, String name, int coverResId) {
        this.id = id;
        this.name = name;
        this.coverResId = coverResId;
    }

    /** The styles of a screen mode; every screen kind has the same five. */
    public static List<NaviStyleItem> listForScreenMode(int screenMode) {
        List<NaviStyleItem> items = new ArrayList<>();
        items.add(new NaviStyleItem(1, StringResUtil.getString(R.string.navi_style_standard), R.drawable.navi_style_standard));
        items.add(new NaviStyleItem(2, StringResUtil.getString(R.string.navi_style_simple), R.drawable.navi_style_simple));
        items.add(new NaviStyleItem(3, StringResUtil.getString(R.string.navi_style_large_lane), R.drawable.navi_style_large_lane));
        items.add(new NaviStyleItem(4, StringResUtil.getString(R.string.navi_style_large_pointer), R.drawable.navi_style_large_pointer));
        items.add(new NaviStyleItem(5, StringResUtil.getString(R.string.navi_style_simplest), R.drawable.navi_style_simplest));
        return items;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCoverResId() {
        return coverResId;
    }
}
