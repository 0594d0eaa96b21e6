/*
 * Formats chart values with thousands grouping and a fixed number of decimals, building its
 * DecimalFormat pattern once in the constructor and reusing it for each value.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter2 extends ValueFormatter {

    public int decimalPlaces;
    public DecimalFormat decimalFormat;

    public DecimalValueFormatter2(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // Appends the point only before the first zero, so 2 places gives "###,###,###,##0.00" and
        // 0 or a negative count adds nothing, giving a whole-number pattern.
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                res.append(".");
            }
            res.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + res.toString());
    }


    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }
}
