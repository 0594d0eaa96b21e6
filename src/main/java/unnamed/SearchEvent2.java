/*
 * One immutable set of four public final values, read under two sets of getter names. The video
 * tab's getters and the picture tab's return the same fields in the same order, so an event reads
 * the same through either set.
 */
package unnamed;

/** The DVR search the user chose in DvrSearchDialog, posted on the event bus for the DVR lists. */
public class SearchEvent2 {
    public final int listType;
    public final int searchMode;
    public final int searchType;
    public final String time;

    public SearchEvent2(int listType, int searchMode, int searchType, String time) {
        this.listType = listType;
        this.searchMode = searchMode;
        this.searchType = searchType;
        this.time = time;
    }

    /* The video tab's names: the list (1 videos), the mode (2 a time), the filter, the time. */
    public int getScope() {
        // getScope and getSource both return listType, so which tab's names a reader uses never
        // changes the value.
        return listType;
    }

    public int getAction() {
        return searchMode;
    }

    public int getFilterType() {
        return searchType;
    }

    public String getDateValue() {
        return time;
    }

    /* The picture tab's names for the same (list 2 pictures). */
    public int getSource() {
        return listType;
    }

    public int getTab() {
        return searchMode;
    }

    public int getFilter() {
        return searchType;
    }

    public String getDate() {
        return time;
    }
}
