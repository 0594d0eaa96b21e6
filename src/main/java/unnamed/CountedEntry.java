package unnamed;

/**
 * Abstract base class for boxes holding an array of entries.
 */
public abstract class CountedEntry extends FullBox {
    public CountedEntry(String type) {
        super(type);
    }

    public abstract long[] getChunkOffsets();

    @Override
    public String toString() {
        // Reports only the number of entries. For example, a subclass Foo holding 3 entries prints
        // Foo[entryCount=3]. getChunkOffsets must not return null here.
        return this.getClass().getSimpleName()  + "[entryCount=" +
                this.getChunkOffsets().length + "]";
    }
}
