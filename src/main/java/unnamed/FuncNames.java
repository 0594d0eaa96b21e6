/*
 * Instances hold nothing; the class only groups these three static String constants for code that
 * builds or reads func fields.
 */
package unnamed;

/**
 * The "func" names of the phone-to-device commands and callbacks (city data, navigation, text)
 * and of the pairing query. CommandPacketBuilder's Wi-Fi packets use the same names. The values
 * are this project's own.
 */
public class FuncNames {
    public static final String FUNC_CITY = "PHONE_CAR_CMD";
    public static final String FUNC_TEXT = "PHONE_CAR_CALLBACK";
    public static final String FUNC_PAIR = "PAIR";
}
