/*
 * Contract for looking up list items and their types by data index.
 */
package unnamed;

public interface ItemSource {
  int getItemType(int dataIndex);
  ListItem getItem(int dataIndex);
  boolean isEmpty();
}
