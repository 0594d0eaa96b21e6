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
}
