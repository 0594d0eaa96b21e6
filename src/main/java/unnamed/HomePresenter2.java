/*
 * Declares two quick-panel calls: an int type selects the items to request, and the panel's state
 * is read back as an int.
 */
package unnamed;

/**
 * What the home page view asks of HomeFragment for the quick panel: load its items, and the
 * panel's state.
 */
public interface HomePresenter2 {

    void requestQuickItems(int type);

    int getQuickState();
}
