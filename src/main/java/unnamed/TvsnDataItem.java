/*
 * Item labeled tvsn whose value is fetched from TvsnProvider at construction.
 */
package unnamed;

public final class TvsnDataItem extends BaseTvsnItem {
    public static final String TVSN_TEXT = "tvsn";

    public TvsnDataItem() {
        super(TVSN_TEXT);
        value = TvsnProvider.getTvsn();
    }
}
