/*
 * Exposes an id, start and end times as Longs, and an int kind.
 */
package unnamed;

public interface IdentifiedItem {
    Long getId();

    Long getStartTime();

    Long getEndTime();

    int getKind();
}
