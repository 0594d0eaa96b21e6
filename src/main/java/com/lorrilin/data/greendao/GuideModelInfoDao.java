/*
 * Maps GuideModelInfo objects to GUIDE_MODEL_INFO, a table with no primary key. FORM is an
 * ordinary nullable INTEGER, so the key hooks always give null or false and no row is found by
 * key. bindValues writes the four columns and readEntity reads them back in the same order.
 * _queryGuideInfo_Model lists every row whose FORM equals a given value, which is the value
 * GuideInfo keeps as its form key. It builds its query once and reuses it across threads.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.lorrilin.data.entity.GuideModelInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;

/**
 * DAO for table "GUIDE_MODEL_INFO".
 */
public class GuideModelInfoDao extends AddressHistoryDataSource<GuideModelInfo, Void> {

    public static final String TABLENAME = "GUIDE_MODEL_INFO";

    /**
     * Properties of entity GuideModelInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 3 follow the column order and the readEntity offsets. No property here is
         * flagged as a key (the fourth argument is false), so Form is only a link value, not an
         * id.
         */
        public final static Property Form = new Property(0, Long.class, "form", false, "FORM");
        public final static Property Cn = new Property(1, String.class, "cn", false, "CN");
        public final static Property En = new Property(2, String.class, "en", false, "EN");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
    }

    /**
     * Built lazily by _queryGuideInfo_Model on its first call and shared by all later calls. It is
     * guarded by the lock on this DAO.
     */
    private Query<GuideModelInfo> guideInfo_ModelQuery;

    public GuideModelInfoDao(DaoConfig config) {
        super(config);
    }

    public GuideModelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GUIDE_MODEL_INFO\" (" + //
                "\"FORM\" INTEGER ," + // 0: form
                "\"CN\" TEXT ," + // 1: cn
                "\"EN\" TEXT ," + // 2: en
                "\"MODEL\" TEXT);"); // 3: model
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUIDE_MODEL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideModelInfo entity) {
        // Clearing first means a null field stays bound as NULL instead of keeping the previous
        // entity's value.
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

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideModelInfo entity) {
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

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and every row yields a null key.
        return null;
    }

    @Override
    public GuideModelInfo readEntity(Cursor cursor, int offset) {
        GuideModelInfo entity = new GuideModelInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideModelInfo entity, int offset) {
        entity.setForm(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(GuideModelInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GuideModelInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(GuideModelInfo entity) {
        // Always false, so no entity is ever treated as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "model" to-many relationship of GuideInfo. */
    public List<GuideModelInfo> _queryGuideInfo_Model(Long form) {
        // The lock covers only the lazy build, so two threads arriving together still create the
        // query a single time.
        synchronized (this) {
            if (guideInfo_ModelQuery == null) {
                QueryBuilder<GuideModelInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for FORM; each call supplies the real value
                // below.
                queryBuilder.where(Properties.Form.eq(null));
                guideInfo_ModelQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own instance of the shared query, so setting
        // parameter 0 cannot disturb a call running on another thread.
        Query<GuideModelInfo> query = guideInfo_ModelQuery.forCurrentThread();
        // Example: form 5 lists every row whose FORM is 5, or an empty list if there are none.
        query.setParameter(0, form);
        return query.list();
    }

}
