package unnamed;

/**
 * Base of TvsnDataItem: an item bound to a key, with its value.
 */
public class BaseTvsnItem {
    public final String key;
    public long value;

    public BaseTvsnItem(String key) {
        this.key = key;
    }
}
