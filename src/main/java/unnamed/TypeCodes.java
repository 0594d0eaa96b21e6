/*
 * Converts between four-character type codes and raw bytes at one byte per character, so a code of
 * characters up to 0xFF decodes back to the same text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Four-character box type codes and their four bytes.
 */
public final class TypeCodes {
    private TypeCodes() {
    }

    /** The four bytes of a type code; a missing code gives four zero bytes. */
    public static byte[] toBytes(String type) {
        byte[] result = new byte[4];
        if (type != null) {
            for (int i = 0; i < Math.min(4, type.length()); i++) {
                // Each character keeps only its low eight bits. Shorter codes leave zero bytes at
                // the end and extra characters are dropped, e.g. "ab" gives 0x61 0x62 0 0.
                result[i] = (byte) type.charAt(i);
            }
        }
        return result;
    }

    public static String decode(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
