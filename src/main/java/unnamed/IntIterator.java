/*
 * Base for read-only iterators over primitive ints. next boxes the value returned by the
 * subclass's nextInt, and remove always throws.
 */
package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public abstract class IntIterator implements Iterator<Integer>, BaseInterface {
    @NotNull
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
