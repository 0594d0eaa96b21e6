/*
 * Converts between Date objects and text. Parsing always uses the fixed "yyyy-MM-dd" pattern,
 * while formatting takes any pattern. Both use the default locale.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text and back.
 */
public final class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * Throws ParseException when the start of the text does not match. Because SimpleDateFormat is
     * lenient by default, an out-of-range day rolls over into the next month.
     */
    public static Date parse(String text) throws ParseException {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(text);
    }

    public static Date parseDate(String text) throws ParseException {
        return parse(text);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
