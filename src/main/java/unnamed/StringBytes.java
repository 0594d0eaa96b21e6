/*
 * Null passes through both conversions as null. byteLength counts UTF-8 bytes rather than chars
 * and gives 0 for null.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 conversion of the strings stored in boxes.
 */
public final class StringBytes {
    private StringBytes() {
    }

    public static byte[] toBytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String decode(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    public static int byteLength(String s) {
        // Example: "é" is one char but two bytes.
        return s == null ? 0 : toBytes(s).length;
    }
}
