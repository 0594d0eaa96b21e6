/*
 * greenDAO session that builds one DAO per table. The constructor clones each table's DaoConfig
 * from DaoMaster's map and gives the clone an identity scope of the requested type. It then builds
 * the DAO on that clone and registers the DAO under an entity class, so the base session's generic
 * calls can find it. Because the configs are cloned, each session has its own entity cache, and
 * clear empties all of them. The getters return the same DAO instances for the session's whole
 * life, several of them under extra names.
 */
package unnamed;

import java.util.Map;

import com.lorrilin.data.entity.EcologyDevice;
import com.lorrilin.data.entity.FormInfo;
import com.lorrilin.data.entity.GuideInfo;
import com.lorrilin.data.entity.GuideModelInfo;
import com.lorrilin.data.entity.RideRecordEntity;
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The app's database session: one DAO per table (see DaoMaster), each also under the names its
 * callers use.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned per session so the identity scope, the entity cache, belongs to this session and not
     * to DaoMaster's shared map.
     */
    private final DaoConfig sqDeviceDaoConfig;
    private final DaoConfig rideRecordEntityDaoConfig;
    private final DaoConfig ridingRecordLocationEntityDaoConfig;
    private final DaoConfig addressHistoryDaoConfig;
    private final DaoConfig associatedEntityDaoConfig;
    private final DaoConfig ecologyDeviceDaoConfig;
    private final DaoConfig formInfoDaoConfig;
    private final DaoConfig frequentPlaceDaoConfig;
    private final DaoConfig guideInfoDaoConfig;
    private final DaoConfig guideModelInfoDaoConfig;
    private final DaoConfig specialAddressDaoConfig;

    /**
     * Built once in the constructor on the matching cloned config; the getters below always return
     * these same instances.
     */
    private final SqDeviceDao sqDeviceDao;
    private final RideRecordEntityDao rideRecordEntityDao;
    private final RidingRecordLocationEntityDao ridingRecordLocationEntityDao;
    private final AddressHistoryDao addressHistoryDao;
    private final AssociatedEntityDao associatedEntityDao;
    private final EcologyDeviceDao ecologyDeviceDao;
    private final FormInfoDao formInfoDao;
    private final FrequentPlaceDao frequentPlaceDao;
    private final GuideInfoDao guideInfoDao;
    private final GuideModelInfoDao guideModelInfoDao;
    private final SpecialAddressDao specialAddressDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session stores the database that all eleven DAOs share.
        super(db);

        // The map must hold every DAO class. A class DaoMaster never registered makes get return
        // null, and clone then throws NullPointerException.
        sqDeviceDaoConfig = daoConfigMap.get(SqDeviceDao.class).clone();
        // The scope type sets caching: Session caches entities by key, while None caches nothing.
        sqDeviceDaoConfig.initIdentityScope(type);

        rideRecordEntityDaoConfig = daoConfigMap.get(RideRecordEntityDao.class).clone();
        rideRecordEntityDaoConfig.initIdentityScope(type);

        ridingRecordLocationEntityDaoConfig = daoConfigMap.get(RidingRecordLocationEntityDao.class).clone();
        ridingRecordLocationEntityDaoConfig.initIdentityScope(type);

        addressHistoryDaoConfig = daoConfigMap.get(AddressHistoryDao.class).clone();
        addressHistoryDaoConfig.initIdentityScope(type);

        associatedEntityDaoConfig = daoConfigMap.get(AssociatedEntityDao.class).clone();
        associatedEntityDaoConfig.initIdentityScope(type);

        ecologyDeviceDaoConfig = daoConfigMap.get(EcologyDeviceDao.class).clone();
        ecologyDeviceDaoConfig.initIdentityScope(type);

        formInfoDaoConfig = daoConfigMap.get(FormInfoDao.class).clone();
        formInfoDaoConfig.initIdentityScope(type);

        frequentPlaceDaoConfig = daoConfigMap.get(FrequentPlaceDao.class).clone();
        frequentPlaceDaoConfig.initIdentityScope(type);

        guideInfoDaoConfig = daoConfigMap.get(GuideInfoDao.class).clone();
        guideInfoDaoConfig.initIdentityScope(type);

        guideModelInfoDaoConfig = daoConfigMap.get(GuideModelInfoDao.class).clone();
        guideModelInfoDaoConfig.initIdentityScope(type);

        specialAddressDaoConfig = daoConfigMap.get(SpecialAddressDao.class).clone();
        specialAddressDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each gets this session so
        // it can reach the others.
        sqDeviceDao = new SqDeviceDao(sqDeviceDaoConfig, this);
        rideRecordEntityDao = new RideRecordEntityDao(rideRecordEntityDaoConfig, this);
        ridingRecordLocationEntityDao = new RidingRecordLocationEntityDao(ridingRecordLocationEntityDaoConfig, this);
        addressHistoryDao = new AddressHistoryDao(addressHistoryDaoConfig, this);
        associatedEntityDao = new AssociatedEntityDao(associatedEntityDaoConfig, this);
        ecologyDeviceDao = new EcologyDeviceDao(ecologyDeviceDaoConfig, this);
        formInfoDao = new FormInfoDao(formInfoDaoConfig, this);
        frequentPlaceDao = new FrequentPlaceDao(frequentPlaceDaoConfig, this);
        guideInfoDao = new GuideInfoDao(guideInfoDaoConfig, this);
        guideModelInfoDao = new GuideModelInfoDao(guideModelInfoDaoConfig, this);
        specialAddressDao = new SpecialAddressDao(specialAddressDaoConfig, this);

        // Keyed by entity class, so inherited calls such as insert, load or queryBuilder made with
        // that class go to the matching DAO.
        registerDao(SqDevice.class, sqDeviceDao);
        registerDao(RideRecordEntity.class, rideRecordEntityDao);
        // RidePoint is registered to the riding-location DAO, so session calls made with RidePoint
        // use that table.
        registerDao(RidePoint.class, ridingRecordLocationEntityDao);
        // GeoRecord is registered to the address-history DAO, so session calls made with GeoRecord
        // use that table.
        registerDao(GeoRecord.class, addressHistoryDao);
        registerDao(AssociatedEntity.class, associatedEntityDao);
        registerDao(EcologyDevice.class, ecologyDeviceDao);
        registerDao(FormInfo.class, formInfoDao);
        registerDao(FrequentPlace.class, frequentPlaceDao);
        registerDao(GuideInfo.class, guideInfoDao);
        registerDao(GuideModelInfo.class, guideModelInfoDao);
        registerDao(SpecialAddress.class, specialAddressDao);
    }

    /**
     * Empties every DAO's entity cache while the database rows stay. Later loads build fresh
     * objects from the stored rows, so changes written outside this session become visible.
     */
    public void clear() {
        sqDeviceDaoConfig.clearIdentityScope();
        rideRecordEntityDaoConfig.clearIdentityScope();
        ridingRecordLocationEntityDaoConfig.clearIdentityScope();
        addressHistoryDaoConfig.clearIdentityScope();
        associatedEntityDaoConfig.clearIdentityScope();
        ecologyDeviceDaoConfig.clearIdentityScope();
        formInfoDaoConfig.clearIdentityScope();
        frequentPlaceDaoConfig.clearIdentityScope();
        guideInfoDaoConfig.clearIdentityScope();
        guideModelInfoDaoConfig.clearIdentityScope();
        specialAddressDaoConfig.clearIdentityScope();
    }

    public SqDeviceDao getSqDeviceDao() {
        return sqDeviceDao;
    }

    public RideRecordEntityDao getRideRecordEntityDao() {
        return rideRecordEntityDao;
    }

    public RidingRecordLocationEntityDao getRidingRecordLocationEntityDao() {
        return ridingRecordLocationEntityDao;
    }

    public AddressHistoryDao getAddressHistoryDao() {
        return addressHistoryDao;
    }

    public AssociatedEntityDao getAssociatedEntityDao() {
        return associatedEntityDao;
    }

    public EcologyDeviceDao getEcologyDeviceDao() {
        return ecologyDeviceDao;
    }

    public FormInfoDao getFormInfoDao() {
        return formInfoDao;
    }

    public FrequentPlaceDao getFrequentPlaceDao() {
        return frequentPlaceDao;
    }

    public GuideInfoDao getGuideInfoDao() {
        return guideInfoDao;
    }

    public GuideModelInfoDao getGuideModelInfoDao() {
        return guideModelInfoDao;
    }

    public SpecialAddressDao getSpecialAddressDao() {
        return specialAddressDao;
    }

    /** The SqDeviceDao under another name. */
    public SqDeviceDao getDeviceDao() {
        // Returns the same instance as getSqDeviceDao, so every caller shares one entity cache for
        // that table.
        return sqDeviceDao;
    }

    /** The SqDeviceDao under another name. */
    public SqDeviceDao getDataSource() {
        // A third name for the same SqDeviceDao instance; all three device getters return one
        // object.
        return sqDeviceDao;
    }

    /** The RideRecordEntityDao under another name. */
    public RideRecordEntityDao getRideRecordDao() {
        return rideRecordEntityDao;
    }

    /** The RidingRecordLocationEntityDao under another name. */
    public RidingRecordLocationEntityDao getRidingLocationDao() {
        return ridingRecordLocationEntityDao;
    }

    /** The RidingRecordLocationEntityDao under another name. */
    public RidingRecordLocationEntityDao getRidePointDao() {
        // Returns the same instance as getRidingLocationDao, in line with RidePoint's registration
        // above.
        return ridingRecordLocationEntityDao;
    }

    /** The AddressHistoryDao under another name. */
    public AddressHistoryDao getAddressHistoryDataSource() {
        return addressHistoryDao;
    }

    /** Stores an accessory, replacing the row of the same id. */
    public long saveEcologyDevice(EcologyDevice device) {
        // insertOrReplace writes the row and returns its row id. greenDAO sets the key on the
        // entity and caches it in this session's scope.
        return ecologyDeviceDao.insertOrReplace(device);
    }

    public void updateEcologyDevice(EcologyDevice device) {
        // update needs the entity's key: greenDAO throws when the key is null. It writes every
        // column of the row with that key, and a key with no matching row changes nothing.
        ecologyDeviceDao.update(device);
    }
}
