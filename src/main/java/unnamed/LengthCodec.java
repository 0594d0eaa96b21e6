/*
 * Checked narrowing of a long length to int.
 */
package unnamed;

/**
 * Narrows a length read as a long to an int, refusing values that do not fit.
 */
public final class LengthCodec {
    private LengthCodec() {
    }

    public static int checkedToInt(long l) {
        // 2147483648 throws ArithmeticException, while 2147483647 is returned unchanged.
        if (l > Integer.MAX_VALUE || l < Integer.MIN_VALUE) {
            throw new ArithmeticException("length " + l + " does not fit in an int");
        }
        return (int) l;
    }
}
