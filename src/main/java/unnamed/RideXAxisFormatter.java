/*
 * Chart formatter that rounds the axis value to an index into the point list and formats that
 * point's timestamp, which java.util.Date reads as epoch milliseconds.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lorrilin.data.entity.RideRecordEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Labels the x axis of a ride chart, whose x values are point indices, with the time of day
 * ("HH:mm") of that point; without the point, the ride's start time is used.
 */
public class RideXAxisFormatter extends ValueFormatter {

    public final List<RidePoint> points;
    public final RideRecordEntity record;
    /**
     * Uses the device's default locale and time zone; one instance is created per formatter and
     * shared by every call.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public RideXAxisFormatter(List<RidePoint> points, RideRecordEntity record) {
        this.points = points;
        this.record = record;
    }

    @Override
    public String getFormattedValue(float value) {
        // Math.round snaps fractional positions to the nearest point: 2.4 maps to index 2 and 2.5
        // to index 3.
        int index = Math.round(value);
        long time;
        if (points != null && index >= 0 && index < points.size()) {
            time = points.get(index).timestamp;
        } else if (record != null && record.getStartTime() != null) {
            time = record.getStartTime();
        } else {
            // An index outside the list, together with a missing record or start time, gives an
            // empty label.
            return "";
        }
        return format.format(new Date(time));
    }
}
