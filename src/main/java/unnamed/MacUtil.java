/*
 * Puts MAC strings into the app's stored format, colon-separated upper case.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * MACs as the app stores them: upper case with colons ("AABBCCDDEEFF" from the unit becomes
 * "AA:BB:CC:DD:EE:FF"); an empty MAC stays empty.
 */
public class MacUtil {

    public static String normalize(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        // Colons and dashes are removed before the length check, so "aa-bb-cc-dd-ee-ff" also
        // becomes "AABBCCDDEEFF".
        String hex = mac.replace(":", "").replace("-", "").trim().toUpperCase(Locale.ROOT);
        // Any other length is only trimmed and upper-cased, and its separators stay; for example,
        // "ab:cd " becomes "AB:CD".
        if (hex.length() != 12) {
            return mac.trim().toUpperCase(Locale.ROOT);
        }
        StringBuilder out = new StringBuilder(17);
        // Copies two hex characters per step and puts a colon before every pair except the first,
        // giving 17 characters.
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                out.append(':');
            }
            out.append(hex, i, i + 2);
        }
        return out.toString();
    }
}
