/*
 * Group of city entries plus a display-only expanded flag.
 */
package unnamed;

import java.util.List;

/**
 * A group of the offline map city list (a province or a letter), as the server sends it: its title
 * and its cities. Whether the group is expanded is kept on the screen only.
 */
public class CityGroup {

    public String title;

    public List<CityInfo> cities;

    /**
     * transient keeps the flag out of Gson serialization, so a group parsed from the server always
     * starts collapsed.
     */
    public transient boolean expanded;

    public String getTitle() {
        return title;
    }

    public List<CityInfo> getCities() {
        return cities;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
