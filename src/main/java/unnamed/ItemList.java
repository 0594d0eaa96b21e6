/*
 * Specializes BaseList for ListItem, built empty, from varargs or from a List.
 */
package unnamed;

import java.util.List;

public class ItemList extends BaseList<ListItem> {

    public ItemList() {}

    public ItemList(ListItem... items) {
        super(items);
    }

    public ItemList(List<ListItem> items) {
        super(items);
    }
}
