/*
 * Adapts a list for a wheel picker; out-of-range positions yield an empty string rather than an
 * exception.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ListItemProvider<T> implements WheelAdapter {

    /**
     * Held by reference, so later changes to the caller's list show up in the wheel.
     */
    public List<T> items;

    public ListItemProvider(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return "";
        }
        return items.get(pos);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
