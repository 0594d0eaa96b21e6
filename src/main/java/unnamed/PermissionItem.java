/*
 * Holds one checklist row. Type, name and description are fixed at construction, while status
 * changes as the phone's permission state is read again. The four-argument constructor leaves
 * iconRes at 0, for rows drawn without an icon.
 */
package unnamed;

/**
 * One row of the permission checklist: its type code (0..12, PermissionPresenter), name, notice
 * text, status (1 not granted, 2 granted, 3 see the detail) and, on the permission overview, an
 * icon. position is its index in the presenter's list, set by refreshPermissionItems.
 */
public class PermissionItem {
    private final int type;
    private final String name;
    private final String description;
    private int status;
    private int iconRes;
    /**
     * Starts at -1, which is never a list index, so a row not yet placed in the list can be told
     * apart.
     */
    private int position = -1;

    public PermissionItem(int type, String name, String description, int status) {
        this.type = type;
        this.name = name;
        this.description = description;
        this.status = status;
    }

    public PermissionItem(int type, String name, String description, int status, int iconRes) {
        this(type, name, description, status);
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
