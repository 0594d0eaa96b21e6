/*
 * Mutable int box whose public value field callers may read or overwrite.
 */
package unnamed;

public class IntHolder {
    public int value;
    public IntHolder(int initial) {
        value = initial;
    }

    public int getValue() {
        return value;
    }
}
