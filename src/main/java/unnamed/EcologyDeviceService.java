/*
 * Contract for looking up device records (by BLE address, the current one, or the full list),
 * checking connection state, and sending bind, serial-number and update-task requests for devices.
 */
package unnamed;

import java.util.List;

public interface EcologyDeviceService {
    DeviceInfo getSelfTBoxDevice();

    DeviceInfo getDbSqDevice(String bleAddress);

    DeviceInfo getCurrentDbSqDevice();

    List<DeviceInfo> getDeviceList();

    /**
     * Results are limited to the constants that the ActivationTypeDef annotation allows.
     */
    @ActivationTypeDef
    int getCurrDeviceEcologyType();

    boolean checkDeviceConnected(DeviceInfo deviceInfo);

    void updateTBoxPioneerSn(String BleAddress,String tBoxSn);

    void updateTBoxOtaTask(String deviceInfoId,String otaTaskId);

    void requestBindAccount(String BleAddress);

    void checkBindStatus(String tBoxId);

    boolean isDeviceBleConnected(String deviceId);
}
