/*
 * Immutable event holding one period value; getPeriod and getValue return the same field.
 */
package unnamed;

/**
 * The screen's circulate (loop) period that the connected device reported.
 */
public class CirculatePeriodEvent {
    private final int period;

    public CirculatePeriodEvent(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public int getValue() {
        return period;
    }
}
