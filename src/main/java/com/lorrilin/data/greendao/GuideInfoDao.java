/*
 * Maps GuideInfo objects to rows of GUIDE_INFO and back. createTable and dropTable manage the
 * schema, bindValues copies an entity's fields into statement parameters, and readEntity rebuilds
 * an entity from a cursor row. The form field doubles as the row id (column _id), so after an
 * insert updateKeyAfterInsert writes the new id into it, and getKey and hasKey read it. The
 * DaoSession given to the two-argument constructor is kept and handed to every entity as it is
 * attached.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrilin.data.entity.GuideInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "GUIDE_INFO".
 */
public class GuideInfoDao extends AddressHistoryDataSource<GuideInfo, Long> {

    public static final String TABLENAME = "GUIDE_INFO";

    /**
     * Properties of entity GuideInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 2 match the column order in createTable, the bind positions minus one and
         * the readEntity offsets. Form is the primary key and maps to _id.
         */
        public final static Property Form = new Property(0, Long.class, "form", true, "_id");
        public final static Property Cn = new Property(1, String.class, "cn", false, "CN");
        public final static Property En = new Property(2, String.class, "en", false, "EN");
    }

    private DaoSession daoSession;

    public GuideInfoDao(DaoConfig config) {
        super(config);
    }

    public GuideInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GUIDE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: form
                "\"CN\" TEXT ," + // 1: cn
                "\"EN\" TEXT);"); // 2: en
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUIDE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideInfo entity) {
        // Bindings are cleared first so that a null field reaches the table as NULL, not as a
        // value left over from the previous entity bound to a reused statement.
        stmt.clearBindings();

        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }

        String cn = entity.getCn();
        if (cn != null) {
            stmt.bindString(2, cn);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideInfo entity) {
        stmt.clearBindings();

        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }

        String cn = entity.getCn();
        if (cn != null) {
            stmt.bindString(2, cn);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }
    }

    @Override
    protected final void attachEntity(GuideInfo entity) {
        super.attachEntity(entity);
        // Only the two-argument constructor sets daoSession, so with the one-argument constructor
        // entities receive null here.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is at offset + 0. A
        // NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideInfo readEntity(Cursor cursor, int offset) {
        GuideInfo entity = new GuideInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideInfo entity, int offset) {
        entity.setForm(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideInfo entity, long rowId) {
        // The new row id becomes the entity's key. For example, rowId 7 sets form to 7 and returns
        // 7, after which hasKey is true.
        entity.setForm(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideInfo entity) {
        if(entity != null) {
            return entity.getForm();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideInfo entity) {
        return entity.getForm() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
