/*
 * Groups the two DAO and id-column pairs that an association row links to: the meter device table
 * and the ecology device table.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The two device tables an association row points into: the meter (standard device) table and
 * the ecology device table, each with its id column.
 */
public class JoinConfig {
    /**
     * The meter table's DAO; meterId is its key column.
     */
    public final AbstractDao<? extends DeviceInfo, Long> meterDao;
    public final Property meterId;
    /**
     * The ecology table's DAO; ecologyId is its key column.
     */
    public final AbstractDao<? extends DeviceInfo, Long> ecologyDao;
    public final Property ecologyId;

    public JoinConfig(AbstractDao<? extends DeviceInfo, Long> meterDao, Property meterId,
                      AbstractDao<? extends DeviceInfo, Long> ecologyDao, Property ecologyId) {
        this.meterDao = meterDao;
        this.meterId = meterId;
        this.ecologyDao = ecologyDao;
        this.ecologyId = ecologyId;
    }
}
