/*
 * Bundles a list of chart entries, a ride record and a list of ride points into one object. The
 * constructor stores the given lists as they are, so later changes to them show through the
 * getters.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class RideChartData {
    public ArrayList<Entry> entries;
    public RideRecordEntity record;
    public List<RidePoint> segments;

    public RideChartData(ArrayList<Entry> entries, RideRecordEntity record, List<RidePoint> segments) {
        this.entries = entries;
        this.record = record;
        this.segments = segments;
    }

    public List<RidePoint> getSegments() {
        return segments;
    }

    public RideRecordEntity getRecord() {
        return record;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }
}
