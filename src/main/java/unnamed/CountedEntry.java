package unnamed;

/**
 * Abstract base class for boxes holding an array of entries.
 */
public abstract class CountedEntry extends FullBox {
    public CountedEntry(String type) {
        super(type);
    }

    public abstract long[] getEntryCounts();

    @Override
    public String toString() {
        // Reports only the number of entries. For example, a subclass Foo holding 3 entries prints
        // Foo[entryCount=3]. getEntryCounts must not return null here.
        return this.getClass().getSimpleName()  + "[entryCount=" +
                this.getEntryCounts().length + "]";
    }
}
