/*
 * toCharacters splits text into code points, and render turns them into bytes. Mode 0 writes
 * GB2312 codes. Any other mode, not just 3, asks the FontRenderer for a grid of dots per character
 * and packs it. ASCII characters use the half-width font that asciiFont picks from the Chinese
 * font's height; all other characters use the Chinese font.
 */
package unnamed;

import com.lorrilin.flexiblescreen.constant.FontType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Text for a flexible screen as the bytes it shows: in mode 0 (screens with their own fonts) the
 * GB2312 codes of the characters; in mode 3 the dots of each glyph, drawn with the screen's font
 * size, row by row, eight dots a byte with the leftmost dot in the high bit.
 */
public final class DotMatrixUtil {

    private static final Charset GB2312 = Charset.forName("GB2312");

    private DotMatrixUtil() {
    }

    /** The characters of the text, one string per code point. */
    public static List<String> toCharacters(String text) {
        List<String> chars = new ArrayList<>();
        if (text == null) {
            return chars;
        }
        // Steps by code point rather than by char, so a surrogate pair stays one entry. Null or
        // empty text gives an empty list.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            chars.add(new String(Character.toChars(cp)));
            i += Character.charCount(cp);
        }
        return chars;
    }

    public static byte[] render(List<String> chars, FontRenderer renderer, FontType chineseFont, int mode, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String c : chars) {
            if (mode == 0) {
                // getBytes with a Charset never throws; a character GB2312 cannot encode comes out
                // as the charset's replacement bytes.
                byte[] code = c.getBytes(GB2312);
                out.write(code, 0, code.length);
                continue;
            }
            // Only single-unit characters below 0x80 count as ASCII; a surrogate pair has length 2
            // and goes to the Chinese font.
            boolean ascii = c.length() == 1 && c.charAt(0) < 0x80;
            boolean[][] dots = ascii
                    ? renderer.getEnglishMatrix(c.charAt(0), asciiFont(chineseFont), false)
                    : renderer.getChineseMatrix(c, chineseFont);
            // Each row starts a new byte, so two rows never share one.
            for (boolean[] row : dots) {
                int value = 0;
                int bits = 0;
                for (boolean dot : row) {
                    // Each dot shifts in from the right, so after eight dots the first one sits in
                    // bit 7.
                    value = (value << 1) | (dot ? 1 : 0);
                    if (++bits == 8) {
                        out.write(value);
                        value = 0;
                        bits = 0;
                    }
                }
                if (bits > 0) {
                    // Left-aligns a short last byte: a 12-dot row writes one full byte, then its
                    // last 4 dots, say 1011, shifted left by 4 to give 10110000.
                    out.write(value << (8 - bits));
                }
            }
        }
        return out.toByteArray();
    }

    /** The half-width font that goes with a font of this height. */
    static FontType asciiFont(FontType font) {
        // Heights 32 and 48 map to their half-width fonts; any other height, 16 included, falls
        // back to 16x8.
        switch (font.getHeight()) {
            case 32:
                return FontType.ASC32x16;
            case 48:
                return FontType.ASC48x24;
            default:
                return FontType.ASC16x8;
        }
    }
}
