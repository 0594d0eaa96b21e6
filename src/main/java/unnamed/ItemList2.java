/*
 * Indexed list contract: fetch an item by position, find an item's index, and count the items.
 */
package unnamed;

public interface ItemList2<T> {
    T getItem(int index);

    int indexOf(T item);

    int getItemsCount();
}
