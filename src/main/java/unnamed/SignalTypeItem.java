/*
 * Immutable Serializable triple of two int codes and a display name. Because it carries its
 * category code as well, a picked item gives both levels without the SignalCategory that listed
 * it.
 */
package unnamed;

import java.io.Serializable;

/**
 * One signal that an action can be bound to (left turn, brake, navigation U-turn, ...): the type of
 * its category, its own signal type and its shown name.
 */
public class SignalTypeItem implements Serializable {
    private final int categoryType;
    private final int signalType;
    private final String name;

    public SignalTypeItem(int categoryType, int signalType, String name) {
        this.categoryType = categoryType;
        this.signalType = signalType;
        this.name = name;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getSignalType() {
        return signalType;
    }

    public String getName() {
        return name;
    }
}
