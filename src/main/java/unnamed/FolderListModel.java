/*
 * Builds one greenDAO query on the ride record table that always requires the completed status and
 * IsMerge 0, adds the optional device and time filters, and returns the rows as RecordItems. The
 * query runs and the callback fires synchronously on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's own completed, unmerged ride records from the local database.
 */
public class FolderListModel extends BaseModel<FolderListPresenter> {

    /** Every completed, unmerged record, newest first. */
    public void queryFolders(Context context, ListCallback<List<RecordItem>> callback) {
        // No device or time filter here: only the status and merge conditions apply.
        queryMedia(context, 0, null, null, null, null, callback);
    }

    /**
     * The records of one device (by tuc, else by Bluetooth id; neither means all) whose start lies
     * in [startTime, endTime), newest first. source is the record origin (0: recorded on the
     * phone).
     */
    public void queryMedia(Context context, int source, String tuc, String blueDeviceId,
                           Long startTime, Long endTime, ListCallback<List<RecordItem>> callback) {
        QueryBuilder<RideRecordEntity> qb = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                .where(RideRecordEntityDao.Properties.Status.eq(RideRecordManager.getInstance().completedStatus),
                        RideRecordEntityDao.Properties.IsMerge.eq(0));
        // tuc wins over blueDeviceId; when both are given, blueDeviceId is ignored.
        if (!TextUtils.isEmpty(tuc)) {
            qb.where(RideRecordEntityDao.Properties.Tuc.eq(tuc));
        } else if (!TextUtils.isEmpty(blueDeviceId)) {
            qb.where(RideRecordEntityDao.Properties.BlueDeviceId.eq(blueDeviceId));
        }
        // Example: startTime 1000 and endTime 2000 keep a record starting at 1000 but not one at
        // 2000; null leaves that side open.
        if (startTime != null) {
            qb.where(RideRecordEntityDao.Properties.StartTime.ge(startTime));
        }
        if (endTime != null) {
            qb.where(RideRecordEntityDao.Properties.StartTime.lt(endTime));
        }
        List<RecordItem> items = new ArrayList<>();
        // list() loads every match into memory at once, sorted by start time descending.
        for (RideRecordEntity entity : qb.orderDesc(RideRecordEntityDao.Properties.StartTime).list()) {
            items.add(new RecordItem(entity));
        }
        callback.onSuccess(items);
    }
}
