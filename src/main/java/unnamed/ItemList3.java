/*
 * Concrete BaseList of ListItem entries that adds no members of its own.
 */
package unnamed;

public class ItemList3 extends BaseList<ListItem> {
}
