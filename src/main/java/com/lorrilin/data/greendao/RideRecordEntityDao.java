/*
 * Maps RideRecordEntity objects to rows of the RIDE_RECORD_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. One shared order of 38 columns ties the
 * code together: the Properties ordinals, the column list in createTable, the 1-based bind indexes
 * in both bindValues overloads and the cursor offsets in both readEntity methods. Adding or moving
 * a field therefore means changing all of these places together. On write, the base DAO hands a
 * prepared statement to bindValues and, after an insert, passes the new row id to
 * updateKeyAfterInsert. On read, readEntity turns rows into entities, and attachEntity links each
 * one to the DaoSession held by this DAO.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrilin.data.entity.RideRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/** 
 * DAO for table "RIDE_RECORD_ENTITY".
*/
public class RideRecordEntityDao extends AbstractDao<RideRecordEntity, Long> {

    /**
     * Must equal the quoted table name that createTable and dropTable write into their SQL, since
     * neither method reads this constant.
     */
    public static final String TABLENAME = "RIDE_RECORD_ENTITY";

    /**
     * Properties of entity RideRecordEntity.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, primary-key flag and
         * column name. Ordinal n is read from cursor position offset + n and bound as statement
         * parameter n + 1. Id is the only property flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property StartTime = new Property(3, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, Long.class, "endTime", false, "END_TIME");
        public final static Property TotalDuration = new Property(5, Long.class, "totalDuration", false, "TOTAL_DURATION");
        /**
         * The String properties from here to EndAddress map to TEXT columns with no NOT NULL
         * clause, so each can be stored as NULL.
         */
        public final static Property BlueDeviceId = new Property(6, String.class, "blueDeviceId", false, "BLUE_DEVICE_ID");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property Tuc = new Property(8, String.class, "tuc", false, "TUC");
        public final static Property Weather = new Property(9, String.class, "weather", false, "WEATHER");
        public final static Property StartLoc = new Property(10, String.class, "startLoc", false, "START_LOC");
        public final static Property EndLoc = new Property(11, String.class, "endLoc", false, "END_LOC");
        public final static Property StartLat = new Property(12, String.class, "startLat", false, "START_LAT");
        public final static Property StartLon = new Property(13, String.class, "startLon", false, "START_LON");
        public final static Property EndLat = new Property(14, String.class, "endLat", false, "END_LAT");
        public final static Property EndLon = new Property(15, String.class, "endLon", false, "END_LON");
        public final static Property StartAddress = new Property(16, String.class, "startAddress", false, "START_ADDRESS");
        public final static Property EndAddress = new Property(17, String.class, "endAddress", false, "END_ADDRESS");
        /**
         * MaxSpeed, AvgSpeed and Distance use primitive double and map to REAL NOT NULL columns,
         * so a missing value is stored as a number and never as NULL.
         */
        public final static Property MaxSpeed = new Property(18, double.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property AvgSpeed = new Property(19, double.class, "avgSpeed", false, "AVG_SPEED");
        public final static Property Distance = new Property(20, double.class, "distance", false, "DISTANCE");
        /**
         * Calorie uses the boxed Integer type and its column is nullable, which readEntity keeps
         * apart from a stored 0.
         */
        public final static Property Calorie = new Property(21, Integer.class, "calorie", false, "CALORIE");
        public final static Property TotalClimbing = new Property(22, float.class, "totalClimbing", false, "TOTAL_CLIMBING");
        public final static Property TotalDrop = new Property(23, float.class, "totalDrop", false, "TOTAL_DROP");
        public final static Property AvgAltitude = new Property(24, float.class, "avgAltitude", false, "AVG_ALTITUDE");
        public final static Property MinAltitude = new Property(25, float.class, "minAltitude", false, "MIN_ALTITUDE");
        public final static Property MaxAltitude = new Property(26, float.class, "maxAltitude", false, "MAX_ALTITUDE");
        /**
         * BaseTime and StopTime use primitive long and map to NOT NULL columns, unlike the
         * nullable StartTime and EndTime.
         */
        public final static Property BaseTime = new Property(27, long.class, "baseTime", false, "BASE_TIME");
        public final static Property StopTime = new Property(28, long.class, "stopTime", false, "STOP_TIME");
        public final static Property Extra = new Property(29, String.class, "extra", false, "EXTRA");
        public final static Property DataSources = new Property(30, int.class, "dataSources", false, "DATA_SOURCES");
        public final static Property Trail = new Property(31, String.class, "trail", false, "TRAIL");
        public final static Property FileSize = new Property(32, int.class, "fileSize", false, "FILE_SIZE");
        public final static Property TrailData = new Property(33, String.class, "trailData", false, "TRAIL_DATA");
        public final static Property RideMonth = new Property(34, String.class, "rideMonth", false, "RIDE_MONTH");
        public final static Property RideMonthTotalMile = new Property(35, double.class, "rideMonthTotalMile", false, "RIDE_MONTH_TOTAL_MILE");
        public final static Property IsMerge = new Property(36, int.class, "isMerge", false, "IS_MERGE");
        /**
         * CollectId holds the highest ordinal, 37, so a new property would take ordinal 38 and
         * bind parameter 39.
         */
        public final static Property CollectId = new Property(37, Integer.class, "collectId", false, "COLLECT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to every entity it attaches.
     */
    private DaoSession daoSession;

    public RideRecordEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session because attachEntity passes it on to each entity
     * after the base class has attached it.
     */
    public RideRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite uses it as the row id, fills it when
        // NULL is inserted and does not hand out ids of deleted rows again. Columns marked NOT
        // NULL are the ones bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"RIDE_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 1: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"TOTAL_DURATION\" INTEGER," + // 5: totalDuration
                "\"BLUE_DEVICE_ID\" TEXT," + // 6: blueDeviceId
                "\"USER_ID\" TEXT," + // 7: userId
                "\"TUC\" TEXT," + // 8: tuc
                "\"WEATHER\" TEXT," + // 9: weather
                "\"START_LOC\" TEXT," + // 10: startLoc
                "\"END_LOC\" TEXT," + // 11: endLoc
                "\"START_LAT\" TEXT," + // 12: startLat
                "\"START_LON\" TEXT," + // 13: startLon
                "\"END_LAT\" TEXT," + // 14: endLat
                "\"END_LON\" TEXT," + // 15: endLon
                "\"START_ADDRESS\" TEXT," + // 16: startAddress
                "\"END_ADDRESS\" TEXT," + // 17: endAddress
                "\"MAX_SPEED\" REAL NOT NULL ," + // 18: maxSpeed
                "\"AVG_SPEED\" REAL NOT NULL ," + // 19: avgSpeed
                "\"DISTANCE\" REAL NOT NULL ," + // 20: distance
                "\"CALORIE\" INTEGER," + // 21: calorie
                "\"TOTAL_CLIMBING\" REAL NOT NULL ," + // 22: totalClimbing
                "\"TOTAL_DROP\" REAL NOT NULL ," + // 23: totalDrop
                "\"AVG_ALTITUDE\" REAL NOT NULL ," + // 24: avgAltitude
                "\"MIN_ALTITUDE\" REAL NOT NULL ," + // 25: minAltitude
                "\"MAX_ALTITUDE\" REAL NOT NULL ," + // 26: maxAltitude
                "\"BASE_TIME\" INTEGER NOT NULL ," + // 27: baseTime
                "\"STOP_TIME\" INTEGER NOT NULL ," + // 28: stopTime
                "\"EXTRA\" TEXT," + // 29: extra
                "\"DATA_SOURCES\" INTEGER NOT NULL ," + // 30: dataSources
                "\"TRAIL\" TEXT," + // 31: trail
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 32: fileSize
                "\"TRAIL_DATA\" TEXT," + // 33: trailData
                "\"RIDE_MONTH\" TEXT," + // 34: rideMonth
                "\"RIDE_MONTH_TOTAL_MILE\" REAL NOT NULL ," + // 35: rideMonthTotalMile
                "\"IS_MERGE\" INTEGER NOT NULL ," + // 36: isMerge
                "\"COLLECT_ID\" INTEGER);"); // 37: collectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true
        // the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RIDE_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into a statement prepared by the base DAO for insert or
     * update. Parameters are 1-based, so the field with ordinal n goes to index n + 1. Nullable
     * fields are bound only when set, and primitive fields always.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RideRecordEntity entity) {
        // The base DAO reuses prepared statements, so without this a null field would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next key. For
        // example, after rows 1 to 6 exist, the new row gets 7, which then reaches
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // createTime and status go to NOT NULL columns and are bound with no null check.
        stmt.bindLong(2, entity.getCreateTime());
        // The int status is widened to long for bindLong; it reads back with getInt, so values
        // stay within int range.
        stmt.bindLong(3, entity.getStatus());
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Long totalDuration = entity.getTotalDuration();
        if (totalDuration != null) {
            stmt.bindLong(6, totalDuration);
        }
 
        // Each String is bound only when non-null; an unset one stays NULL through clearBindings
        // rather than becoming an empty string.
        String blueDeviceId = entity.getBlueDeviceId();
        if (blueDeviceId != null) {
            stmt.bindString(7, blueDeviceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String tuc = entity.getTuc();
        if (tuc != null) {
            stmt.bindString(9, tuc);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(10, weather);
        }
 
        String startLoc = entity.getStartLoc();
        if (startLoc != null) {
            stmt.bindString(11, startLoc);
        }
 
        String endLoc = entity.getEndLoc();
        if (endLoc != null) {
            stmt.bindString(12, endLoc);
        }
 
        String startLat = entity.getStartLat();
        if (startLat != null) {
            stmt.bindString(13, startLat);
        }
 
        String startLon = entity.getStartLon();
        if (startLon != null) {
            stmt.bindString(14, startLon);
        }
 
        String endLat = entity.getEndLat();
        if (endLat != null) {
            stmt.bindString(15, endLat);
        }
 
        String endLon = entity.getEndLon();
        if (endLon != null) {
            stmt.bindString(16, endLon);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(17, startAddress);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(18, endAddress);
        }
        // The three speed and distance values are primitive doubles, so they are always bound, as
        // 0.0 when unset.
        stmt.bindDouble(19, entity.getMaxSpeed());
        stmt.bindDouble(20, entity.getAvgSpeed());
        stmt.bindDouble(21, entity.getDistance());
 
        // calorie is a boxed Integer: a null leaves CALORIE as NULL, while a value such as 350 is
        // widened to the long 350 for bindLong.
        Integer calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindLong(22, calorie);
        }
        // The float altitude values are widened to double for the REAL columns. A value such as
        // 12.5f becomes 12.5 exactly and reads back through getFloat as 12.5f.
        stmt.bindDouble(23, entity.getTotalClimbing());
        stmt.bindDouble(24, entity.getTotalDrop());
        stmt.bindDouble(25, entity.getAvgAltitude());
        stmt.bindDouble(26, entity.getMinAltitude());
        stmt.bindDouble(27, entity.getMaxAltitude());
        stmt.bindLong(28, entity.getBaseTime());
        stmt.bindLong(29, entity.getStopTime());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(30, extra);
        }
        // dataSources, fileSize and isMerge are ints widened to long, matching their NOT NULL
        // INTEGER columns.
        stmt.bindLong(31, entity.getDataSources());
 
        String trail = entity.getTrail();
        if (trail != null) {
            stmt.bindString(32, trail);
        }
        stmt.bindLong(33, entity.getFileSize());
 
        String trailData = entity.getTrailData();
        if (trailData != null) {
            stmt.bindString(34, trailData);
        }
 
        String rideMonth = entity.getRideMonth();
        if (rideMonth != null) {
            stmt.bindString(35, rideMonth);
        }
        stmt.bindDouble(36, entity.getRideMonthTotalMile());
        stmt.bindLong(37, entity.getIsMerge());
 
        Integer collectId = entity.getCollectId();
        if (collectId != null) {
            // Parameter 38 is the last one, matching the 38 columns declared in createTable.
            stmt.bindLong(38, collectId);
        }
    }

