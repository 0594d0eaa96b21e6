/*
 * A single callback with no arguments; the listener decides what loading means.
 */
package unnamed;

/**
 * Told when a list is scrolled to its end (RecyclerViewScrollListener), e.g. to load the next page.
 */
public interface OnScrollBottomListener {
    void onScrollToBottom();
}
