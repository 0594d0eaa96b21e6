/*
 * A do-nothing EcologyDeviceService. The list query returns an empty list, device lookups return
 * null, connection checks return false and the type query returns 0. The bind and update calls
 * ignore their arguments, so callers must handle a null device from each lookup.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class NullDeviceManager implements EcologyDeviceService {
    @Override
    public List<DeviceInfo> getDeviceList() {
        // Collections.emptyList returns a shared immutable list, so adding to the result throws.
        return Collections.emptyList();
    }

    @Override
    public DeviceInfo getSelfTBoxDevice() {
        return null;
    }

    @Override
    public DeviceInfo getCurrentDbSqDevice() {
        return null;
    }

    @Override
    public DeviceInfo getDbSqDevice(String mac) {
        return null;
    }

    @Override
    public boolean checkDeviceConnected(DeviceInfo model) {
        return false;
    }

    @Override
    public boolean isDeviceBleConnected(String serialNumber) {
        return false;
    }

    @Override
    public int getCurrDeviceEcologyType() {
        return 0;
    }

    @Override
    public void checkBindStatus(String account) {
        
    }

    @Override
    public void requestBindAccount(String account) {

    }

    @Override
    public void updateTBoxPioneerSn(String mac, String pioneerSn) {
    }


    @Override
    public void updateTBoxOtaTask(String mac, String hexString) {
    }


}
