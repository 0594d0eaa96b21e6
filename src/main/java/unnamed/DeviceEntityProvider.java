package unnamed;

import com.lorrilin.data.entity.EcologyDevice;

public class DeviceEntityProvider implements SegmentSource {

    public DeviceDao<SqDevice, Long> primaryDao;
    public Property primaryIdProperty;
    public DeviceDao<EcologyDevice, Long> deviceDao;
    public Property deviceIdProperty;


    public DeviceEntityProvider(DeviceDao<SqDevice, Long> primaryDao, Property
        primaryIdProperty, DeviceDao<EcologyDevice, Long> deviceDao, Property secondaryIdProperty) {

        this.primaryDao = primaryDao;
        this.primaryIdProperty = primaryIdProperty;
        this.deviceDao = deviceDao;
        this.deviceIdProperty = secondaryIdProperty;
    }

    @Override
    public DeviceInfo getSegmentAfter(long id) {
        // Looks up the single primary row whose id property equals id.
        return primaryDao.queryBuilder().where(primaryIdProperty.eq(id)).unique();
    }

    @Override
    public DeviceInfo getLatest() {
        // Returns a new, empty SqDevice on every call without querying either dao.
        return new SqDevice();
    }

    @Override
    public DeviceInfo getSegmentBefore(long id) {
        // Looks up the single device row whose id property equals id.
        return deviceDao.queryBuilder().where(deviceIdProperty.eq(id)).unique();
    }
}
