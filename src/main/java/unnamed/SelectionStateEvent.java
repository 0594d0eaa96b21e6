/*
 * Immutable: the scope and three flags are fixed at construction. The one-argument form sets every
 * flag false, as fits the events for entering or leaving select mode where no file is judged.
 */
package unnamed;

/** The selection of a DVR tab (scope 4 videos, 5 pictures; 1/2 the tab entered or left select mode): whether a selected file is not downloaded, whether one is locked, whether any is selected. */
public class SelectionStateEvent {
    private final int scope;
    private final boolean undownloaded;
    private final boolean locked;
    private final boolean selected;

    public SelectionStateEvent(int scope) {
        this(scope, false, false, false);
    }

    /**
     * Each flag is read back by its own has method and none depends on another, so a caller may
     * pass any mix.
     */
    public SelectionStateEvent(int scope, boolean undownloaded, boolean locked, boolean selected) {
        this.scope = scope;
        this.undownloaded = undownloaded;
        this.locked = locked;
        this.selected = selected;
    }

    public int getScope() {
        return scope;
    }

    public boolean hasUndownloaded() {
        return undownloaded;
    }

    public boolean hasLocked() {
        return locked;
    }

    public boolean hasSelected() {
        return selected;
    }
}
