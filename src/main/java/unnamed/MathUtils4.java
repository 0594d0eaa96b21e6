/*
 * Euclid's gcd and an lcm built on it, for int and long.
 */
package unnamed;

public class MathUtils4 {

    /**
     * 求最大公约数（辗转相除）
     */
    public static int gcd(int a, int b) {
        // Example: gcd(12, 18) passes through (18,12), (12,6) and (6,0), then returns 6.
        while (b > 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        return a;
    }

    /**
     * 求最大公约数（辗转相除）
     */
    public static long gcd(long a, long b) {
        while (b > 0L) {
            long r = a % b;
            a = b;
            b = r;
        }
        return a;
    }

    public static int lcm(int a, int b) {
        // Divides before multiplying, so lcm(4, 6) is 4 * (6 / 2) = 12.
        return a * (b / gcd(a, b));
    }

    public static long lcm(long a, long b) {
        return a * (b / gcd(a, b));
    }

}
