/*
 * Checks that StringAxisFormatter returns the label at an axis position only for whole positions
 * inside the list. Anything else gives the empty string, such as 1.6, which is not rounded to 2.
 * Null labels give the empty string too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The month and day labels under the ride statistics charts. */
public class StringAxisFormatterTest {

    @Test
    public void onlyWholePositionsInsideTheLabelsGetText() {
        StringAxisFormatter formatter = new StringAxisFormatter(Arrays.asList("Jan", "Feb", "Mar"));
        assertEquals("Jan", formatter.getFormattedValue(0f));
        assertEquals("Mar", formatter.getAxisLabel(2f, null));
        assertEquals("", formatter.getFormattedValue(1.6f));
        assertEquals("", formatter.getFormattedValue(3f));
        assertEquals("", formatter.getFormattedValue(-1f));

        formatter.setLabels(null);
        assertEquals("", formatter.getFormattedValue(0f));
    }
}
