/*
 * Holds a label with a list of string items; addItem creates the list on first use, and getItems
 * returns null until an item is added or setItems is called.
 */
package unnamed;

import java.util.ArrayList;

public class LabelItemsBean extends BaseBean {
    public String label;
    public ArrayList<String> items;

    public void addItem(String item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
}
