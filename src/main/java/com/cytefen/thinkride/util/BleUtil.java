/*
 * Static helpers that classify scanned BLE devices and query adapter, bond and connection state.
 * Classification reads the advertised service UUID list and the raw advertisement bytes, which are
 * walked as length-prefixed records; getDeviceType and getBleConnectMode combine the private
 * matchers into integer codes. State queries go through the default BluetoothAdapter and the
 * BluetoothManager system service. On Android 12 and later, several of them return early when the
 * BLUETOOTH_CONNECT runtime permission is not granted. No state is kept between calls.
 */
package com.cytefen.thinkride.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.pelnorex.thinkride.util.LogWrapper;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.ActivationTypeDef;
import unnamed.AppContext;

@NotProguard
public class BleUtil {

    /**
     * Log tag for the missing-permission messages in isPermissionsReady.
     */
    private final static String TAG = "BleUtil";

    /**
     * The UUID check comes first, so a device that advertises the no-bond pre-connect UUID gets 2
     * even if its bytes also carry the pre-connect flag. Otherwise the result is 1 when that flag
     * bit is set, and 0 when neither matches.
     */
    public static int getBleConnectMode(byte[] manufacturer, List<ParcelUuid> parcelUuidList) {
        int mode = 0;
        if (BleUtil.isPreConnectNoBond(parcelUuidList)) {
            mode = 2;
        } else if (BleUtil.isPreConnect(manufacturer)) {
            mode = 1;
        }
        return mode;
    }

