/*
 * Base of a tab's settings: a fixed unselected colour and a layout id set later.
 */
package unnamed;

/** Base of a tab: its unselected colour and the layout shown for its avoid-restrictions row. */
public abstract class AbstractTab {
    public final String unselectedColor;
    /**
     * Not set by the constructor; 0 until a subclass or caller assigns it.
     */
    public int avoidRestrictionsLayout;

    public AbstractTab(String unselectedColor) {
        this.unselectedColor = unselectedColor;
    }
}
