/*
 * Abstract mapping from a position in a byte array to an index in a character table.
 */
package unnamed;

/**
 * Base of GbkCharIndexer: maps the two-byte character starting at index of data to its table
 * position, or -1 when the lead byte is outside the encoding's range.
 */
public abstract class CharIndexer {
    public abstract int indexOf(byte[] data, int index);
}
