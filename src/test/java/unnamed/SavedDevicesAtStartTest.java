package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        GlobalData.init(RuntimeEnvironment.getApplication(), GlobalData.getApiService(),
                GlobalData.getDiffBusiness(), GlobalData.getAuthListener());
        for (int i = 0; i < 200 && ConnectHelper.getInstance().getDeviceList().isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals("TUC0002", ConnectHelper.getInstance().getDeviceList().get(0).getTuc());
    }
}
