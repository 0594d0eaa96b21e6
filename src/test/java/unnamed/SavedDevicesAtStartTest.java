/*
 * Reruns GlobalData.init against a device table the test has set up, then waits for the start's
 * device work, which runs on another thread, and checks both ConnectHelper's list and the table.
 * The application has already started once in this process. So each test first empties the table
 * and refreshes the list, and tearDown does the same, so that no device reaches a later test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** A returning user's saved devices are in ConnectHelper's list once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class SavedDevicesAtStartTest {

    @After
    public void tearDown() {
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        ConnectHelper.getInstance().refreshDeviceList();
    }

    @Test
    public void theStartLoadsTheSavedDevices() throws Exception {
        SqDevice device = new SqDevice();
        device.setName("Dash One");
        device.setMac("AA:BB:CC:DD:EE:02");
        device.setTuc("TUC0002");
        device.setActivationStatus(1);
        device.setIsItCertified(1);
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        ConnectHelper.getInstance().refreshDeviceList(); // the list of an earlier test in this process
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);

        // Passes back the api service, diff business and auth listener GlobalData already holds,
        // so only the start itself is repeated.
        GlobalData.init(RuntimeEnvironment.getApplication(), GlobalData.getApiService(),
                GlobalData.getDiffBusiness(), GlobalData.getAuthListener());
        // The list fills on another thread; it is polled up to 200 times at 25 ms, about 5 s,
        // before the assert.
        for (int i = 0; i < 200 && ConnectHelper.getInstance().getDeviceList().isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals("TUC0002", ConnectHelper.getInstance().getDeviceList().get(0).getTuc());
    }

    @Test
    public void aOneDeviceAppKeepsTheSavedDeviceWhenAnUnfinishedBindIsClearedAtStart() throws Exception {
        SqDevice device = new SqDevice();
        device.setMac("AA:BB:CC:DD:EE:03");
        device.setTuc("TUC0003");
        device.setActivationStatus(1);
        device.setIsItCertified(1);
        // a later bind that never got certified: the start clears it
        SqDevice unfinished = new SqDevice();
        unfinished.setMac("AA:BB:CC:DD:EE:04");
        unfinished.setIsItCertified(-1);
        // The Application's own start may still be running its clean-up (ConnectHelper.initDeviceList,
        // under the DAO lock): set the rows and the one-device flag under that lock too, so the
        // clean-up runs wholly before or wholly after, never on half of them.
        synchronized (ConnectHelper.getInstance().deviceDao) {
            GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
            ConnectHelper.getInstance().refreshDeviceList();
            GlobalData.getDaoSession().getSqDeviceDao().insert(device);
            GlobalData.getDaoSession().getSqDeviceDao().insert(unfinished);
            // Sets the process name to the package name, so the start takes the main-process path
            // as in LocationCheckerTest.
            ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
            // Supporting one device only is what makes the start remove the unfinished row.
            SqSdkImp.getFactory().setSupportMoreDevice(false);
        }
        try {
            GlobalData.init(RuntimeEnvironment.getApplication(), GlobalData.getApiService(),
                    GlobalData.getDiffBusiness(), GlobalData.getAuthListener());
            // Polls until only one row is left, for at most about 5 s.
            for (int i = 0; i < 200 && GlobalData.getDaoSession().getSqDeviceDao().count() > 1; i++) {
                Thread.sleep(25);
            }
            // An empty block, used only to wait until the clean-up lets go of the lock.
            synchronized (ConnectHelper.getInstance().deviceDao) {
                // the start's clean-up holds the DAO until it is done
            }
        } finally {
            // Restored in finally, so a failing assert does not leave later tests in one-device
            // mode.
            SqSdkImp.getFactory().setSupportMoreDevice(true);
        }
        assertEquals(1, GlobalData.getDaoSession().getSqDeviceDao().count());
        assertEquals("TUC0003", GlobalData.getDaoSession().getSqDeviceDao().loadAll().get(0).getTuc());
        assertEquals(1, ConnectHelper.getInstance().getDeviceList().size());
    }
}
