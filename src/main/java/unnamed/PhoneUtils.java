/*
 * A null number, or one under seven characters, comes back unchanged. Otherwise the first three
 * and last four characters are kept, with four stars between them.
 */
package unnamed;

/** Shows a mobile number with its middle hidden, as "138****5678". */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
