/*
 * Immutable holder with both fields final. getPhones returns the stored list object itself, not a
 * copy made here.
 */
package unnamed;

import java.util.List;

/** A phone contact found for a voice call: its display name and phone numbers. */
public class ContactInfo {

    private final String name;
    private final List<String> phones;

    public ContactInfo(String name, List<String> phones) {
        this.name = name;
        this.phones = phones;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        return phones;
    }
}
