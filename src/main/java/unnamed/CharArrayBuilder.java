/*
 * Stores chars in an array allocated at the constructed capacity, leaving size, capacity checks
 * and copying out to the inherited CharBuffer methods.
 */
package unnamed;

public final class CharArrayBuilder extends CharBuffer<char[]> {
    public final char[] buffer;

    public CharArrayBuilder(int capacity) {
        super(capacity);
        buffer = new char[capacity];
    }

    public final void append(char c) {
        char[] chars = buffer;
        int i = size();

        ensureCapacity(i + 1);
        chars[i] = c;
    }

    public final char[] toCharArray() {
        return copyArray(buffer, new char[capacity()]);
    }

    @Override
    public int sizeOf(char[] cs) {
        return cs.length;
    }
}
