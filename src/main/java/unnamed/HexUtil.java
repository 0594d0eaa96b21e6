/*
 * Turns bytes into upper-case hex through a lookup table; toHex is an alias of encodeHex.
 */
package unnamed;

/** Hexadecimal text of bytes, two upper-case digits a byte. */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String encodeHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask after the shift drops sign extension, so byte -1 gives F and F, "FF"; a
            // null array throws.
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static String toHex(byte[] data) {
        return encodeHex(data);
    }
}
