/*
 * Immutable value object: each field is set once in the constructor and read back through its
 * getter.
 */
package unnamed;

/**
 * One entry of the mine page menu: icon, title, detail text, accessory type and click action.
 */
public class MineItem {
    private final int iconRes;
    private final String title;
    private final String detail;
    /**
     * An int code that is only stored here; its meaning belongs to the code that draws the row.
     */
    private final int accessoryType;
    /**
     * Stored as given, so whoever runs it must handle a null action.
     */
    private final Runnable action;

    public MineItem(int iconRes, String title, String detail, int accessoryType, Runnable action) {
        this.iconRes = iconRes;
        this.title = title;
        this.detail = detail;
        this.accessoryType = accessoryType;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getAccessoryType() {
        return accessoryType;
    }

    public Runnable getAction() {
        return action;
    }
}
