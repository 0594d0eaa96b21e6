/*
 * Wraps one of three payloads for the event bus, and the type tells which field is set. The
 * single-point constructor fixes type 1, the list constructor type 2, and the (type, data)
 * constructor takes any type together with a string. Fields that don't belong to the chosen form
 * stay null, so readers must branch on getType before reading.
 */
package unnamed;

import java.util.List;

/**
 * Racing data the device reports over BLE (BleMessageRouter), posted on the event bus:
 * type 1 carries one point, type 2 a list of points, type 3 the key of cached records to upload
 * again (HomeHelper.postRefreshEvent).
 */
public class RacingEvent {
    private final int type;
    private RacingPoint record;
    private List<RacingPoint> records;
    private String data;

    public RacingEvent(RacingPoint record) {
        this.type = 1;
        this.record = record;
    }

    public RacingEvent(List<RacingPoint> records) {
        this.type = 2;
        this.records = records;
    }

    /**
     * The type is taken as given, so a caller may pass 1 or 2 here, and then record and records
     * are both null.
     */
    public RacingEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public RacingPoint getRecord() {
        return record;
    }

    public List<RacingPoint> getRecords() {
        return records;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RacingEvent{type=" + type + ", record=" + record + ", records=" + records + ", data=" + data + '}';
    }

    /** One racing run: type 1 speed, 2 distance; times in milliseconds. */
    public static class RacingPoint {
        private final int type;
        private final long startTime;
        private final long endTime;
        private final float maxSpeed;

        /**
         * endTime is not checked against startTime; a run from 1000 to 4500 spans 3500 ms.
         */
        public RacingPoint(int type, long startTime, long endTime, float maxSpeed) {
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
            this.maxSpeed = maxSpeed;
        }

        public int getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public float getMaxSpeed() {
            return maxSpeed;
        }

        @Override
        public String toString() {
            return "RacingPoint{type=" + type + ", startTime=" + startTime + ", endTime=" + endTime
                    + ", maxSpeed=" + maxSpeed + '}';
        }
    }
}
