/*
 * Immutable: keyword, row position and tag are fixed at construction and read back through the
 * getters.
 */
package unnamed;

/** Posted when the text of an address input row changes: the keyword, the row and a time tag. */
public class SearchEvent {

    private final String keyword;
    private final int position;
    private final long tag;

    public SearchEvent(String keyword, int position, long tag) {
        this.keyword = keyword;
        this.position = position;
        this.tag = tag;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPosition() {
        return position;
    }

    public long getTag() {
        return tag;
    }
}
