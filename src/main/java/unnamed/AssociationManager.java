/*
 * Keeps association rows through a greenDAO dao whose column properties and joined tables are
 * passed in, so this class holds no schema of its own. A screen's link is replaced by
 * delete-then-insert: associate and associateEcology first delete that screen's rows of the same
 * kind (meter rows have type 0, ecology rows any other type), then insert one new row. The find
 * methods read the screen's first row of a kind and look up the linked device in the meter or
 * ecology table that JoinConfig names.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * Links a flexible screen (deviceId) to the meter it shows signals of (ecology type 0, a row of
 * the meter table) and to one ecology device (its ecology type, a row of the ecology table), in
 * the association table. A screen has at most one meter and one ecology device.
 */
public class AssociationManager {

    private static final int TYPE_METER = 0;

    private final AbstractDao<AssociatedEntity, Long> dao;
    private final Property deviceId;
    private final Property ecologyType;
    private final Property associatedId;
    private final JoinConfig join;

    public AssociationManager(AbstractDao<AssociatedEntity, Long> dao, Property deviceId, Property ecologyType,
                              Property associatedId, JoinConfig join) {
        this.dao = dao;
        this.deviceId = deviceId;
        this.ecologyType = ecologyType;
        this.associatedId = associatedId;
        this.join = join;
    }

    /** The screen shows the meter's signals; it replaces the screen's earlier meter. */
    public void associate(DeviceInfo meterDevice, DeviceInfo screenDevice) {
        // A missing device, or one whose id is still null, makes the call do nothing.
        if (meterDevice == null || screenDevice == null || meterDevice.getId() == null || screenDevice.getId() == null) {
            return;
        }
        // Only the screen's meter row is deleted here, so its ecology link survives.
        dao.deleteInTx(dao.queryBuilder()
                .where(deviceId.eq(screenDevice.getId()), ecologyType.eq(TYPE_METER)).list());
        insert(screenDevice.getId(), meterDevice.getId(), TYPE_METER);
    }

    /** Links the ecology device to the screen; it replaces the screen's earlier ecology device. */
    public void associateEcology(DeviceInfo attachDevice, DeviceInfo ecologyDevice) {
        if (attachDevice == null || ecologyDevice == null || attachDevice.getId() == null || ecologyDevice.getId() == null) {
            return;
        }
        dao.deleteInTx(dao.queryBuilder()
                .where(deviceId.eq(attachDevice.getId()), ecologyType.notEq(TYPE_METER)).list());
        // The stored type is the ecology device's own type, which the notEq(0) filters rely on to
        // tell this row from the meter row.
        insert(attachDevice.getId(), ecologyDevice.getId(), ecologyDevice.getType());
    }

    public void unassociateEcology(DeviceInfo attachDevice, DeviceInfo ecologyDevice) {
        if (attachDevice == null || ecologyDevice == null || attachDevice.getId() == null || ecologyDevice.getId() == null) {
            return;
        }
        // This deletes only the link to this particular ecology device; a link to a different one
        // is left alone.
        dao.deleteInTx(dao.queryBuilder()
                .where(deviceId.eq(attachDevice.getId()), associatedId.eq(ecologyDevice.getId()),
                        ecologyType.notEq(TYPE_METER)).list());
    }

    /** The meter linked to the screen with this id, or null. */
    public DeviceInfo findMeterDevice(Long id) {
        AssociatedEntity row = first(id, true);
        // The meter id is matched in the meter table, so a row whose meter has since been deleted
        // yields null.
        return row == null ? null : join.meterDao.queryBuilder().where(join.meterId.eq(row.getAssociatedId())).unique();
    }

    /** The ecology device linked to the screen with this id, or null. */
    public DeviceInfo findEcologyDevice(Long id) {
        AssociatedEntity row = first(id, false);
        return row == null ? null : join.ecologyDao.queryBuilder().where(join.ecologyId.eq(row.getAssociatedId())).unique();
    }

    /** Drops every link of the screen with this id. */
    public void removeByDeviceId(long id) {
        // This deletes every kind of link at once, both the meter row and the ecology rows.
        dao.deleteInTx(dao.queryBuilder().where(deviceId.eq(id)).list());
    }

    private AssociatedEntity first(Long id, boolean meter) {
        if (id == null) {
            return null;
        }
        // The same type filter as the delete steps picks the kind: type equal to 0 for the meter,
        // any other type for ecology.
        List<AssociatedEntity> rows = dao.queryBuilder()
                .where(deviceId.eq(id), meter ? ecologyType.eq(TYPE_METER) : ecologyType.notEq(TYPE_METER))
                .list();
        // The replace steps above keep at most one row of each kind, so the first row is the
        // screen's only one.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void insert(Long screenId, Long linkedId, int type) {
        AssociatedEntity row = new AssociatedEntity();
        row.setDeviceId(screenId);
        row.setAssociatedId(linkedId);
        row.setEcologyType(type);
        // The datetime is the insert time in milliseconds since the epoch.
        row.setDatetime(System.currentTimeMillis());
        dao.insert(row);
    }
}
