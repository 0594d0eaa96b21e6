/*
 * Converts tyre pressure between bar, psi and kPa, always passing through bar. It also pulls the
 * number out of displayed pressure text. Results are the float's String.valueOf text with no
 * rounding, so they can show long decimals.
 */
package unnamed;

/**
 * Tyre pressure in the units the app shows: 1 = bar, 2 = psi, 3 = kPa.
 */
public class PressureFormatter {
    public static final int UNIT_BAR = 1;
    public static final int UNIT_PSI = 2;
    public static final int UNIT_KPA = 3;

    public static final float PSI_PER_BAR = TirePressureData.PSI_PER_BAR;
    public static final float KPA_PER_BAR = 100f;

    /**
     * A bar value in psi.
     */
    public String convertForBar(float bar) {
        return String.valueOf(bar * PSI_PER_BAR);
    }

    /**
     * A psi value in bar.
     */
    public String convertForOther(float psi) {
        return String.valueOf(psi / PSI_PER_BAR);
    }

    /**
     * Converts value (as text) from one unit to another.
     */
    public String convertUnit(int from, int to, String value) {
        float v = parseValue(value);
        // Any unit code other than 2 or 3 counts as bar, on the input side and the output side
        // alike. Example: from kPa with "240" gives bar 2.4, and to psi then multiplies by
        // PSI_PER_BAR.
        float bar = from == UNIT_PSI ? v / PSI_PER_BAR : from == UNIT_KPA ? v / KPA_PER_BAR : v;
        float out = to == UNIT_PSI ? bar * PSI_PER_BAR : to == UNIT_KPA ? bar * KPA_PER_BAR : bar;
        return String.valueOf(out);
    }

    /**
     * The number in a shown pressure ("2.4", "2.4bar", "35 psi"); 0 when there is none.
     */
    public float parse(String text) {
        return parseValue(text);
    }

    public float parseValue(String text) {
        if (text == null) {
            return 0f;
        }
        // Keeps only digits, dots and minus signs: "35 psi" becomes "35" and "2.4bar" becomes
        // "2.4". Text holding two numbers, such as "2.4-3.0", stays "2.4-3.0", fails to parse and
        // answers 0.
        String number = text.replaceAll("[^0-9.\\-]", "");
        try {
            return number.isEmpty() ? 0f : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
