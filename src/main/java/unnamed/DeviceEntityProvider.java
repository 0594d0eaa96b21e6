/*
 * Looks up device records through two greenDAO DAOs, each matched on its own id property.
 * getDevice queries the primary DAO, getEcologyDevice queries the device DAO, and getLatest builds
 * a fresh, empty SqDevice without touching storage.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import com.lorrilin.data.entity.EcologyDevice;

public class DeviceEntityProvider implements SegmentSource {

    public AbstractDao<SqDevice, Long> primaryDao;
    public Property primaryIdProperty;
    public AbstractDao<EcologyDevice, Long> deviceDao;
    public Property deviceIdProperty;


    public DeviceEntityProvider(AbstractDao<SqDevice, Long> primaryDao, Property
        primaryIdProperty, AbstractDao<EcologyDevice, Long> deviceDao, Property secondaryIdProperty) {

        this.primaryDao = primaryDao;
        this.primaryIdProperty = primaryIdProperty;
        this.deviceDao = deviceDao;
        this.deviceIdProperty = secondaryIdProperty;
    }

    @Override
    public DeviceInfo getDevice(long id) {
        // unique() yields null when no row has this id and throws if more than one does, so the id
        // property should identify a single row.
        return primaryDao.queryBuilder().where(primaryIdProperty.eq(id)).unique();
    }

    @Override
    public DeviceInfo getLatest() {
        return new SqDevice();
    }

    @Override
    public DeviceInfo getEcologyDevice(long id) {
        return deviceDao.queryBuilder().where(deviceIdProperty.eq(id)).unique();
    }
}
