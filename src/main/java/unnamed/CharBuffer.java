/*
 * Fixed-capacity buffer base; subclasses give an array's length through sizeOf, so one base serves
 * any array type T.
 */
package unnamed;

/**
 * Base of CharArrayBuilder: a fixed-capacity array buffer. ensureCapacity(n) checks that n elements
 * fit and records n as the size in use, so append writes at size() and moves it on.
 */
public abstract class CharBuffer<T> {
    private final int capacity;
    private int size;

    protected CharBuffer(int capacity) {
        this.capacity = capacity;
    }

    public abstract int sizeOf(T array);

    public final int size() {
        return size;
    }

    public final int capacity() {
        return capacity;
    }

    public final void ensureCapacity(int needed) {
        if (needed > capacity) {
            throw new IndexOutOfBoundsException("size " + needed + " exceeds capacity " + capacity);
        }
        // The size is set to needed even when that is smaller than before, so this also shrinks
        // it. Past capacity the method throws and size stays unchanged.
        size = needed;
    }

    /** Copies all of source into the start of target and returns target. */
    public final T copyArray(T source, T target) {
        // Copies sizeOf(source) elements, so target must be at least that long or arraycopy
        // throws.
        System.arraycopy(source, 0, target, 0, sizeOf(source));
        return target;
    }
}
