/*
 * Pins NumberFormatUtil's output under a default locale that writes decimals with a comma, and
 * puts the saved locale back in finally so later tests in the same JVM keep theirs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Ride figures are rounded half-up and always written with a dot, since RideRecordManager parses
 * them back with Double.parseDouble and the big-number views split them at the dot.
 */
public class NumberFormatUtilTest {

    @Test
    public void roundsHalfUpWithADotInEveryLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.5", NumberFormatUtil.formatDecimal(1, 3.45));
            assertEquals("12.35", NumberFormatUtil.format(2, 12.345));
            assertEquals("4", NumberFormatUtil.formatDecimal(0, 3.5));
            // The double nearest 2.05 lies just below it, yet half-up rounding must still give
            // 2.1, and the text must parse back with Double.parseDouble.
            assertEquals(2.1, Double.parseDouble(NumberFormatUtil.formatDecimal(1, 2.05)), 0.0);
            assertEquals("0.0", NumberFormatUtil.formatDecimal(1, Double.NaN));
            // The String overload turns a comma decimal into a dot.
            assertEquals("12.5", NumberFormatUtil.format("12,5"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
