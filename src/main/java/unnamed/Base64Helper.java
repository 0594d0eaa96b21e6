package unnamed;

import android.util.Base64;

/**
 * Base64 text of the images sent to the device, on one line.
 */
public class Base64Helper {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
