/*
 * Adds nothing to greenDAO's AbstractDao: both constructors pass the table config, and optionally
 * the DAO session, straight to the superclass.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The base of the app's table DAOs (greenDAO's AbstractDao): the name under which the app holds a
 * table's data source.
 */
public abstract class AddressHistoryDataSource<T, K> extends AbstractDao<T, K> {

    public AddressHistoryDataSource(DaoConfig config) {
        super(config);
    }

    public AddressHistoryDataSource(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }
}
