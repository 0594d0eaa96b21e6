/*
 * Immutable bus event carrying only the deleted address type, for subscribers to compare.
 */
package unnamed;

/** Posted when the home (type 1) or company or school (type 2) address was deleted. */
public class SpecialAddressDeletedEvent {

    private final int type;

    public SpecialAddressDeletedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
