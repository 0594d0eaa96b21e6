/*
 * Maps EcologyDevice objects to the ECOLOGY_DEVICE table. Each row holds mac and deviceName
 * strings, three int codes (type, source, correlationId), and correlationMac and
 * correlationDeviceName strings. createTable and dropTable manage the schema, and bindValues and
 * readEntity convert between an entity and a row using one fixed column order. The key methods
 * manage the Long id in _id, filled from the rowid after insert. A column that is added or moved
 * must be updated at once in Properties, createTable, both bindValues overloads and readEntity.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrilin.data.entity.EcologyDevice;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "ECOLOGY_DEVICE".
 */
public class EcologyDeviceDao extends AddressHistoryDataSource<EcologyDevice, Long> {

    public static final String TABLENAME = "ECOLOGY_DEVICE";

    /**
     * Properties of entity EcologyDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinal is the column's position: it equals the 0-based cursor offset from
         * the start of the entity and is one less than the statement parameter number.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Source = new Property(4, int.class, "source", false, "SOURCE");
        /**
         * correlationId is a primitive int in a NOT NULL column, so it can never be null and is
         * always written.
         */
        public final static Property CorrelationId = new Property(5, int.class, "correlationId", false, "CORRELATION_ID");
        public final static Property CorrelationMac = new Property(6, String.class, "correlationMac", false, "CORRELATION_MAC");
        public final static Property CorrelationDeviceName = new Property(7, String.class, "correlationDeviceName", false, "CORRELATION_DEVICE_NAME");
    }

    public EcologyDeviceDao(DaoConfig config) {
        super(config);
    }

    public EcologyDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails if ECOLOGY_DEVICE already exists;
        // with true, the call is then a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ECOLOGY_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT ," + // 1: mac
                "\"DEVICE_NAME\" TEXT ," + // 2: deviceName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SOURCE\" INTEGER NOT NULL ," + // 4: source
                "\"CORRELATION_ID\" INTEGER NOT NULL ," + // 5: correlationId
                "\"CORRELATION_MAC\" TEXT ," + // 6: correlationMac
                "\"CORRELATION_DEVICE_NAME\" TEXT);"); // 7: correlationDeviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOLOGY_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcologyDevice entity) {
        // Without this clear, a null mac or name on a reused statement would keep the previous
        // entity's string; cleared parameters are written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        // type, source and correlationId are ints, bound with bindLong by widening and never
        // skipped.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSource());
        stmt.bindLong(6, entity.getCorrelationId());

        String correlationMac = entity.getCorrelationMac();
        if (correlationMac != null) {
            // correlationMac is ordinal 6, so its parameter is 7; correlationDeviceName follows at
            // 8.
            stmt.bindString(7, correlationMac);
        }

        String correlationDeviceName = entity.getCorrelationDeviceName();
        if (correlationDeviceName != null) {
            stmt.bindString(8, correlationDeviceName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EcologyDevice entity) {
        // Same parameter order as the overload above; keep the two identical, or inserts through
        // the two statement types would write different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSource());
        stmt.bindLong(6, entity.getCorrelationId());

        String correlationMac = entity.getCorrelationMac();
        if (correlationMac != null) {
            stmt.bindString(7, correlationMac);
        }

        String correlationDeviceName = entity.getCorrelationDeviceName();
        if (correlationDeviceName != null) {
            stmt.bindString(8, correlationDeviceName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EcologyDevice readEntity(Cursor cursor, int offset) {
        EcologyDevice entity = new EcologyDevice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EcologyDevice entity, int offset) {
        // For a row read at offset 0, mac is cursor column 1 and correlationDeviceName is column
        // 7. The three int columns are read without isNull because they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSource(cursor.getInt(offset + 4));
        entity.setCorrelationId(cursor.getInt(offset + 5));
        entity.setCorrelationMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCorrelationDeviceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(EcologyDevice entity, long rowId) {
        // The rowid assigned by SQLite becomes the entity's id, so the in-memory object matches
        // its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EcologyDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EcologyDevice entity) {
        // Requires a non-null entity; returns true once an id has been set by the caller or after
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
