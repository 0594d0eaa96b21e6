package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorrilin.data.greendao.AddressHistoryDao;
import com.lorrilin.data.greendao.AssociatedEntityDao;
import com.lorrilin.data.greendao.EcologyDeviceDao;
import com.lorrilin.data.greendao.FormInfoDao;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.GuideInfoDao;
import com.lorrilin.data.greendao.GuideModelInfoDao;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.lorrilin.data.greendao.RidingRecordLocationEntityDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.data.greendao.SqDeviceDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database: it knows every table's DAO and creates and drops the tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SqDeviceDao.createTable(db, ifNotExists);
        RideRecordEntityDao.createTable(db, ifNotExists);
        RidingRecordLocationEntityDao.createTable(db, ifNotExists);
        AddressHistoryDao.createTable(db, ifNotExists);
        AssociatedEntityDao.createTable(db, ifNotExists);
        EcologyDeviceDao.createTable(db, ifNotExists);
        FormInfoDao.createTable(db, ifNotExists);
        FrequentPlaceDao.createTable(db, ifNotExists);
        GuideInfoDao.createTable(db, ifNotExists);
        GuideModelInfoDao.createTable(db, ifNotExists);
        SpecialAddressDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SqDeviceDao.dropTable(db, ifExists);
        RideRecordEntityDao.dropTable(db, ifExists);
        RidingRecordLocationEntityDao.dropTable(db, ifExists);
        AddressHistoryDao.dropTable(db, ifExists);
        AssociatedEntityDao.dropTable(db, ifExists);
        EcologyDeviceDao.dropTable(db, ifExists);
        FormInfoDao.dropTable(db, ifExists);
        FrequentPlaceDao.dropTable(db, ifExists);
        GuideInfoDao.dropTable(db, ifExists);
        GuideModelInfoDao.dropTable(db, ifExists);
        SpecialAddressDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SqDeviceDao.class);
        registerDaoClass(RideRecordEntityDao.class);
        registerDaoClass(RidingRecordLocationEntityDao.class);
        registerDaoClass(AddressHistoryDao.class);
        registerDaoClass(AssociatedEntityDao.class);
        registerDaoClass(EcologyDeviceDao.class);
        registerDaoClass(FormInfoDao.class);
        registerDaoClass(FrequentPlaceDao.class);
        registerDaoClass(GuideInfoDao.class);
        registerDaoClass(GuideModelInfoDao.class);
        registerDaoClass(SpecialAddressDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /** Keeps the saved rows on upgrade: adds the tables a newer schema brings and drops none. */
    public static class ReleaseOpenHelper extends OpenHelper {
        public ReleaseOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            createAllTables(db, true);
        }
    }
}