    /**
     * Binds the same 38 parameters in the same way as the DatabaseStatement overload, for a raw
     * Android SQLiteStatement. The two overloads must change together, or rows written through
     * each path would differ.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RideRecordEntity entity) {
        // Cleared for the same reason as in the other overload: reused statements would otherwise
        // keep old values in parameters that are now skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key NULL so SQLite generates it, as in the other overload.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getStatus());
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Long totalDuration = entity.getTotalDuration();
        if (totalDuration != null) {
            stmt.bindLong(6, totalDuration);
        }
 
        String blueDeviceId = entity.getBlueDeviceId();
        if (blueDeviceId != null) {
            stmt.bindString(7, blueDeviceId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String tuc = entity.getTuc();
        if (tuc != null) {
            stmt.bindString(9, tuc);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(10, weather);
        }
 
        String startLoc = entity.getStartLoc();
        if (startLoc != null) {
            stmt.bindString(11, startLoc);
        }
 
        String endLoc = entity.getEndLoc();
        if (endLoc != null) {
            stmt.bindString(12, endLoc);
        }
 
        String startLat = entity.getStartLat();
        if (startLat != null) {
            stmt.bindString(13, startLat);
        }
 
        String startLon = entity.getStartLon();
        if (startLon != null) {
            stmt.bindString(14, startLon);
        }
 
        String endLat = entity.getEndLat();
        if (endLat != null) {
            stmt.bindString(15, endLat);
        }
 
        String endLon = entity.getEndLon();
        if (endLon != null) {
            stmt.bindString(16, endLon);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(17, startAddress);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(18, endAddress);
        }
        stmt.bindDouble(19, entity.getMaxSpeed());
        stmt.bindDouble(20, entity.getAvgSpeed());
        stmt.bindDouble(21, entity.getDistance());
 
        // Same null handling for calorie as above: NULL when unset, widened to long otherwise.
        Integer calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindLong(22, calorie);
        }
        stmt.bindDouble(23, entity.getTotalClimbing());
        stmt.bindDouble(24, entity.getTotalDrop());
        stmt.bindDouble(25, entity.getAvgAltitude());
        stmt.bindDouble(26, entity.getMinAltitude());
        stmt.bindDouble(27, entity.getMaxAltitude());
        stmt.bindLong(28, entity.getBaseTime());
        stmt.bindLong(29, entity.getStopTime());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(30, extra);
        }
        stmt.bindLong(31, entity.getDataSources());
 
        String trail = entity.getTrail();
        if (trail != null) {
            stmt.bindString(32, trail);
        }
        stmt.bindLong(33, entity.getFileSize());
 
        String trailData = entity.getTrailData();
        if (trailData != null) {
            stmt.bindString(34, trailData);
        }
 
        String rideMonth = entity.getRideMonth();
        if (rideMonth != null) {
            stmt.bindString(35, rideMonth);
        }
        stmt.bindDouble(36, entity.getRideMonthTotalMile());
        stmt.bindLong(37, entity.getIsMerge());
 
        Integer collectId = entity.getCollectId();
        if (collectId != null) {
            // Ends at parameter 38, as the other overload does.
            stmt.bindLong(38, collectId);
        }
    }

    /**
     * Reads only the key column at offset. A SQL NULL comes back as null rather than 0, so a
     * keyless row is not taken for id 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 38 consecutive columns starting at offset, which lets callers read
     * it from a row whose columns do not start at position 0. The arguments follow the
     * constructor's parameter order, which must match the column order.
     */
    @Override
    public RideRecordEntity readEntity(Cursor cursor, int offset) {
        // The isNull guards turn SQL NULL into Java null for nullable columns. NOT NULL columns
        // are read directly, since they always hold a value.
        RideRecordEntity entity = new RideRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // createTime
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // totalDuration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blueDeviceId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tuc
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weather
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // startLoc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // endLoc
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startLat
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // startLon
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // endLat
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endLon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // startAddress
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // endAddress
            cursor.getDouble(offset + 18), // maxSpeed
            cursor.getDouble(offset + 19), // avgSpeed
            cursor.getDouble(offset + 20), // distance
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // calorie
            cursor.getFloat(offset + 22), // totalClimbing
            cursor.getFloat(offset + 23), // totalDrop
            cursor.getFloat(offset + 24), // avgAltitude
            cursor.getFloat(offset + 25), // minAltitude
            cursor.getFloat(offset + 26), // maxAltitude
            cursor.getLong(offset + 27), // baseTime
            cursor.getLong(offset + 28), // stopTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // extra
            cursor.getInt(offset + 30), // dataSources
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // trail
            cursor.getInt(offset + 32), // fileSize
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // trailData
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // rideMonth
            cursor.getDouble(offset + 35), // rideMonthTotalMile
            cursor.getInt(offset + 36), // isMerge
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37) // collectId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at the same offsets as the
     * constructor-based readEntity, so an object already in memory can be refreshed without
     * creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, RideRecordEntity entity, int offset) {
        // A NULL key becomes a null id, marking the entity as having no key, which hasKey then
        // reports.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotalDuration(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBlueDeviceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTuc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeather(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartLoc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEndLoc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartLat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStartLon(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEndLat(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndLon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStartAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEndAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMaxSpeed(cursor.getDouble(offset + 18));
        entity.setAvgSpeed(cursor.getDouble(offset + 19));
        entity.setDistance(cursor.getDouble(offset + 20));
        // CALORIE stays null when the column is NULL, matching the nullable Integer field.
        entity.setCalorie(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // The REAL altitude columns are narrowed back to float by getFloat, undoing the widening
        // done in bindValues.
        entity.setTotalClimbing(cursor.getFloat(offset + 22));
        entity.setTotalDrop(cursor.getFloat(offset + 23));
        entity.setAvgAltitude(cursor.getFloat(offset + 24));
        entity.setMinAltitude(cursor.getFloat(offset + 25));
        entity.setMaxAltitude(cursor.getFloat(offset + 26));
        entity.setBaseTime(cursor.getLong(offset + 27));
        entity.setStopTime(cursor.getLong(offset + 28));
        entity.setExtra(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDataSources(cursor.getInt(offset + 30));
        entity.setTrail(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFileSize(cursor.getInt(offset + 32));
        entity.setTrailData(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRideMonth(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRideMonthTotalMile(cursor.getDouble(offset + 35));
        entity.setIsMerge(cursor.getInt(offset + 36));
        // collectId is the last column, at offset + 37.
        entity.setCollectId(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
     }
    
    /**
     * Returns null both for a null entity and for an entity whose id is still unset, for example
     * one that has not been inserted yet.
     */
    @Override
    public Long getKey(RideRecordEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId without first checking entity for null. It returns false for
     * an entity whose id is unset.
     */
    @Override
    public boolean hasKey(RideRecordEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base DAO it may write state back into entities of this type, such
     * as the key set in updateKeyAfterInsert.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Stores the row id SQLite returned as the entity's key. Because _id is the INTEGER PRIMARY
     * KEY, the row id and the key are the same value, so an insert returning 7 sets id to 7 and
     * returns 7.
     */
    @Override    
    public final Long updateKeyAfterInsert(RideRecordEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * The base class runs first, then the entity receives this DAO's session, which is null if the
     * one-argument constructor was used.
     */
    @Override
    public final void attachEntity(RideRecordEntity entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }
       
}
