package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the server's day form (yyyy-MM-dd) and in patterns the caller names.
 */
public class DateUtil {

    public static final String DAY_PATTERN = "yyyy-MM-dd";

    /** Reads a yyyy-MM-dd day; text that is not one throws ParseException. */
    public static Date parseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        format.setLenient(false);
        return format.parse(text);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
