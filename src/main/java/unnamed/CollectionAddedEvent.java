/*
 * Immutable event carrying the saved place's type code and its name.
 */
package unnamed;

/**
 * Posted when a place was saved on the add screen: type 1 home, 2 company or school, 3 a frequent
 * place (named by place).
 */
public class CollectionAddedEvent {

    private final int type;
    private final String place;

    /**
     * place names the frequent place for type 3.
     */
    public CollectionAddedEvent(int type, String place) {
        this.type = type;
        this.place = place;
    }

    public int getType() {
        return type;
    }

    public String getPlace() {
        return place;
    }
}
