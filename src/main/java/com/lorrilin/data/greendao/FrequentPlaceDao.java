/*
 * Maps FrequentPlace objects to the FREQUENT_PLACE table: name, address, coordinates, a remark and
 * a long sort value, keyed by the Long id in _id. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity into a statement and readEntity fills one from a cursor
 * row, both in the order of the Properties ordinals (parameter = ordinal + 1, cursor column =
 * offset + ordinal). updateKeyAfterInsert copies the new rowid into id so the object matches its
 * row.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.FrequentPlace;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "FREQUENT_PLACE".
 */
public class FrequentPlaceDao extends AddressHistoryDataSource<FrequentPlace, Long> {

    public static final String TABLENAME = "FREQUENT_PLACE";

    /**
     * Properties of entity FrequentPlace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals, not the property names, fix each column's position in the statement and
         * cursor mappings below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        /**
         * sort is a primitive long in a NOT NULL column, stored last at ordinal 6.
         */
        public final static Property Sort = new Property(6, long.class, "sort", false, "SORT");
    }

    public FrequentPlaceDao(DaoConfig config) {
        super(config);
    }

    public FrequentPlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op when FREQUENT_PLACE already exists, instead of
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FREQUENT_PLACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ADDRESS\" TEXT ," + // 2: address
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"REMARK\" TEXT ," + // 5: remark
                "\"SORT\" INTEGER NOT NULL);"); // 6: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREQUENT_PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FrequentPlace entity) {
        // Clearing first turns every field that is skipped below for being null into SQL NULL,
        // instead of a value left from a previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        // Coordinates and sort are primitives in NOT NULL columns, so they are always bound.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        String remark = entity.getRemark();
        if (remark != null) {
            // remark is ordinal 5, so it is parameter 6 and comes before sort at 7; this order
            // must match the CREATE TABLE column list.
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FrequentPlace entity) {
        // Identical to the DatabaseStatement overload; a column change needs both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; NULL returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FrequentPlace readEntity(Cursor cursor, int offset) {
        FrequentPlace entity = new FrequentPlace();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FrequentPlace entity, int offset) {
        // Nullable text columns go through isNull, while latitude, longitude and sort are NOT NULL
        // and are read directly. For offset 3, remark comes from cursor column 8 and sort from
        // column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FrequentPlace entity, long rowId) {
        // Copies SQLite's rowid into id, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FrequentPlace entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FrequentPlace entity) {
        // Requires a non-null entity; only getKey handles null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
