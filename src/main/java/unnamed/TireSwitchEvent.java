/*
 * An immutable event holding only the manual flag. It carries no MAC or slot, so a receiver cannot
 * tell which sensor changed.
 */
package unnamed;

/**
 * Posted when the paired tire sensors or their readings change on the general Bluetooth path;
 * the home tire module and the tire monitor redraw from TireConfigManager. manual is true when
 * the user asked for the refresh.
 */
public class TireSwitchEvent {
    public final boolean manual;

    public TireSwitchEvent(boolean manual) {
        this.manual = manual;
    }

    @Override
    public String toString() {
        return "TireSwitchEvent{manual=" + manual + "}";
    }
}
