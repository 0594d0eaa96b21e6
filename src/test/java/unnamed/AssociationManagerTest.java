/*
 * Checks AssociationManager against a real greenDAO session, with the manager built the way the
 * flexible-screen page builds it. A screen is linked to two meters and to a radar-type ecology
 * device. The assertions show that a new meter link replaces the old one, and that the ecology
 * link sits beside it and can be removed on its own. Removing by the screen's id then leaves the
 * association table empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lorrilin.data.entity.EcologyDevice;
import com.lorrilin.data.greendao.AssociatedEntityDao;
import com.lorrilin.data.greendao.EcologyDeviceDao;
import com.lorrilin.data.greendao.SqDeviceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The flexible screen's links to the meter it shows and to one ecology device (ComponentManager.FlexPageAction). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssociationManagerTest {

    private DaoSession session;
    private AssociationManager associations;

    @Before
    public void open() {
        // Opens a development session on a named database file in the test application's context.
        session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "association-test.db");
        // Built as ComponentManager.FlexPageAction.getAssociationManager builds it.
        associations = new AssociationManager(
                session.getAssociatedEntityDao(),
                AssociatedEntityDao.Properties.DeviceId,
                AssociatedEntityDao.Properties.EcologyType,
                AssociatedEntityDao.Properties.AssociatedId,
                new JoinConfig(
                        session.getSqDeviceDao(),
                        SqDeviceDao.Properties.Id,
                        session.getEcologyDeviceDao(),
                        EcologyDeviceDao.Properties.Id));
    }

    private SqDevice device(String mac) {
        SqDevice device = new SqDevice();
        device.setMac(mac);
        // insert assigns the device its id, which the associations and lookups below are keyed on.
        session.getSqDeviceDao().insert(device);
        return device;
    }

    @Test
    public void aScreenKeepsOneMeterAndOneEcologyDeviceUntilItIsRemoved() {
        SqDevice meterA = device("AA:00:00:00:00:01");
        SqDevice meterB = device("AA:00:00:00:00:02");
        SqDevice screen = device("AA:00:00:00:00:03");
        EcologyDevice radar = new EcologyDevice();
        radar.setMac("BB:00:00:00:00:01");
        radar.setType(1);
        session.getEcologyDeviceDao().insert(radar);

        associations.associate(meterA, screen);
        associations.associate(meterB, screen);
        associations.associateEcology(screen, radar);
        // Clears the session's entity cache, so the lookups below load rows from the database
        // instead of returning the objects created above.
        session.clear();

        // A second meter replaces the first; the ecology link is kept apart from it.
        assertEquals("AA:00:00:00:00:02", associations.findMeterDevice(screen.getId()).getMac());
        assertEquals("BB:00:00:00:00:01", associations.findEcologyDevice(screen.getId()).getMac());
        // meterA was only ever linked as a meter, never as a screen, so a lookup keyed on its id
        // finds nothing.
        assertNull(associations.findMeterDevice(meterA.getId()));

        associations.unassociateEcology(screen, radar);
        assertNull(associations.findEcologyDevice(screen.getId()));
        assertEquals("AA:00:00:00:00:02", associations.findMeterDevice(screen.getId()).getMac());

        associations.removeByDeviceId(screen.getId());
        assertNull(associations.findMeterDevice(screen.getId()));
        // A count of 0 shows removeByDeviceId dropped every row for the screen, its meter link
        // included.
        assertEquals(0, session.getAssociatedEntityDao().count());
    }
}
