/*
 * Converts packed ARGB color ints into RGBA byte arrays and hex strings, and parses hex strings
 * back into color ints. Alpha always goes last on output and is taken last on input. A failed
 * parse gives transparent.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.pelnorex.thinkride.util.LogWrapper;

public class ColorUtil {

    /**
     * Reorders ARGB into R, G, B, A byte order. For example, 0x80FF0000 gives bytes FF, 00, 00,
     * 80, which as signed bytes are -1, 0, 0, -128.
     */
    public static byte[] toRgbaBytes(@ColorInt int color) {
        return new byte[] {
                (byte) ((color >> 16) & 0xFF),
                (byte) ((color >> 8) & 0xFF),
                (byte) ((color & 0xFF)),
                (byte) ((color >> 24) & 0xFF)
        };
    }

    public static String toRgbHex(@ColorInt int color) {
        // The arguments are bytes, so Formatter prints a negative value as its unsigned two-digit
        // form. For example, 0xFF prints as FF, not as a longer negative value.
        return String.format("%02X%02X%02X",
                (byte) ((color >> 16) & 0xFF),
                (byte) ((color >> 8) & 0xFF),
                (byte) ((color) & 0xFF));
    }

    public static String toArgbHex(@ColorInt int color) {
        // The output order is #RRGGBBAA, the same order that parseColor accepts.
        return String.format("#%02X%02X%02X%02X",
                (byte) ((color >> 16) & 0xFF),
                (byte) ((color >> 8) & 0xFF),
                (byte) (color & 0xFF),
                (byte) ((color >> 24) & 0xFF));
    }

    // Accepts RRGGBB or RRGGBBAA, with or without '#'.
    @ColorInt
    public static int parseColor(String color) {
        String value = color.replace("#", "");
        // Eight digits are rotated from RRGGBBAA to AARRGGBB for Color.parseColor. For example,
        // FF000080 becomes #80FF0000.
        if (value.length() == 6)
            value = "#" + value;
        else if (value.length() == 8)
            value = "#" + value.substring(6, 8) + value.substring(0, 6);
        try {
            LogWrapper.e("ColorUtil", "颜色值::" + value + " - origin::" + color);
            return Color.parseColor(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from Color.parseColor leads here.
        return Color.TRANSPARENT;
    }

}
