/*
 * Static int power-of-two helpers; constructing the class throws.
 */
package unnamed;

public final class MathUtils3 {

    private MathUtils3() {
        throw new IllegalStateException("No instances!");
    }

    public static boolean isPowerOfTwo(int arg) {
        // arg & -arg keeps only the lowest set bit, e.g. 12 gives 4, so only powers of two and 0
        // match.
        return (arg & -arg) == arg;
    }

    // Smallest power of two not below x.
    public static int nextPowerOfTwo(int x) {
        // E.g. 5: 4 has 29 leading zeros, so 1 << 3 gives 8.
        return 1 << 32 - Integer.numberOfLeadingZeros(x - 1);
    }

}
