/*
 * merge sorts a copy of the parts by start time, takes the start fields from the earliest part and
 * the end fields from the latest, and folds the totals and extremes in one loop. It then writes
 * the record twice: an insert to get its id, and an update once mergeData lists that id against
 * each part's id. getMergeRecords reads that list back through RideRecordManager and Gson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.MergeRideRecordEntity;
import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Merges the phone's own ride records into one: a new record (isMerge 1) that spans the parts,
 * sums their distance, time, calories and climb, keeps their top speed and altitudes, and lists its
 * parts in start order (mergeData, as MergeRideRecordEntity rows). The parts stay as they are.
 */
public final class RecordMerger {

    private RecordMerger() {
    }

    public static RideRecordEntity merge(List<RideRecordEntity> parts) {
        List<RideRecordEntity> sorted = new ArrayList<>(parts);
        // A null start time sorts as 0, ahead of every timed part; the sort is stable, so equal
        // times keep the caller's order.
        Collections.sort(sorted, Comparator.comparingLong(r -> r.getStartTime() == null ? 0L : r.getStartTime()));
        // An empty list throws here, so at least one part is required.
        RideRecordEntity first = sorted.get(0);
        RideRecordEntity last = sorted.get(sorted.size() - 1);

        RideRecordEntity merged = new RideRecordEntity();
        merged.setCreateTime(System.currentTimeMillis());
        merged.setStatus(RideRecordManager.getInstance().completedStatus);
        merged.setIsMerge(1);
        merged.setTuc(first.getTuc());
        merged.setBlueDeviceId(first.getBlueDeviceId());
        merged.setUserId(first.getUserId());
        merged.setStartTime(first.getStartTime());
        merged.setStartLoc(first.getStartLoc());
        merged.setStartLat(first.getStartLat());
        merged.setStartLon(first.getStartLon());
        merged.setStartAddress(first.getStartAddress());
        merged.setEndTime(last.getEndTime());
        merged.setEndLoc(last.getEndLoc());
        merged.setEndLat(last.getEndLat());
        merged.setEndLon(last.getEndLon());
        merged.setEndAddress(last.getEndAddress());

        double distance = 0;
        long duration = 0;
        int calorie = 0;
        float climbing = 0;
        float drop = 0;
        double maxSpeed = 0;
        // Both start at the far ends so the first part's altitudes always replace them; with a
        // single part the result is just that part's values.
        float maxAltitude = -Float.MAX_VALUE;
        float minAltitude = Float.MAX_VALUE;
        for (RideRecordEntity part : sorted) {
            distance += part.getDistance();
            // Null durations and calories count as 0.
            duration += part.getTotalDuration() == null ? 0L : part.getTotalDuration();
            calorie += part.getCalorie() == null ? 0 : part.getCalorie();
            climbing += part.getTotalClimbing();
            drop += part.getTotalDrop();
            maxSpeed = Math.max(maxSpeed, part.getMaxSpeed());
            maxAltitude = Math.max(maxAltitude, part.getMaxAltitude());
            minAltitude = Math.min(minAltitude, part.getMinAltitude());
        }
        merged.setDistance(distance);
        merged.setTotalDuration(duration);
        merged.setCalorie(calorie);
        merged.setTotalClimbing(climbing);
        merged.setTotalDrop(drop);
        merged.setMaxSpeed(maxSpeed);
        merged.setMaxAltitude(maxAltitude);
        merged.setMinAltitude(minAltitude);
        // average speed over the ride time, in the records' unit (m/s)
        merged.setAvgSpeed(duration > 0 ? distance / (duration / 1000.0) : 0);

        // The insert comes first because the merge rows need the new record's id.
        long id = AppContext.getDbHelper().getRideRecordDao().insert(merged);
        List<MergeRideRecordEntity> rows = new ArrayList<>();
        for (RideRecordEntity part : sorted) {
            // Each row links the merged id to one part's id, in start order; the first field is
            // left null.
            rows.add(new MergeRideRecordEntity(null, id, part.getId()));
        }
        merged.setMergeData(new Gson().toJson(rows));
        // This second write stores mergeData; the parts themselves are never modified.
        AppContext.getDbHelper().getRideRecordDao().update(merged);
        return merged;
    }

    /** The parts of a merged record, in ride order; empty for a record that is not merged. */
    public static List<MergeRideRecordEntity> getMergeRecords(long recordId) {
        RideRecordEntity record = RideRecordManager.getInstance().getRecordById(recordId);
        // A missing record, or one without mergeData, gives a new empty list rather than null.
        if (record == null || record.getMergeData() == null || record.getMergeData().isEmpty()) {
            return new ArrayList<>();
        }
        List<MergeRideRecordEntity> rows = new Gson().fromJson(record.getMergeData(),
                new TypeToken<List<MergeRideRecordEntity>>() {
                }.getType());
        // Gson can yield null, for example for the JSON text null, and that also becomes an empty
        // list.
        return rows == null ? new ArrayList<>() : rows;
    }
}
