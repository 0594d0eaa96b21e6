/*
 * A plain holder of an altitude chart for the landscape chart screen. The fields are public and
 * mutable, and the constructor and getters pass the same references, so sender and receiver share
 * the lists and the record.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The altitude chart of a ride, handed to the landscape chart screen (a separate event type from
 * the speed chart's RideChartData): chart entries, the ride record and its points.
 */
public class AltitudeChartData {
    public ArrayList<Entry> entries;
    public RideRecordEntity record;
    public List<RidePoint> segments;

    public AltitudeChartData(ArrayList<Entry> entries, RideRecordEntity record, List<RidePoint> segments) {
        this.entries = entries;
        this.record = record;
        this.segments = segments;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public RideRecordEntity getRecord() {
        return record;
    }

    public List<RidePoint> getSegments() {
        return segments;
    }
}
