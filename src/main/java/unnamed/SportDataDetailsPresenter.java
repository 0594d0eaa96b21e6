/*
 * Keeps a ride record and derives speeds and chart entries from it. Stored speeds are m/s and are
 * multiplied by 3.6 to give km/h, while altitude is used as stored. For a local record,
 * setRideRecord calls setRidePoints itself. A cloud record leaves the charts as they were until
 * setRidePoints receives its points.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.lorrilin.data.entity.RideRecordEntity;
import com.cytefen.thinkride.ft.sport.details.SportDataDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the ride detail screen: the record, its points, and the speed (km/h) and altitude (m)
 * chart entries, one per point with the point's index as x.
 */
public class SportDataDetailsPresenter extends BasePresenter<SportDataDetailsActivity, BaseModel> {

    public RideRecordEntity rideRecord;
    public List<RidePoint> ridePoints = new ArrayList<>();
    public ArrayList<Entry> speedEntries = new ArrayList<>();
    public ArrayList<Entry> altitudeEntries = new ArrayList<>();
    /** km/h */
    public double averageSpeed;
    /** km/h */
    public double maxSpeed;

    /**
     * Keeps the record and its speeds; a record of this phone (local) also brings its recorded
     * points, a cloud record gets them later through setRidePoints.
     */
    public void setRideRecord(RideRecordEntity record, boolean local) {
        this.rideRecord = record;
        // A null record leaves averageSpeed, maxSpeed and the chart lists of the earlier record in
        // place.
        if (record == null) {
            return;
        }
        // Example: 5 m/s times 3.6 gives 18 km/h.
        averageSpeed = record.getAvgSpeed() * 3.6;
        maxSpeed = record.getMaxSpeed() * 3.6;
        if (local && record.getId() != null) {
            setRidePoints(RideRecordManager.getInstance().getLocations(record.getId()));
        }
    }

    /** Takes the points and rebuilds both charts' entries from them. */
    public void setRidePoints(List<RidePoint> points) {
        // The caller's list is kept by reference. The entry lists are new objects, so lists handed
        // out earlier are not changed.
        ridePoints = points == null ? new ArrayList<>() : points;
        speedEntries = new ArrayList<>();
        altitudeEntries = new ArrayList<>();
        for (int i = 0; i < ridePoints.size(); i++) {
            RidePoint point = ridePoints.get(i);
            // x is the point's index, so points sit evenly spaced on the chart whatever their
            // timing.
            speedEntries.add(new Entry(i, (float) (point.speed * 3.6)));
            altitudeEntries.add(new Entry(i, (float) point.altitude));
        }
    }
}
