/*
 * Serializable group of a type, a header name and a list of SignalTypeItem. The list is kept as
 * given, not copied, so its own class must also be serializable for serialization to succeed.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/** A group of signals (lights, warnings, navigation) shown under one header. */
public class SignalCategory implements Serializable {
    private final int type;
    private final String name;
    private final List<SignalTypeItem> items;

    public SignalCategory(int type, String name, List<SignalTypeItem> items) {
        this.type = type;
        this.name = name;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<SignalTypeItem> getItems() {
        return items;
    }
}
