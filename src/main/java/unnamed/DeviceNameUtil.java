/*
 * Picks the text a device is shown under, falling from the user's own name to the product name and
 * then to the model, and never returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The names a device is shown under: its product (brand) name in the app's language, that name or
 * its model, and the name the user gave it.
 */
public final class DeviceNameUtil {

    private DeviceNameUtil() {
    }

    /** The product name from the server, in English when the app runs in English; may be empty. */
    public static String getBrandName(SqDevice device) {
        if (device == null) {
            return "";
        }
        // Only the language is compared, so an English locale with any region counts. With the
        // English name empty, the localized name is used instead; for example, "en" with an empty
        // nameEn returns getName.
        boolean english = "en".equals(Locale.getDefault().getLanguage());
        String name = english && !TextUtils.isEmpty(device.getNameEn()) ? device.getNameEn() : device.getName();
        return name == null ? "" : name;
    }

    /** The product name, or the model when the server gave none. */
    public static String getDeviceName(SqDevice device) {
        String brand = getBrandName(device);
        // A null device already yields an empty brand and returns here, before getModel could be
        // called on it.
        if (!TextUtils.isEmpty(brand) || device == null) {
            return brand;
        }
        return device.getModel() == null ? "" : device.getModel();
    }

    /** The name the user gave the device, else its product name. */
    public static String getDisplayName(SqDevice device) {
        // An empty user name counts as none and falls through to the product name.
        if (device != null && !TextUtils.isEmpty(device.getDeviceName())) {
            return device.getDeviceName();
        }
        return getDeviceName(device);
    }
}
