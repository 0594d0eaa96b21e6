/*
 * Maps GeoRecord objects to rows of the ADDRESS_HISTORY table and back. createTable and dropTable
 * manage the schema, bindValues copies an entity into a prepared statement, and readEntity fills
 * one from a cursor row. readKey, getKey, hasKey and updateKeyAfterInsert handle the Long recordId
 * kept in _id. All of them rely on one column order, so the Properties ordinals, the CREATE TABLE
 * columns, the 1-based statement parameters and the 0-based cursor offsets must change together.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.GeoRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "ADDRESS_HISTORY".
 */
public class AddressHistoryDao extends AddressHistoryDataSource<GeoRecord, Long> {

    public static final String TABLENAME = "ADDRESS_HISTORY";

    /**
     * Properties of entity GeoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property names follow the entity's fields, not the columns: Id is recordId in _id, Name
         * is label in NAME, Address is tag in ADDRESS, and AddTime is timestamp in ADD_TIME.
         */
        public final static Property Id = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property Name = new Property(1, String.class, "label", false, "NAME");
        public final static Property Address = new Property(2, String.class, "tag", false, "ADDRESS");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property AddTime = new Property(5, long.class, "timestamp", false, "ADD_TIME");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }

    public AddressHistoryDao(DaoConfig config) {
        super(config);
    }

    public AddressHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table leaves it untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordId
                "\"NAME\" TEXT ," + // 1: label
                "\"ADDRESS\" TEXT ," + // 2: tag
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: timestamp
                "\"REMARK\" TEXT);"); // 6: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoRecord entity) {
        // Clearing first makes every parameter NULL, so a null id, label, tag or remark is stored
        // as SQL NULL rather than as a value left from an earlier bind on the same statement.
        stmt.clearBindings();

        Long recordId = entity.getRecordId();
        if (recordId != null) {
            // Parameters are 1-based, one above each ordinal: recordId, ordinal 0, is parameter 1.
            // A null id leaves _id NULL, so SQLite assigns the next rowid.
            stmt.bindLong(1, recordId);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        // Latitude, longitude and timestamp are primitives in NOT NULL columns, so they are bound
        // every time.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getTimestamp());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoRecord entity) {
        // Same mapping as the DatabaseStatement overload, for the platform statement type; the two
        // must stay identical.
        stmt.clearBindings();

        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getTimestamp());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GeoRecord readEntity(Cursor cursor, int offset) {
        GeoRecord entity = new GeoRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeoRecord entity, int offset) {
        // Only the nullable columns are guarded by isNull, so a NULL comes back as null; offsets 3
        // to 5 are NOT NULL and are read directly. With offset 2, for example, latitude comes from
        // cursor column 5.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(GeoRecord entity, long rowId) {
        // Stores the new rowid in the entity, so hasKey turns true and later calls can address the
        // row by key.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GeoRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoRecord entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
