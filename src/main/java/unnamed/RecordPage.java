/*
 * Gson fills the public fields from the response data, and the defaults apply where a key is
 * absent, so list starts empty and cursor at -1.
 */
package unnamed;

import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the server's ride list: its records, the total count, and the cursor that keeps
 * later pages on the same listing.
 */
public class RecordPage {

    public List<RideRecordEntity> list = new ArrayList<>();
    public int total;
    public long cursor = -1L;

    public List<RideRecordEntity> getRecords() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public long getCursor() {
        return cursor;
    }
}
