/*
 * Keeps ride records and their location points in a greenDAO database, working with the Riding
 * singleton that holds the active record id. A ride starts with startRecord, which tidies leftover
 * open rows and inserts a status-1 row built by createRecord. saveLocationPoint then adds points
 * under Riding's record id and keeps a running average altitude. completeRecord or finishRecord
 * closes the ride: records under 100 m or with zero duration are deleted, and the rest are marked
 * status 3 with derived stats. The query helpers read only status-3 rows with IsMerge 0, filtered
 * by tuc or blueDeviceId, and turn them into monthly distance, duration, count and per-month
 * summaries.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.lorrilin.data.greendao.RidingRecordLocationEntityDao;
import com.lorrilin.map.common.info.LatLng;
import com.cytefen.thinkride.ft.home.go.ride.Riding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RideRecordManager {

    public static final String TAG = "rk";
    /**
     * Single shared instance, created lazily by getInstance. It is volatile, so a thread that sees
     * it non-null also sees it fully constructed.
     */
    public static volatile RideRecordManager instance = null;
    /**
     * 有效里程数 米
     */
    public final int minRideDistance = 100;
    /**
     * Status of a finished record. New rows start at 1 in createRecord, and every statistics query
     * here reads only rows with this status.
     */
    public final int completedStatus = 3;

    public RideRecordManager() {
        init();
    }

    public final void init() {
    }

    /**
     * Both the method lock and the inner block guard creation, so only one instance is made even
     * when several threads call at once.
     */
    public static synchronized RideRecordManager getInstance() {
        if (instance == null) {
            synchronized (RideRecordManager.class) {
                if (instance == null) {
                    instance = new RideRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启行程-生成一条新的 record 何时调用.
     *
     * @param startLoc 开始位置
     */
    public void startRecord(String tuc, String startLoc) {
        // No record is created when Riding reports an emulator or when the start location is
        // empty. A null startLoc throws NullPointerException on equals.
        if (Riding.INSTANCE.isEmulator()) {
            return;
        }
        if (startLoc.equals("")) {
            return;
        }

        // Rows still at status 0, 1 or 2 are cleaned up first, so after this method the new row is
        // the only one left with one of those statuses.
        List<RideRecordEntity> list = AppContext.getDbHelper().getRideRecordDao().queryBuilder().whereOr(RideRecordEntityDao.Properties.Status.eq(0), RideRecordEntityDao.Properties.Status.eq(1), RideRecordEntityDao.Properties.Status.eq(2)).list();
        if (list.size() > 0) {
            LogWrapper.e(TAG, "生成数据异常");
            for (RideRecordEntity recordEntity : list) {
                // Only status-1 rows can survive. Short ones (under minRideDistance or zero
                // duration) are deleted, like every status 0 or 2 row, and the rest are completed
                // with their location points attached.
                if (recordEntity.getStatus() == 1) {
                    if (recordEntity.getDistance() < minRideDistance || recordEntity.getTotalDuration() == 0) {
                        AppContext.getDbHelper().getRideRecordDao().delete(recordEntity);
                        // This reset is overwritten at the end of the method with the new record's
                        // id.
                        Riding.INSTANCE.setRecordId(null);
                    } else {
                        if (recordEntity.getStatus() != completedStatus) {
                            recordEntity.setStatus(completedStatus);
                            List<RidePoint> locationEntityList = getLocations(recordEntity.getId());
                            recordEntity.setLocationEntities(locationEntityList);
                            AppContext.getDbHelper().getRideRecordDao().update(recordEntity);
                        }
                    }
                } else {
                    AppContext.getDbHelper().getRideRecordDao().delete(recordEntity);
                }
            }
        }

        // The entity must be inserted before its id is read. The insert assigns the row id, which
        // becomes Riding's active record id, and saveLocationPoint tags each point with it.
        RideRecordEntity entity = createRecord(tuc, startLoc);
        AppContext.getDbHelper().getRideRecordDao().insert(entity);
        Riding.INSTANCE.setRecordId(entity.getId());
        // startLoc must be two comma-separated numbers, for example "30.5,114.3", whose parts go
        // to LatLng in that order. A non-numeric part throws NumberFormatException, and a missing
        // comma throws ArrayIndexOutOfBoundsException.
        Riding.INSTANCE.updateAddress(true, entity.getId(), new LatLng(Double.parseDouble(startLoc.split(",")[0]), Double.parseDouble(startLoc.split(",")[1])));

    }

    /**
     * Closes the record with the newest start time, whatever its status. The runnable runs only
     * when that record is newly marked completed. It is skipped when the record is deleted,
     * already completed or absent.
     */
    public void completeRecord(Runnable runnable) {
        RideRecordEntity latestRecord = getLatestRecord();
        if (latestRecord == null) {
            return;
        }
        if (latestRecord.getDistance() < minRideDistance || latestRecord.getTotalDuration() == 0) {
            // Unlike finishRecord, this deletion leaves the record's location rows in place.
            AppContext.getDbHelper().getRideRecordDao().delete(latestRecord);
            Riding.INSTANCE.setRecordId(null);
        } else {
            if (latestRecord.getStatus() != completedStatus) {
                latestRecord.setStatus(completedStatus);
                List<RidePoint> locationEntityList = getLocations(latestRecord.getId());
                latestRecord.setLocationEntities(locationEntityList);
                AppContext.getDbHelper().getRideRecordDao().update(latestRecord);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * Same as completeRecord with no callback.
     */
    public void completeRecordSilently() {
        completeRecord(null);
    }

    /**
     * 完整记录
     */
    public void finishRecord(String locationStr) {
        // The length check uses the newest record by start time, while the completion branch
        // re-reads the record whose id Riding holds. The two are fetched separately and need not
        // be the same row.
        RideRecordEntity entity = getLatestRecord();
        // This is logged before the null check, so a missing record prints as null.
        LogWrapper.e(TAG, "完成记录---->>> " + entity);

        if (entity == null) {
            return;
        }
        if (entity.getDistance() < minRideDistance || entity.getTotalDuration() == 0) {
            AppContext.getDbHelper().getRideRecordDao().delete(entity);

            // The dropped record's location rows are removed in one transaction by deleteInTx. The
            // emptiness check skips that call when there are none.
            List<RidePoint> list = AppContext.getDbHelper().getRidingLocationDao().queryBuilder().where(RidingRecordLocationEntityDao.Properties.RecordId.eq(entity.getId())).list();
            if (list != null && list.size() > 0) {
                AppContext.getDbHelper().getRidingLocationDao().deleteInTx(list);
            }
            Riding.INSTANCE.setRecordId(null);
        } else {
            // When Riding holds no active id, nothing is completed, even if the latest record
            // passed the length check.
            if (Riding.INSTANCE.getRecordId() != null) {
                Long recordId = Riding.INSTANCE.getRecordId();
                RideRecordEntity rideRecordEntity = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(Riding.INSTANCE.getRecordId())).unique();
                List<RidePoint> locationEntityList = AppContext.getDbHelper().getRidingLocationDao().queryBuilder().where(RidingRecordLocationEntityDao.Properties.RecordId.eq(recordId)).list();

                rideRecordEntity.setStatus(completedStatus);
                rideRecordEntity.setEndTime(System.currentTimeMillis());
                // Riding's riding time is treated as seconds and stored as milliseconds, so 125
                // becomes 125000. Wall-clock time since startTime is used only when it is 0 and no
                // duration was stored.
                if (Riding.INSTANCE.getRidingTime() != 0) {
                    rideRecordEntity.setTotalDuration((long) Riding.INSTANCE.getRidingTime() * 1000L);
                } else {
                    if (rideRecordEntity.getTotalDuration() == null) {
                        rideRecordEntity.setTotalDuration(System.currentTimeMillis() - rideRecordEntity.getStartTime());
                    }
                }
                rideRecordEntity.setEndLoc(locationStr);
                // Both bounds start at 0, which also serves as "unset" for the minimum. The
                // resulting maxAltitude is therefore never below 0.
                float maxAltitude = 0;
                float minAltitude = 0;
                for (int i = 0; i < locationEntityList.size(); i++) {
                    RidePoint deviceLocation = locationEntityList.get(i);
                    float altitude = (float) deviceLocation.getAltitude();
                    double speed = deviceLocation.getSpeed();

                    if (altitude > maxAltitude) {
                        maxAltitude = altitude;
                    }

                    // A point with zero altitude or zero speed still counts toward the maximum but
                    // not the minimum. For example, altitudes 50 (speed 3), 0 (speed 2) and 40
                    // (speed 0) give max 50 and min 50.
                    if ((altitude == 0) || (speed == 0)) {
                        //不做任何处理
                    } else {
                        if (minAltitude == 0) {
                            minAltitude = altitude;
                        } else {
                            if (altitude < minAltitude) {
                                minAltitude = altitude;
                            }
                        }
                    }
                }

                // Dividing by 3.6 converts km/h to m/s, so 36 becomes 10. saveLocationPoint stores
                // point speeds the same way.
                rideRecordEntity.setMaxSpeed(Riding.INSTANCE.getMaxSpeed().floatValue() / 3.6);
                rideRecordEntity.setMinAltitude(minAltitude);
                rideRecordEntity.setMaxAltitude(maxAltitude);

                AppContext.getDbHelper().getRideRecordDao().update(rideRecordEntity);

                // updateAddress reads the record id before the next line clears it, so these two
                // steps must stay in this order. The end location is parsed like startLoc in
                // startRecord.
                Riding.INSTANCE.updateAddress(false, Riding.INSTANCE.getRecordId(), new LatLng(Double.parseDouble(locationStr.split(",")[0]), Double.parseDouble(locationStr.split(",")[1])));
                Riding.INSTANCE.setRecordId(null);
            }
        }
    }

    /**
     * True only when the MAC is found in ConnectHelper's list and that device's OTA error code is
     * 4 or 5. Any other code, or an unknown MAC, gives false.
     */
    public boolean isDeviceConnected(String deviceMac) {
        SqDevice sqDevice = ConnectHelper.getInstance().findInListByMac(deviceMac);
        if (sqDevice == null) {
            return false;
        }
        int otaStatus = sqDevice.getOtaErrorCode();
        if ((otaStatus != 5 && otaStatus != 4)) {
            return false;
        }
        return true;
    }

    /**
     * Returns all points of one record, in whatever order the query yields, since no sort is set.
     */
    public List<RidePoint> getLocations(long recordId) {
        return AppContext.getDbHelper().getRidingLocationDao().queryBuilder().where(RidingRecordLocationEntityDao.Properties.RecordId.eq(recordId)).list();
    }

    /**
     * Returns the final element of getLocations, or null when the record has no points. Which
     * point that is depends on the query's unsorted order.
     */
    public RidePoint getLastLocation(long recordId) {
        List<RidePoint> locations = getLocations(recordId);
        if (locations.size() > 0) {
            return locations.get(locations.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Stores one point under Riding's current record id, so the point belongs to whichever ride
     * startRecord last began.
     */
    public void saveLocationPoint(LocationInfo lastLocation) {

        RidePoint locationEntity = new RidePoint();
        locationEntity.setRecordId(Riding.INSTANCE.getRecordId());
        locationEntity.setCreateTime(System.currentTimeMillis());
        locationEntity.setLatitude(lastLocation.getLatLng().getLatitude());
        locationEntity.setLongitude(lastLocation.getLatLng().getLongitude());
        locationEntity.setBearing(lastLocation.getBearing());
        locationEntity.setTime(lastLocation.getTime());
        float curSpeed = lastLocation.getSpeed();
        // When homeTop is 3 and a data device is connected, the speed comes from CarInfoCache for
        // that device rather than from the location fix.
        if (ConnectHelper.getSelectedFunction().getHomeTop() == 3) {
            if (ConnectHelper.getInstance().isDataDeviceConnected()) {
                curSpeed = CarInfoCache.get(ConnectHelper.getInstance().getDataAddress()).getSpeed();
            }
        }
        // Speed is stored divided by 3.6, so 18 becomes 5. finishRecord applies the same
        // conversion to the maximum speed.
        locationEntity.setSpeed(curSpeed / 3.6f);
        locationEntity.setAltitude(lastLocation.getAltitude());
        locationEntity.setDistance(0.0);
        AppContext.getDbHelper().getRidingLocationDao().insert(locationEntity);

        // A zero-altitude point is stored, but it skips the average update, which matches the
        // non-zero filter on the count below.
        if (locationEntity.getAltitude() == 0) {
            return;
        }
        // Counts the record's location rows that have a non-zero altitude.
        long count = AppContext.getDbHelper().getRidingLocationDao().queryBuilder()
                .where(RidingRecordLocationEntityDao.Properties.RecordId.eq(locationEntity.getRecordId()))
                .where(RidingRecordLocationEntityDao.Properties.Altitude.notEq(0.0))
                .count();
        // Incremental mean of altitude. The count already includes the new point, so the stored
        // avgAltitude is weighted by count - 1, then the new altitude is added and the sum is
        // divided by count. For example, a stored mean of 100 over 4 points plus 110 gives
        // (400 + 110) / 5 = 102.
        double avg = (RideRecordManager.getInstance().getRecordAvgAltitude(locationEntity.getRecordId()) * (count - 1) + lastLocation.getAltitude()) / count;
        RideRecordManager.getInstance().updateRecordAvgAltitude(locationEntity.getRecordId(), (float) (avg));
    }

    /**
     * Throws NullPointerException when no record has this id, because unique() then yields null.
     */
    public float getRecordAvgAltitude(long id) {
        return AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique().getAvgAltitude();
    }

    public RideRecordEntity getRecordById(long id) {
        return AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
    }

    /**
     * An empty month is passed, so queryRecords falls back to the current month. The result is in
     * kilometres.
     */
    public String getDistanceText(int decimalDigits, String tuc, String blueDeviceId) {

        return formatDistance("", decimalDigits, tuc, blueDeviceId);
    }

    /**
     * Hours ridden in the current month, computed by formatDuration.
     */
    public String getDurationText(int decimalDigits, String tuc, String blueDeviceId) {
        return formatDuration("", decimalDigits, tuc, blueDeviceId);
    }

    /**
     * Number of completed records in the current month, returned as text.
     */
    public String getRecordCountText(String tuc, String blueDeviceId) {
        return countRecords("", tuc, blueDeviceId);
    }

    /**
     * Plain mean of every point's stored speed, zero-speed points included, unlike
     * recalculateRecordStats. For example, speeds 4, 6 and 0 average 3.333…, which
     * NumberFormatUtil rounds to decimalDigits before it is parsed back to double. No points gives
     * 0.
     */
    public double getRecordAverage(long recordId, int decimalDigits) {
        List<RidePoint> locationEntityList = getLocations(recordId);
        float totalSpeed = 0;
        double avgSpeed = 0;
        if (locationEntityList.size() == 0) {
            return avgSpeed;
        }

        for (int i = 0; i < locationEntityList.size(); i++) {
            RidePoint deviceLocation = locationEntityList.get(i);
            float speed = deviceLocation.getSpeed();
            totalSpeed += speed;
        }
        avgSpeed = totalSpeed / locationEntityList.size();
        String format = NumberFormatUtil.formatDecimal(decimalDigits, avgSpeed);
        return Double.parseDouble(format);
    }

    /**
     * 仅当新的卡路里值不为0且不小于已保存值时才更新.
     */
    public void updateCalorie(long id, int calorie) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        // A missing record is ignored, and a value equal to the stored one is still written.
        if (record != null && calorie != 0 && calorie >= record.getCalorie()) {
            record.setCalorie(calorie);
            AppContext.getDbHelper().getRideRecordDao().update(record);
        }
    }

    /**
     * 缺少地址信息时,需要更新开始地址.
     */
    public void updateStartAddress(long id, String startAddress) {
        RideRecordEntity rideRecordEntity = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        if (rideRecordEntity == null) {
            LogWrapper.e(TAG, "updateStartAddress entity =null");
            return;
        }
        rideRecordEntity.setStartAddress(startAddress);
        AppContext.getDbHelper().getRideRecordDao().update(rideRecordEntity);
    }

    /**
     * 重新计算相关字段.
     */
    public void recalculateRecordStats(long recordId) {
        // The stored max altitude, min altitude and max speed are the starting points, so this
        // method can only widen the saved range. The record must exist, because a null record
        // makes getMaxAltitude throw.
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                .where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
        float maxAltitude = record.getMaxAltitude();
        float minAltitude = record.getMinAltitude();
        double maxSpeed = record.getMaxSpeed();

        double avgSpeed = 0;
        double avgAltitude = 0;
        List<RidePoint> locationEntityList = getLocations(recordId);

        if (locationEntityList.size() > 0) {
            double totalSpeed = 0;
            double totalAltitude = 0;
            int noDataCount = 0;
            for (int i = 0; i < locationEntityList.size(); i++) {
                RidePoint deviceLocation = locationEntityList.get(i);
                float altitude = (float) deviceLocation.getAltitude();
                double speed = deviceLocation.getSpeed();

                // Max speed and max altitude take every point, including those skipped below.
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                }

                if (altitude > maxAltitude) {
                    maxAltitude = altitude;
                }

                // Points with zero altitude or speed are kept out of the min altitude, out of
                // the divisor, and out of the speed and altitude totals.
                if ((altitude == 0) || (speed == 0)) {
                    noDataCount++;
                    continue;
                } else {
                    // A stored or running minimum of 0 counts as unset and is replaced by the
                    // first usable altitude.
                    if (minAltitude == 0) {
                        minAltitude = altitude;
                    } else {
                        if (altitude < minAltitude) {
                            minAltitude = altitude;
                        }
                    }
                }
                totalSpeed += speed;
                totalAltitude += altitude;
            }
            int totalDataCount = locationEntityList.size() - noDataCount;

            // When no point is usable, both averages stay 0.
            if (totalDataCount == 0) {
                avgSpeed = 0;
                avgAltitude = 0;
            } else {
                avgSpeed = totalSpeed / totalDataCount;
                avgAltitude = totalAltitude / totalDataCount;
            }
        }
        record.setMaxAltitude(maxAltitude);
        record.setMinAltitude(minAltitude);
        record.setMaxSpeed(maxSpeed);
        record.setAvgSpeed(avgSpeed);
        record.setAvgAltitude((float) avgAltitude);
        // Climbing is the spread between the extremes, so max 120 and min 80 give 40.
        // insertOrReplace then writes the whole row back.
        record.setTotalClimbing(maxAltitude - minAltitude);
        AppContext.getDbHelper().getRideRecordDao().insertOrReplace(record);
    }

    /**
     * 按月份查询已完成的骑行记录.
     */
    public List<RideRecordEntity> queryRecords(String queryMonth, String tuc, String blueDeviceId) {
        // The month key is "yyyy-MM" with a zero-padded month, so month 3 gives "-03". This
        // matches the format applied to each record's start time below.
        String currentMonth;
        if (TextUtils.isEmpty(queryMonth)) {
            //find by current month
            currentMonth = DateTimeUtils.getCurrentYear() + "-" + DateTimeUtils.getCurrentMonth();
            if (DateTimeUtils.getCurrentMonth() < 10) {
                currentMonth = DateTimeUtils.getCurrentYear() + "-" + "0" + DateTimeUtils.getCurrentMonth();
            }
        } else {
            currentMonth = queryMonth;
        }

        List<RideRecordEntity> oData = new ArrayList<>();

        // With neither tuc nor blueDeviceId there is nothing to filter by, so an empty list is
        // returned. When both are given, tuc wins.
        if (TextUtils.isEmpty(blueDeviceId) && TextUtils.isEmpty(tuc)) {
            return oData;
        }

        List<RideRecordEntity> mData = new ArrayList<>();
        if (!TextUtils.isEmpty(tuc)) {
            // Unlike findLatestRecord, these queries do not filter by user id.
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                    .where(RideRecordEntityDao.Properties.Tuc.eq(tuc), RideRecordEntityDao.Properties.Status.eq(completedStatus), RideRecordEntityDao.Properties.IsMerge.eq(0))
                    .orderAsc(RideRecordEntityDao.Properties.StartTime)
                    .list();
        } else if (!TextUtils.isEmpty(blueDeviceId)) {
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                    .where(RideRecordEntityDao.Properties.BlueDeviceId.eq(blueDeviceId), RideRecordEntityDao.Properties.Status.eq(completedStatus), RideRecordEntityDao.Properties.IsMerge.eq(0))
                    .orderAsc(RideRecordEntityDao.Properties.StartTime)
                    .list();
        }

        for (int i = 0; i < mData.size(); i++) {
            Long startTime = mData.get(i).getStartTime();
            String strStartMonth = DateTimeUtils.formatWithPatternDefaultLocale(startTime, "yyyy-MM");
            // contains is used rather than equals, so a queryMonth holding only part of "yyyy-MM",
            // such as just a year, matches every month that includes it.
            if (strStartMonth.contains(currentMonth)) {
                oData.add(mData.get(i));
            }
        }
        return oData;
    }

    /**
     * Sums metres over the month's records and converts to kilometres, so 2500 + 1500 gives 4.0
     * before formatting.
     */
    public String formatDistance(String queryMonth, int decimalDigits, String tuc, String blueDeviceId) {
        List<RideRecordEntity> records = queryRecords(queryMonth, tuc, blueDeviceId);
        double sumDistanceMeter = 0;
        for (int i = 0; i < records.size(); i++) {
            RideRecordEntity rideRecordEntity = records.get(i);
            double distance = rideRecordEntity.getDistance();
            sumDistanceMeter += distance;
        }
        double sumKm = sumDistanceMeter / 1000;
        return NumberFormatUtil.formatDecimal(decimalDigits, sumKm);
    }

    /**
     * 最后一次ride时间.
     */
    public String getLastRecordDate(String dateFormat, String tuc, String blueDeviceId) {
        // Takes the newest completed record by start time but formats its createTime, with "MM-dd"
        // as the default pattern. No record, or no createTime, yields an empty string.
        RideRecordEntity record = findLatestRecord(tuc, blueDeviceId);
        if (record == null) {
            return "";
        }
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "MM-dd";
        }
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        if (record.getCreateTime() == null) {
            return "";
        }
        return formatter.format(new Date(record.getCreateTime()));
    }

    public String formatLastRecordDate(String tuc, String blueDeviceId) {
        return getLastRecordDate("", tuc, blueDeviceId);
    }

    /**
     * tuc takes priority. Otherwise blueDeviceId is used as given, even when empty. Both queries
     * also require the current user id.
     */
    public RideRecordEntity findLatestRecord(String tuc, String blueDeviceId) {
        List<RideRecordEntity> data = new ArrayList<>();
        if (!TextUtils.isEmpty(tuc)) {
            // The query sorts descending with limit 1, so this returns the latest completed
            // record.
            data = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                    .where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId()),
                            RideRecordEntityDao.Properties.Tuc.eq(tuc),
                            RideRecordEntityDao.Properties.Status.eq(completedStatus), RideRecordEntityDao.Properties.IsMerge.eq(0))
                    .orderDesc(RideRecordEntityDao.Properties.StartTime)
                    .limit(1)
                    .list();
        } else {
            data = AppContext.getDbHelper().getRideRecordDao().queryBuilder()
                    .where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId()),
                            RideRecordEntityDao.Properties.BlueDeviceId.eq(blueDeviceId),
                            RideRecordEntityDao.Properties.Status.eq(completedStatus), RideRecordEntityDao.Properties.IsMerge.eq(0))
                    .orderDesc(RideRecordEntityDao.Properties.StartTime)
                    .limit(1)
                    .list();
        }

        if (data != null && data.size() > 0) {
            // With limit 1 the list holds at most one row, so this index is always 0.
            return data.get(data.size() - 1);
        }
        return null;
    }

    /**
     * This method and the other single-field update methods below do nothing when no record has
     * the id.
     */
    public void updateEndLoc(long id, String endLoc) {
        RideRecordEntity entity = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        if (entity == null) {
            return;
        }

        entity.setEndLoc(endLoc);
        AppContext.getDbHelper().getRideRecordDao().update(entity);
    }

    /**
     * totalDuration is in milliseconds, the unit that formatDuration divides by 3600000.
     */
    public void updateRecordTimes(long recordId, long totalDuration, long endTime) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
        if (record == null) {
            return;
        }
        record.setTotalDuration(totalDuration);
        record.setEndTime(endTime);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    public void updateRecordAvgAltitude(long id, float avgAltitude) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        if (record == null) {
            return;
        }
        record.setAvgAltitude(avgAltitude);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    public void updateRecordDistance(long id, double distance) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        if (record == null) {
            return;
        }
        record.setDistance(distance);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    /**
     * Sums millisecond durations over the month's records and converts them to hours, so 5400000
     * gives 1.5 before formatting.
     */
    public String formatDuration(String queryMonth, int decimalDigits, String tuc, String blueDeviceId) {
        List<RideRecordEntity> records = queryRecords(queryMonth, tuc, blueDeviceId);
        long sumDurationMillis = 0;
        for (int i = 0; i < records.size(); i++) {
            RideRecordEntity rideRecordEntity = records.get(i);
            long duration = rideRecordEntity.getTotalDuration();
            sumDurationMillis += duration;
        }
        double sumHour = sumDurationMillis / 3600000d;
        return NumberFormatUtil.formatDecimal(decimalDigits, sumHour);
    }

    public String countRecords(String queryMonth, String tuc, String blueDeviceId) {
        List<RideRecordEntity> records = queryRecords(queryMonth, tuc, blueDeviceId);
        return String.valueOf(records.size());
    }

    public RideRecordEntity getLatestRecord() {
        // There is no status filter and the sort is descending with limit 1, so this returns the
        // row with the newest start time among all records.
        List<RideRecordEntity> list = AppContext.getDbHelper()
                .getRideRecordDao()
                .queryBuilder()
                .limit(1)
                .orderDesc(RideRecordEntityDao.Properties.StartTime).list();

        // A null or an empty result both give null.
        if (list == null) {
            return null;
        }
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    public void updateEndAddress(long id, String endAddress) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(id)).unique();
        if (record == null) {
            return;
        }

        record.setEndAddress(endAddress);

        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    /**
     * Collects each distinct "yyyy-MM" among the user's completed records. It then walks back from
     * the current month one month at a time, taking months that have records until recordCount
     * months are found or none remain.
     */
    public List<String> getRecordMonths(int recordCount, String tuc, String blueDeviceId) {
        List<String> statisticsBeans = new ArrayList<>();

        List<RideRecordEntity> mData = new ArrayList<>();
        // An empty blueDeviceId selects by tuc, which is the reverse of the priority in
        // queryRecords.
        if (TextUtils.isEmpty(blueDeviceId)) {
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId())
                    , RideRecordEntityDao.Properties.Tuc.eq(tuc)
                    , RideRecordEntityDao.Properties.Status.eq(completedStatus)
                    , RideRecordEntityDao.Properties.IsMerge.eq(0)).orderAsc(RideRecordEntityDao.Properties.StartTime).list();
        } else {
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId())
                    , RideRecordEntityDao.Properties.BlueDeviceId.eq(blueDeviceId)
                    , RideRecordEntityDao.Properties.Status.eq(completedStatus)
                    , RideRecordEntityDao.Properties.IsMerge.eq(0)).orderAsc(RideRecordEntityDao.Properties.StartTime).list();
        }

        List<String> includeMonth = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {
            Long startTime = mData.get(i).getStartTime();
            String strStartMonth = DateTimeUtils.formatWithPatternDefaultLocale(startTime, "yyyy-MM");
            if (!includeMonth.contains(strStartMonth)) {
                includeMonth.add(strStartMonth);
            }
        }

        Calendar ca = Calendar.getInstance();
        //获取当前月
        String currentMonth = DateTimeUtils.formatWithPatternDefaultLocale(ca.getTimeInMillis(), "yyyy-MM");

        // Example: records in the current month and two months earlier, with recordCount 5, give
        // the current month and then the earlier one. The empty month between them is stepped
        // over, not added. A recordCount of 0 or less returns an empty list.
        while (includeMonth.size() > 0 && statisticsBeans.size() < recordCount) {

            if (includeMonth.contains(currentMonth) && !statisticsBeans.contains(currentMonth)) {
                statisticsBeans.add(currentMonth);
                includeMonth.remove(currentMonth);
            }

            //往前减少一个月
            ca.add(Calendar.MONTH, -1);
            //重新设置时间
            currentMonth = DateTimeUtils.formatWithPatternDefaultLocale(ca.getTimeInMillis(), "yyyy-MM");

        }
        return statisticsBeans;
    }

    public void updateRecordType(long recordId, int type) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
        if (record == null) {
            return;
        }
        record.setDataSources(type);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    /**
     * Builds one summary per run of records by reusing the last record object of each run. Its
     * extra becomes the run's ride count as text, and its duration, distance and calorie become
     * the run's sums. These changes are made in memory only; nothing here writes them to the
     * database.
     */
    public List<RideRecordEntity> getMonthlySummaries(int recordCount, String tuc, String blueDeviceId) {
        List<RideRecordEntity> statisticsBeans = new ArrayList<>();

        List<RideRecordEntity> mData = new ArrayList<>();
        if (TextUtils.isEmpty(blueDeviceId)) {
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId())
                    , RideRecordEntityDao.Properties.Tuc.eq(tuc)
                    , RideRecordEntityDao.Properties.Status.eq(completedStatus)
                    , RideRecordEntityDao.Properties.IsMerge.eq(0)).orderAsc(RideRecordEntityDao.Properties.StartTime).list();
        } else {
            mData = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.UserId.eq(AppContext.getUserId())
                    , RideRecordEntityDao.Properties.BlueDeviceId.eq(blueDeviceId)
                    , RideRecordEntityDao.Properties.Status.eq(completedStatus)
                    , RideRecordEntityDao.Properties.IsMerge.eq(0)).orderAsc(RideRecordEntityDao.Properties.StartTime).list();
        }


        if (mData == null) {
            return null;
        }

        Calendar ca = Calendar.getInstance();
        //获取当前月
        String currentMonth = DateTimeUtils.formatWithPatternDefaultLocale(ca.getTimeInMillis(), "yyyy-MM");

        RideRecordEntity statisticsBean = null;
        int rideCount = 0;
        long sumDurationMillis = 0;
        double sumDistance = 0;
        int consumeCal = 0;
        int totalMonth = 0;
        // Example: three records all in the current month never close a run, so the last one is
        // returned with extra "3" and the three records' summed totals.
        for (int i = 0, size = mData.size(), lastIndex = size - 1; i <= lastIndex; i++) {
            Long startTime = mData.get(i).getStartTime();
            String strStartMonth = DateTimeUtils.formatWithPatternDefaultLocale(startTime, "yyyy-MM");
            // A run is closed when a record's month differs from the tracked month, which starts
            // at the current month and then steps back one month per closed run. It does not jump
            // to the record's own month. The first row only opens a run, as there is none to close.
            if (statisticsBean != null && currentMonth != null && !TextUtils.equals(strStartMonth, currentMonth)) {
                //后一个不等于以前的月。
                statisticsBean.setExtra("" + rideCount);
                statisticsBean.setTotalDuration(sumDurationMillis);
                statisticsBean.setDistance(sumDistance);
                statisticsBean.setCalorie(consumeCal);

                statisticsBeans.add(statisticsBean);
                //往前减少一个月
                ca.add(Calendar.MONTH, -1);
                //重新设置时间
                currentMonth = DateTimeUtils.formatWithPatternDefaultLocale(ca.getTimeInMillis(), "yyyy-MM");
                totalMonth++;
                // recordCount caps the number of closed runs. The final run, added at the last
                // index, is not counted against it.
                if (totalMonth == recordCount) {
                    return statisticsBeans;
                }
                //初始化统计数据
                rideCount = 0;
                sumDurationMillis = 0;
                sumDistance = 0;
                consumeCal = 0;
            }
            // The record becomes the run's summary object before its own values are added, so the
            // sums include it.
            statisticsBean = mData.get(i);
            sumDurationMillis += statisticsBean.getTotalDuration();
            sumDistance += statisticsBean.getDistance();
            consumeCal += statisticsBean.getCalorie();
            rideCount++;
            if (i == lastIndex) {
                statisticsBean.setExtra("" + rideCount);
                statisticsBean.setTotalDuration(sumDurationMillis);
                statisticsBean.setDistance(sumDistance);
                statisticsBean.setCalorie(consumeCal);

                statisticsBeans.add(statisticsBean);
            }
        }

        return statisticsBeans;
    }

    /**
     * The value passed as totalClimbing is stored as totalAscent, separate from the totalClimbing
     * field that recalculateRecordStats writes.
     */
    public void updateRecordTotalAscent(long recordId, float totalClimbing) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
        if (record == null) {
            return;
        }
        record.setTotalAscent(totalClimbing);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    /**
     * 更新开始骑行记录的平均速度
     */

    public boolean updateAverageSpeed(Long recordId, double avgSpeed) {
        // Returns false for a null id or when no row matches, and true once avgSpeed is written.
        // The log labels the value m/s.
        if (recordId == null) {
            return false;
        }

        RideRecordEntity entity = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();

        if (entity == null) {
            return false;
        }

        LogWrapper.e("avg avgSpeed-", avgSpeed + " m/s");
        LogWrapper.e("avg entity-", entity.toString());

        entity.setAvgSpeed(avgSpeed);
        AppContext.getDbHelper().getRideRecordDao().update(entity);

        return true;
    }

    public void updateRecordWeather(long recordId, String weather) {
        RideRecordEntity record = AppContext.getDbHelper().getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.Id.eq(recordId)).unique();
        if (record == null) {
            return;
        }
        record.setWeather(weather);
        AppContext.getDbHelper().getRideRecordDao().update(record);
    }

    /**
     * Builds the unsaved status-1 row for startRecord, which inserts it. loginuser is stored as
     * tuc.
     */
    public final RideRecordEntity createRecord(String loginuser, String startLoc) {
        RideRecordEntity entity = new RideRecordEntity();
        entity.setTuc(loginuser);
        entity.setCreateTime(System.currentTimeMillis());
        entity.setStatus(1);
        entity.setStartTime(System.currentTimeMillis());
        entity.setBlueDeviceId(ConnectHelper.getInstance().getDataAddress());
        entity.setUserId(AppContext.getUserId());
        entity.setStartLoc(startLoc);
        Weather currentWeatherBean = AppContext.getCurrentWeather();
        entity.setWeather(currentWeatherBean == null ? "" : currentWeatherBean.getWeatherText());
        entity.setMaxSpeed(0.0);
        // The data source is 2 under the same homeTop 3 and connected-device condition that makes
        // saveLocationPoint take speed from CarInfoCache; otherwise it is 1.
        int dataSource = 1;
        if (ConnectHelper.getSelectedFunction().getHomeTop() == 3) {
            if (ConnectHelper.getInstance().isDataDeviceConnected()) {
                dataSource = 2;
            }
        }
        entity.setDataSources(dataSource);
        entity.setCalorie(0);
        entity.setEndTime(0L);
        entity.setTotalDuration(0L);
        // baseTime comes from SystemClock.elapsedRealtime(), milliseconds since boot, which does
        // not jump when the wall clock is changed.
        entity.setBaseTime(SystemClock.elapsedRealtime());
        return entity;
    }
}
