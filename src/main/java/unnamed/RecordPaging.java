/*
 * Wraps each record in an unchecked RecordItem, in order, and stops once pageSize items exist;
 * null records give an empty list.
 */
package unnamed;

import com.lorrilin.data.entity.RideRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of ride records into list items, at most pageSize of them.
 */
public final class RecordPaging {

    private RecordPaging() {
    }

    public static List<RecordItem> toRecordItems(List<RideRecordEntity> records, int pageSize) {
        List<RecordItem> items = new ArrayList<>();
        if (records == null) {
            return items;
        }
        for (RideRecordEntity record : records) {
            // pageSize 0 or below means no limit: 25 records give 25 items with pageSize 0 and 10
            // items with pageSize 10.
            if (pageSize > 0 && items.size() >= pageSize) {
                break;
            }
            items.add(new RecordItem(record));
        }
        return items;
    }
}