    /**
     * Returns defaultConnectionState only for a null or empty address. On API 31+ without
     * BLUETOOTH_CONNECT it returns 0, which equals BluetoothProfile.STATE_DISCONNECTED, whatever
     * default was passed. Otherwise it returns the GATT profile state of the remote device.
     */
    public static int getConnectionState(Context context,
                                         String address,
                                         int defaultConnectionState) {
        int result = defaultConnectionState;
        if (!TextUtils.isEmpty(address)) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //检查蓝牙连接权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return 0;
                }
            }
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
            // address; that exception is not caught here.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            result = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        }
        return result;
    }

    @ActivationTypeDef
    public static int getDeviceType(BluetoothDevice device, byte[] manufacturer, List<ParcelUuid> parcelUuidList) {
        int deviceType = 0;
        if (parcelUuidList == null) {
            return deviceType;
        }
        if (BleUtil.isADAS(manufacturer, parcelUuidList)) { //当前为ADAS
            deviceType = 1;
        } else if (BleUtil.isFlexScreen(parcelUuidList)) {
            deviceType = 4;
        } else if (BleUtil.isCenterControl(parcelUuidList)) {
            deviceType = 5;
        }
        return deviceType;
    }

    /**
     * Returns 0 when the device has no Bluetooth adapter. That value matches none of the adapter's
     * STATE_ constants (10 to 13), so callers can tell it apart from a real state.
     */
    public static int getBluetoothState() {
        int result = 0;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            result = bluetoothAdapter.getState();
        }
        return result;
    }

    /**
     * False when there is no adapter, because getBluetoothState yields 0 in that case.
     */
    public static boolean isBluetoothEnabled() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 检测是否是ADAS
     */
    private static boolean isADAS(byte[] manufacturer, List<ParcelUuid> parcelUuidList) {
        // UUIDs are compared as lowercase strings from UUID.toString(), so the literal must stay
        // lowercase to match.
        for (int i = 0; i < parcelUuidList.size(); i++) {
            ParcelUuid parcelUuid = parcelUuidList.get(i);
            String uuid = parcelUuid.getUuid().toString();
            if (TextUtils.equals(uuid, "0000e0ff-3d17-d293-8e48-14fe2e4da212")) { // ADAS 产品
                if (isADASData(manufacturer)) { // 是ADAS
                    return true;
                }
                // The search ends at the first ADAS UUID: if its bytes fail isADASData, the rest
                // of the list is not searched.
                break;
            }
        }
        return false;
    }


    /**
     * ADAS广播数据解析
     */
    private static boolean isADASData(byte[] manufacturer) {
        // Inputs shorter than 20 bytes are rejected before parsing.
        if (manufacturer == null || manufacturer.length < 20) {
            return false;
        }
        int length = 0;
        int first;
        int total = manufacturer.length;
        boolean equal = false;
        // Walks the bytes as records of [length][type][data...]. When length is 0, the current
        // byte is read as the next record length. The flag named equal marks that the record's
        // first byte after the length, its type, has been checked, and length counts down once per
        // byte. Example: 02 1C A1 reads length 2, then type 0x1C followed by 0xA1 while length is
        // still 2, so the method returns true.
        for (int i = 0; i < total; i++) {
            // A zero length byte acts as an empty record, so the following byte is read as another
            // length.
            if (length == 0) {
                length = manufacturer[i] & 0xff;
                equal = false;
                continue;
            }
            if (!equal) {
                if (manufacturer[i] == 0x1C) {
                    if ((i + 1) < total) {
                        first = manufacturer[i + 1] & 0xff;
                        // length is tested before it is decremented, so only a record of length
                        // exactly 2 (type plus one value byte) matches.
                        if (first == 0xA1 && length == 2) {
                            return true;
                        }
                    }
                }
                equal = true;
            }
            length--;
        }
        return false;
    }

    private static boolean isCenterControl(List<ParcelUuid> parcelUuidList) {
        for (int i = 0; i < parcelUuidList.size(); i++) {
            ParcelUuid parcelUuid = parcelUuidList.get(i);
            String uuid = parcelUuid.getUuid().toString();
            // Same exact lowercase UUID string match as the other product checks; any position in
            // the list counts.
            if (TextUtils.equals(uuid, "0000e0ff-4017-d293-8e48-14fe2e4da212")) { // 中控大屏 产品
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the app-wide context for the permission check, so no caller context is needed. Returns
     * false on API 31+ without BLUETOOTH_CONNECT. An invalid address makes getRemoteDevice throw,
     * and that exception is not caught here.
     */
    public static boolean isBonded(String address) {
        if (Build.VERSION.SDK_INT >= 31 &&
                ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 解析是否存在配对信息数据
     *
     * @return true : 存在配对信息； false : 不存在配对信息
     */
    public static boolean isPairInfo(byte[] manufacturer) {
        // Uses the same record walk as isPreConnect: len at count, type at count+1, and a flag
        // byte at count+3. The len >= 3 and count + len < length checks keep count+3 inside the
        // array. Example: 04 16 xx 01 yy gives len 4, type 0x16, flag 0x01, and bit 0 is set, so
        // the result is true. count then jumps len+1 to the next record, so a zero len advances by
        // one byte.
        if (manufacturer == null || manufacturer.length < 4) {
            return false;
        }
        int count = 0;
        while (count < manufacturer.length) {
            int len = manufacturer[count] & 0xff;
            if (len >= 3 && (count + len) < manufacturer.length) {
                if (manufacturer[count + 1] == 0x16) {
                    if ((manufacturer[count + 3] & 0x01) == 0x01) {
                        return true;
                    }
                }
            }
            count += len + 1;
        }
        return false;
    }

    /**
     * On API 31+ both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are required; below that, BLUETOOTH and
     * BLUETOOTH_ADMIN are required. Only the first missing permission is logged before returning
     * false.
     */
    public static boolean isPermissionsReady(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                LogWrapper.e(TAG, "ble can't scan, you need request permission : android.permission.BLUETOOTH_SCAN");
                return false;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                LogWrapper.e(TAG, "ble can't scan, you need request permission : android.permission.BLUETOOTH_CONNECT");
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED) {
                LogWrapper.e(TAG, "ble can't scan, you need request permission : android.permission.BLUETOOTH");
                return false;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_DENIED) {
                LogWrapper.e(TAG, "ble can't scan, you need request permission : android.permission.BLUETOOTH_ADMIN");
                return false;
            }
        }
        return true;
    }

    /**
     * 查询指定地址的设备是否已绑定
     */
    @SuppressLint("MissingPermission")
    public static boolean isCenterControlBond(String deviceName) {
        // The argument is passed to getRemoteDevice, so it must be a MAC address string. Any
        // exception, such as an invalid address or a denied permission, is caught and leaves
        // BOND_NONE, which yields false.
        int bondState = BluetoothDevice.BOND_NONE;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            try {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceName);
                bondState = device.getBondState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bondState == BluetoothDevice.BOND_BONDED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnected(Context context, String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // Strings without a colon are rejected before they reach getRemoteDevice, which would
        // throw on them.
        if (!address.contains(":")) {
            return false;
        }
        int state = BleUtil.getConnectionState(context, address, -1);
        // Only STATE_CONNECTED counts. Connecting, disconnecting and the 0 returned for a missing
        // permission all give false.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * 检测是否是Flex Control
     */
    private static boolean isFlexScreen(List<ParcelUuid> parcelUuidList) {
        // Matches the Flex UUID anywhere in the list; unlike the ADAS check, no advertisement
        // bytes are consulted.
        for (int i = 0; i < parcelUuidList.size(); i++) {
            ParcelUuid parcelUuid = parcelUuidList.get(i);
            String uuid = parcelUuid.getUuid().toString();
            if (TextUtils.equals(uuid, "0000e0ff-3e17-d293-8e48-14fe2e4da212")) { // Flex Control 产品
                return true;
            }
        }
        return false;
    }

    /**
     * 解析是否处于可预连接状态的数据
     *
     * @return true : 处于可预连接状态； false : 不存在预连接信息
     */
    public static boolean isPreConnect(byte[] manufacturer) {
        // Same record walk and bounds as isPairInfo, but it tests bit 1 (0x02) of the flag byte,
        // so one byte can carry both the pair flag and the pre-connect flag.
        if (manufacturer == null || manufacturer.length < 4) {
            return false;
        }
        int count = 0;
        while (count < manufacturer.length) {
            int len = manufacturer[count] & 0xff;
            if (len >= 3 && (count + len) < manufacturer.length) {
                if (manufacturer[count + 1] == 0x16) {
                    if ((manufacturer[count + 3] & 0x02) == 0x02) {
                        return true;
                    }
                }
            }
            count += len + 1;
        }
        return false;
    }

    /**
     * 查询当前设备是否满足免配对预连接状态
     */
    public static boolean isPreConnectNoBond(List<ParcelUuid> parcelUuidList) {
        // The null check sits in the loop condition, so a null list returns false instead of
        // throwing.
        for (int i = 0; parcelUuidList != null && i < parcelUuidList.size(); i++) {
            ParcelUuid parcelUuid = parcelUuidList.get(i);
            String uuid = parcelUuid.getUuid().toString();
            if (TextUtils.equals(uuid, "0000e0ff-3c17-d293-8e48-14fe2e4da213")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询设备是否为OTA升级中的设备
     */
    private static boolean isUpgradeService(List<ParcelUuid> parcelUuidList) {
        // Private UUID match for an upgrade-service device, using the same exact lowercase string
        // comparison.
        for (int i = 0; i < parcelUuidList.size(); i++) {
            ParcelUuid parcelUuid = parcelUuidList.get(i);
            String uuid = parcelUuid.getUuid().toString();
            if (TextUtils.equals(uuid, "0000e0ff-5817-d293-8e48-14fe2e4da212")) {
                return true;
            }
        }
        return false;
    }

    public static boolean removeBondDevice(String device_name) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(device_name);
                // removeBond is looked up by reflection. Any failure, such as a missing method, an
                // invalid address or an invocation error, lands in the catch and yields false, as
                // does a device with no adapter.
                Method m = BluetoothDevice.class.getMethod("removeBond");

                boolean result = (Boolean) m.invoke(device);
                System.out.println("removeBond invoked, result: " + result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static boolean turnOnBle() {
        // On API 33+ this opens the system enable-Bluetooth request from the top activity with
        // request code 0 and returns false at once; the user's answer arrives in that activity's
        // onActivityResult. Below API 33, enable() is called directly and its result is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            Activity topActivity = AppContext.getInstance().getTopActivity();
            topActivity.startActivityForResult(intent, 0);
        } else {
            return BluetoothAdapter.getDefaultAdapter().enable();
        }
        return false;
    }

}
