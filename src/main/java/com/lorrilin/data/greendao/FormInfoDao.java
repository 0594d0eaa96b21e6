/*
 * Maps FormInfo objects to the three-column FORM_INFO table, keyed by the Long form in _id, with
 * two int settings, saveSetting and language. It also keeps the DaoSession it was built with and
 * hands it to every entity it attaches. Only the two-argument constructor stores that session;
 * with the one-argument constructor the field stays null.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrilin.data.entity.FormInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "FORM_INFO".
 */
public class FormInfoDao extends AddressHistoryDataSource<FormInfo, Long> {

    public static final String TABLENAME = "FORM_INFO";

    /**
     * Properties of entity FormInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property is named form, not id; getKey, hasKey and updateKeyAfterInsert
         * all go through getForm and setForm.
         */
        public final static Property Form = new Property(0, Long.class, "form", true, "_id");
        public final static Property SaveSetting = new Property(1, int.class, "saveSetting", false, "SAVE_SETTING");
        public final static Property Language = new Property(2, int.class, "language", false, "LANGUAGE");
    }

    /**
     * Set only by the two-argument constructor and read only in attachEntity.
     */
    private DaoSession daoSession;

    public FormInfoDao(DaoConfig config) {
        super(config);
    }

    public FormInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both settings are NOT NULL, so every row carries a value for each.
        db.execSQL("CREATE TABLE " + constraint + "\"FORM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: form
                "\"SAVE_SETTING\" INTEGER NOT NULL ," + // 1: saveSetting
                "\"LANGUAGE\" INTEGER NOT NULL);"); // 2: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormInfo entity) {
        // Clearing first makes a null form leave _id as SQL NULL, so SQLite assigns the next rowid
        // on insert.
        stmt.clearBindings();

        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }
        // The two ints are bound unconditionally, widened to long.
        stmt.bindLong(2, entity.getSaveSetting());
        stmt.bindLong(3, entity.getLanguage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FormInfo entity) {
        stmt.clearBindings();

        Long form = entity.getForm();
        if (form != null) {
            stmt.bindLong(1, form);
        }
        stmt.bindLong(2, entity.getSaveSetting());
        stmt.bindLong(3, entity.getLanguage());
    }

    @Override
    protected final void attachEntity(FormInfo entity) {
        // The base attach runs first, and then the entity receives the session, which is null if
        // the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FormInfo readEntity(Cursor cursor, int offset) {
        FormInfo entity = new FormInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FormInfo entity, int offset) {
        // Columns 1 and 2 are NOT NULL and are read with getInt directly; only the key at offset +
        // 0 is checked for NULL.
        entity.setForm(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSaveSetting(cursor.getInt(offset + 1));
        entity.setLanguage(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FormInfo entity, long rowId) {
        // Stores the new rowid as form, so the entity now counts as keyed.
        entity.setForm(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FormInfo entity) {
        if(entity != null) {
            return entity.getForm();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FormInfo entity) {
        // Requires a non-null entity; only getKey accepts null.
        return entity.getForm() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
