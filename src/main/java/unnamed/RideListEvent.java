/*
 * Immutable wrapper that holds one RideRecord, handed to subscribers through getRecord.
 */
package unnamed;

/**
 * One ride record the unit sent.
 */
public class RideListEvent {
    private final RideRecord record;

    public RideListEvent(RideRecord record) {
        this.record = record;
    }

    public RideRecord getRecord() {
        return record;
    }
}
