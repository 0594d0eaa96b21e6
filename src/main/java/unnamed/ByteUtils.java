package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the device command packets (see BitFlagUtil for the integer layout).
 */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        return BitFlagUtil.intToBytes(value);
    }

    /**
     * The UTF-8 bytes of text in a zero-filled field of the given length, cut to fit.
     */
    public static byte[] stringToBytes(String text, int length) {
        byte[] field = new byte[length];
        if (text != null) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length));
        }
        return field;
    }

    public static String toHex(byte[] data) {
        return BitFlagUtil.toHexString(data);
    }
}
