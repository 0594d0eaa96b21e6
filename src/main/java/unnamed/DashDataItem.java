/*
 * Container item whose fixed content is the placeholder text ----.
 */
package unnamed;

public final class DashDataItem extends ContainerBox {
    public static final String DASH_TEXT = "----";

    public DashDataItem() {
        super(DASH_TEXT);
    }
}
