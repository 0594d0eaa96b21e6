/*
 * Title and type are fixed; getItems returns the live list, so callers fill and clear a section
 * through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A section of the offline map download manager: type 1 downloading, type 0 downloaded. */
public class OfflineMapSection {

    private final int type;
    private final String title;
    /**
     * Starts empty and is never null.
     */
    private final List<CityInfo> items = new ArrayList<>();

    public OfflineMapSection(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<CityInfo> getItems() {
        return items;
    }
}
