/*
 * Mutable holder of one int value, set at construction and changeable through setValue.
 */
package unnamed;

public class DayNightEvent {
    public int value;

    public DayNightEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
