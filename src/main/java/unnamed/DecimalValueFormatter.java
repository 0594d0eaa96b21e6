/*
 * Chart-library value formatter that prints a float with thousands grouping and a fixed number of
 * decimal places; the DecimalFormat is rebuilt whenever that number changes.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends ValueFormatter {
    /**
     * 小数位数
     */
    public int decimalPlaces = 0;

    public DecimalFormat format;

    public DecimalValueFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        StringBuffer sb = new StringBuffer();
        // Builds the fraction part of the pattern: 2 gives "###,###,###,##0.00", so 1234.5 prints
        // as 1,234.50 in an English locale, while 0 or a negative count adds no fraction.
        for(int i=0;i<this.decimalPlaces;i++){
            if(i==0){
                sb.append(".");
            }
            sb.append("0");
        }
        format = new DecimalFormat("###,###,###,##0"+sb.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
