/*
 * A final tab that passes an empty color to its base and copies TabConfig's layout setting.
 */
package unnamed;

public final class BlankTab extends AbstractTab {

    public static final String unselectedColor = "";

    public BlankTab() {
        super(unselectedColor);
        avoidRestrictionsLayout = TabConfig.getAvoidRestrictionsLayout();
    }
}
