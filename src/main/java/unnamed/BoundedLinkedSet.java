package unnamed;

import java.util.LinkedHashSet;
import org.jetbrains.annotations.NotNull;

/**
 * Bounded Least-recently-used implementation of some common Set operations.
 */
@javax.annotation.concurrent.ThreadSafe
public final class BoundedLinkedSet<E> {
  public final int capacity;
  @NotNull
  public final LinkedHashSet<E> items;

  public BoundedLinkedSet(int capacity) {
    this.capacity = capacity;
    this.items = new LinkedHashSet<>(capacity);
  }

  public final synchronized boolean add(E item) {
    // At capacity, the oldest entry is evicted before the new item is placed.
    if (items.size() == capacity) {
      items.remove(items.iterator().next());
    }
    // removing first moves an existing item to the end of the insertion order
    items.remove(item);
    return items.add(item);
  }

  public final synchronized boolean contains(E item) {
    return items.contains(item);
  }
}
