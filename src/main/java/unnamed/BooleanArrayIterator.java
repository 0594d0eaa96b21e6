/*
 * Walks a boolean array front to back for Kotlin's BooleanIterator, moving a public index; reading
 * past the end raises NoSuchElementException.
 */
package unnamed;

import kotlin.collections.BooleanIterator;
import org.jetbrains.annotations.NotNull;
import java.util.NoSuchElementException;

public final class BooleanArrayIterator extends BooleanIterator {
    @NotNull
    public final boolean[] array;
    public int index;

    public BooleanArrayIterator(@NotNull boolean[] array) {
        super();
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public boolean nextBoolean() {
        try {
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The post-increment ran before the failed access, so this puts index back to its
            // value before the call.
            --this.index;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
