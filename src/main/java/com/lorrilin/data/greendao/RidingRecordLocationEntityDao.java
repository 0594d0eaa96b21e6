/*
 * Stores RidePoint objects in RIDING_RECORD_LOCATION_ENTITY. locationId is the auto-increment _id,
 * recordId ties a point to its ride record, and the other columns hold time, position and sensor
 * readings. bindValues writes the ten columns in table order, and readEntity reads them back at
 * the same offsets. updateKeyAfterInsert copies the new row id into locationId.
 * _queryRideRecordEntity_LocationEntities returns all points of one record by matching RECORD_ID;
 * it builds its query once and reuses it.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import unnamed.RidePoint;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "RIDING_RECORD_LOCATION_ENTITY".
 */
public class RidingRecordLocationEntityDao extends AddressHistoryDataSource<RidePoint, Long> {

    public static final String TABLENAME = "RIDING_RECORD_LOCATION_ENTITY";

    /**
     * Properties of entity RidePoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 9 serve three places at once: the createTable column order, the bind
         * positions minus one and the cursor offsets in readEntity. A change to one of them must
         * be made in all three.
         */
        public final static Property LocationId = new Property(0, Long.class, "locationId", true, "_id");
        public final static Property RecordId = new Property(1, Long.class, "recordId", false, "RECORD_ID");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        /**
         * Properties typed as primitives (double, float, long) match NOT NULL columns and are
         * always bound. The boxed Long ones may be null.
         */
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Accuracy = new Property(5, float.class, "accuracy", false, "ACCURACY");
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Speed = new Property(7, float.class, "speed", false, "SPEED");
        public final static Property Altitude = new Property(8, double.class, "altitude", false, "ALTITUDE");
        public final static Property Pressure = new Property(9, double.class, "pressure", false, "PRESSURE");
    }

    private Query<RidePoint> rideRecordEntity_LocationEntitiesQuery;

    public RidingRecordLocationEntityDao(DaoConfig config) {
        super(config);
    }

    public RidingRecordLocationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"RIDING_RECORD_LOCATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: locationId
                "\"RECORD_ID\" INTEGER ," + // 1: recordId
                "\"CREATE_TIME\" INTEGER ," + // 2: createTime
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"ACCURACY\" REAL NOT NULL ," + // 5: accuracy
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
                "\"SPEED\" REAL NOT NULL ," + // 7: speed
                "\"ALTITUDE\" REAL NOT NULL ," + // 8: altitude
                "\"PRESSURE\" REAL NOT NULL);"); // 9: pressure
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RIDING_RECORD_LOCATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RidePoint entity) {
        // Cleared first so that a null locationId, recordId or createTime is written as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            // A null locationId leaves _id unbound, so on insert SQLite assigns the next row id
            // itself.
            stmt.bindLong(1, locationId);
        }

        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
        // These fields are primitives and are bound without a null check, which keeps the NOT NULL
        // columns filled.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        // Accuracy and speed are floats widened to double for bindDouble; readEntity narrows them
        // back with getFloat.
        stmt.bindDouble(6, entity.getAccuracy());
        stmt.bindLong(7, entity.getTimestamp());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getAltitude());
        stmt.bindDouble(10, entity.getPressure());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RidePoint entity) {
        stmt.clearBindings();

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(1, locationId);
        }

        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getAccuracy());
        stmt.bindLong(7, entity.getTimestamp());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getAltitude());
        stmt.bindDouble(10, entity.getPressure());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes null, because getLong alone cannot signal that a column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RidePoint readEntity(Cursor cursor, int offset) {
        RidePoint entity = new RidePoint();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RidePoint entity, int offset) {
        entity.setLocationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // No isNull check from here on: these columns are NOT NULL, so every row holds a value.
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setAccuracy(cursor.getFloat(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
        entity.setSpeed(cursor.getFloat(offset + 7));
        entity.setAltitude(cursor.getDouble(offset + 8));
        entity.setPressure(cursor.getDouble(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(RidePoint entity, long rowId) {
        // The new row id, say 42, becomes locationId, so getKey returns 42 and hasKey is true from
        // then on.
        entity.setLocationId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RidePoint entity) {
        if(entity != null) {
            return entity.getLocationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RidePoint entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null for one.
        return entity.getLocationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "locationEntities" to-many relationship of RideRecordEntity. */
    public List<RidePoint> _queryRideRecordEntity_LocationEntities(Long recordId) {
        // Synchronized so that only one thread builds the cached query; later calls find it
        // already set and skip the build.
        synchronized (this) {
            if (rideRecordEntity_LocationEntitiesQuery == null) {
                QueryBuilder<RidePoint> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for RECORD_ID; each call sets its own value.
                queryBuilder.where(Properties.RecordId.eq(null));
                rideRecordEntity_LocationEntitiesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance of the cached query, so the parameter set next stays
        // local to that thread. Example: recordId 3 returns every point whose RECORD_ID is 3.
        // There is no ORDER BY, so the order of the points is not guaranteed.
        Query<RidePoint> query = rideRecordEntity_LocationEntitiesQuery.forCurrentThread();
        query.setParameter(0, recordId);
        return query.list();
    }

}
