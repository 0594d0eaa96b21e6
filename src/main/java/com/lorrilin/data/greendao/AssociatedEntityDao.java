/*
 * Maps AssociatedEntity objects to rows of the ASSOCIATED_ENTITY table. bindValues writes an
 * entity's fields to statement parameters in column order, and readEntity reads them back from a
 * cursor at a given offset. The key methods track the Long id in _id, which updateKeyAfterInsert
 * sets from the new rowid. Four of the five fields are nullable Longs; only ecologyType is a
 * primitive.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.AssociatedEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "ASSOCIATED_ENTITY".
 */
public class AssociatedEntityDao extends AddressHistoryDataSource<AssociatedEntity, Long> {

    public static final String TABLENAME = "ASSOCIATED_ENTITY";

    /**
     * Properties of entity AssociatedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only EcologyType uses a primitive type, matching the one NOT NULL column besides the
         * key. DeviceId, AssociatedId and Datetime are Long, so a missing value can stay null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        public final static Property AssociatedId = new Property(2, Long.class, "associatedId", false, "ASSOCIATED_ID");
        public final static Property EcologyType = new Property(3, int.class, "ecologyType", false, "ECOLOGY_TYPE");
        public final static Property Datetime = new Property(4, Long.class, "datetime", false, "DATETIME");
    }

    public AssociatedEntityDao(DaoConfig config) {
        super(config);
    }

    public AssociatedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so the call succeeds when the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSOCIATED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" INTEGER ," + // 1: deviceId
                "\"ASSOCIATED_ID\" INTEGER ," + // 2: associatedId
                "\"ECOLOGY_TYPE\" INTEGER NOT NULL ," + // 3: ecologyType
                "\"DATETIME\" INTEGER);"); // 4: datetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSOCIATED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssociatedEntity entity) {
        // Clearing the bindings first is what makes a skipped null field end up as SQL NULL
        // instead of keeping an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, letting SQLite assign the next rowid on insert.
            stmt.bindLong(1, id);
        }

        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }

        Long associatedId = entity.getAssociatedId();
        if (associatedId != null) {
            stmt.bindLong(3, associatedId);
        }
        // ecologyType is an int widened to long for the binding, and it is always bound because
        // its column is NOT NULL.
        stmt.bindLong(4, entity.getEcologyType());

        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(5, datetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssociatedEntity entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter; a change to either must
        // be made to both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }

        Long associatedId = entity.getAssociatedId();
        if (associatedId != null) {
            stmt.bindLong(3, associatedId);
        }
        stmt.bindLong(4, entity.getEcologyType());

        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(5, datetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first selected column; NULL maps to null, so a row without an id
        // is not confused with id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssociatedEntity readEntity(Cursor cursor, int offset) {
        AssociatedEntity entity = new AssociatedEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssociatedEntity entity, int offset) {
        // Cursor offsets are 0-based while statement parameters are 1-based: with offset 0,
        // datetime is cursor column 4 but was bound as parameter 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAssociatedId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // No isNull check is needed here, because ECOLOGY_TYPE is NOT NULL.
        entity.setEcologyType(cursor.getInt(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AssociatedEntity entity, long rowId) {
        // Writes the rowid back so the same object now reports hasKey as true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssociatedEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssociatedEntity entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
