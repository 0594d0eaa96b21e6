/*
 * Returns two upper-case hex digits for each GB2312 byte of the text; empty text gives an empty
 * string.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Text for a flexible screen's own font: the screens' dot-matrix fonts (HZK, ASC) are indexed by
 * GB2312 codes, so the text goes as the hex digits of its GB2312 bytes.
 */
public final class TextEncoder {

    private static final Charset GB2312 = Charset.forName("GB2312");

    private TextEncoder() {
    }

    public static String encode(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(GB2312)) {
            // The mask lifts a signed byte to the range 0 to 255, so a byte of -80 prints as B0,
            // not as a negative number.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
