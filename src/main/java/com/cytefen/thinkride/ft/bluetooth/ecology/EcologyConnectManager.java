/*
 * Static registry for ecology BLE devices. It mirrors the ecology device table into listDevice and
 * listDeviceSet, and tracks pending GATT connections in connectingSet and established ones in
 * connectedMap. It also edits the correlation fields that link one device to another. Database
 * work runs through BackgroundRunner, and each write path ends by loading all rows into
 * changeList, so the list follows the table. connectDevice checks accordConnect and marks the mac
 * as connecting. addConnectedDevice records the live callback, and removeConnectingDevice clears
 * the pending mark. tempNotAutoConnect blocks auto-connect for a mac until checkAdasIsConnection
 * or restoreConnectionNoAssociation removes it.
 */
package com.cytefen.thinkride.ft.bluetooth.ecology;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.data.entity.EcologyDevice;
import com.lorrilin.data.greendao.EcologyDeviceDao;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.BleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AssociationNotifier;
import unnamed.BackgroundRunner;
import unnamed.Bound;
import unnamed.ConnectHelper;
import unnamed.DeviceLog;
import unnamed.EcologyGattCallback;
import unnamed.GlobalData;
import unnamed.ResultCallback;
import unnamed.SqDevice;

@NotProguard
public class EcologyConnectManager {


    private static final String TAG = "EcologyConnectManager";
    /**
     * Maps a mac to its GATT callback. Entries are removed on disconnect or when accordConnect
     * finds the link is no longer connected.
     */
    private static HashMap<String, EcologyGattCallback> connectedMap = new HashMap<>();
    /**
     * Macs for which connectGatt has been issued and not yet cleared by removeConnectingDevice.
     */
    private static Set<String> connectingSet = new HashSet<>();
    /**
     * 生态数据源
     */
    private static List<SqDevice> listDevice = new ArrayList<>();
    /**
     * Macs that changeList has seen. changeList only adds to it, and only removeDevice takes a mac
     * out.
     */
    private static HashSet<String> listDeviceSet = new HashSet<>();

    private static boolean mInit;

    /**
     * Macs excluded from auto-connect by accordAutoConnect.
     */
    private static HashSet tempNotAutoConnect = new HashSet<>();
    /**
     * 保存新增生态设备 直连设备连接ADAS状态的缓存
     * 格式：生态mac = 是否连接状态
     */
    private static HashMap<String, Boolean> mDirectlyConnectedAdasStatus = new HashMap<>();

    /**
     * After a 1 ms sleep on a background task, reads the row for this mac. The auto-connect block
     * is lifted only when a row exists and its source is 0; with no row, the block stays.
     */
    public static void checkAdasIsConnection(String adaAddress) {
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EcologyDevice find = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                        .where(EcologyDeviceDao.Properties.Mac.eq(adaAddress)).unique();
                if (find != null) {
                    if (find.getSource() == 0) {
                        tempNotAutoConnect.remove(adaAddress);
                    }
                }
            }
        });
    }


    public static void disconnectAndNoLongerConnectTemp(String adasAddress) {

        DeviceLog.log("断开ADAS连接，且不再自动连接:" + adasAddress);
        // The mac is blocked before disconnecting, so accordAutoConnect already rejects it when
        // the link drops.
        tempNotAutoConnect.add(adasAddress);
        disConnect(adasAddress);
    }

    public static void restoreConnectionNoAssociation(String adasAddress) {
        if (tempNotAutoConnect.contains(adasAddress)) {
            tempNotAutoConnect.remove(adasAddress);
        }
    }

    /**
     * A mac new to the map also gets a database row, through the asynchronous addDevice, with
     * productType as its name and source 0. In both branches the stored callback is replaced.
     */
    public static void addConnectedDevice(String adaAddress, EcologyGattCallback connection, String productType) {
        if (getConnectedMap().containsKey(adaAddress)) {
            getConnectedMap().put(adaAddress, connection);
        } else {
            addDevice(adaAddress, productType, 0);
            getConnectedMap().put(adaAddress, connection);
        }
    }

    /**
     * Returns false while a connect is pending or while BleUtil reports the mapped mac as
     * connected. A mapped mac that is no longer connected is dropped from connectedMap, and true
     * is returned so a fresh connect can start.
     */
    public static boolean accordConnect(String adaAddress) {
        if (getConnectingSet().contains(adaAddress)) {
            return false;
        }
        if (getConnectedMap().containsKey(adaAddress)) {
            if (BleUtil.isConnected(GlobalData.getContext(), adaAddress)) {
                return false;
            } else {
                removeConnectedDataSet(adaAddress);
            }
        }
        return true;
    }

    /**
     * 是否符合 自动连接条件
     */
    public static boolean accordAutoConnect(String adaAddress) {

        if (tempNotAutoConnect.contains(adaAddress)) {
            return false;
        }

        if(listDevice == null || listDevice.size() == 0){
            return false;
        }


        // Only entries with a matching mac count. A match whose adasSource is not 0 does not stop
        // the loop, so a later duplicate with source 0 can still return true.
        for (SqDevice sqDevice : listDevice) {

            if (TextUtils.equals(adaAddress, sqDevice.getMacOrEmpty())) {

                if (sqDevice.getAdasSource() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void connectDevice(String mac, EcologyGattCallback gattCallback) {
        if (!accordConnect(mac)) {
            return;
        }

        LogWrapper.i(TAG, "发起连接设备：" + mac);

        // On Android 12 and above without BLUETOOTH_CONNECT, this returns silently without marking
        // the mac as connecting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(GlobalData.getContext(),
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // autoConnect is false and the LE transport is forced.
        device.connectGatt(GlobalData.getContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        // Added only after connectGatt, so repeat calls are refused by accordConnect until
        // removeConnectingDevice clears the mac.
        getConnectingSet().add(mac);
    }

    public static void removeConnectingDevice(String mac) {
        // A null mac clears every pending connect, not just one.
        if (mac == null) {
            getConnectingSet().clear();
            return;
        }
        getConnectingSet().remove(mac);
    }

    public static void removeConnectedDataSet(String mac) {
        getConnectedMap().remove(mac);
    }

    /**
     * 根据mac断开连接
     */
    public static void disConnect(String mac) {
        // Removing first means an unknown mac is a no-op, and a known one is both forgotten and
        // disconnected.
        EcologyGattCallback connection = getConnectedMap().remove(mac);
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Recreates the map if it is null, so callers never get null.
     */
    private static HashMap<String, EcologyGattCallback> getConnectedMap() {
        if (connectedMap == null) {
            connectedMap = new HashMap<>();
        }
        return connectedMap;
    }

    private static Set<String> getConnectingSet() {
        if (connectingSet == null) {
            connectingSet = new HashSet<>();
        }
        return connectingSet;
    }

    /**
     * Runs only once per process. loadVersionAdas runs once queryAll has loaded listDevice.
     */
    public static void init() {
        if (mInit) {
            return;
        }
        mInit = true;

        queryAll((list) -> loadVersionAdas());
    }

    private static void loadVersionAdas() {
        long lastAddDeviceId = PreferencesManager.getLastAddDeviceId();
        // The stored id is reset to 0 once the device list is loaded, so it is applied at most once
        // even if no device matches. Only the first device with source 0 gets associated.
        if (lastAddDeviceId > 0) {
            // With an empty list the method returns before the reset below, so the stored id stays
            // in place.
            if (listDevice == null|| listDevice.size() == 0) {
                return;
            }
            PreferencesManager.saveLastAddDeviceId(0);

            for (SqDevice sqDevice : listDevice) {
                if (sqDevice.getAdasSource() == 0) {
                    // Links the first source-0 device to the stored id, with source 0 and no
                    // correlation mac or name.
                    addAssociations(sqDevice.getMacOrEmpty(), null, 0, lastAddDeviceId, null, null, null);
                    break;
                }
            }
        }
    }

    /**
     * 根据mac删除设备
     */
    public static void removeDevice(String mac, final Runnable runnable) {
        //断开连接
        disConnect(mac);

        BackgroundRunner.executeThen(new Runnable() {
            @Override
            public void run() {
                EcologyDevice ecologyDevice = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                        .where(EcologyDeviceDao.Properties.Mac.eq(mac)).unique();
                if (ecologyDevice != null) {
                    GlobalData.getDbManager().getEcologyDeviceDao().delete(ecologyDevice);
                }
                // Dropping the mac here is needed because changeList never removes macs from
                // listDeviceSet.
                listDeviceSet.remove(mac);

                changeList(GlobalData.getDbManager().getEcologyDeviceDao().loadAll());
            }
        }, runnable);

    }


    /**
     * 查询所有内容
     */
    public static void queryAll(final ResultCallback<List<EcologyDevice>> resultCallback) {
        // listDevice is rebuilt from the rows before the same rows reach the callback.
        BackgroundRunner.executeForResult(() -> {
            List<EcologyDevice> list = GlobalData.getDbManager().getEcologyDeviceDao().loadAll();
            changeList(list);
            return list;
        }, resultCallback);
    }

    /**
     * mac查询
     */
    public static void queryByMac(final String mac, final ResultCallback<EcologyDevice> resultCallback) {
        // Yields null when no row has this mac.
        BackgroundRunner.executeForResult(() -> GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                .where(EcologyDeviceDao.Properties.Mac.eq(mac)).unique(), resultCallback);
    }

    public static void addAssociations(final String mac, final String deviceName, @Bound final int source,
                                       final long correlationId, final String correlationMac, final String correlationDeviceName,
                                       final Runnable runnable) {

        // The association is written and the list reloaded in one background task; runnable is
        // passed along to executeThen.
        BackgroundRunner.executeThen(new Runnable() {
            @Override
            public void run() {
                addAssociationsUi(mac, deviceName, source, correlationId, correlationMac, correlationDeviceName);
                changeList(GlobalData.getDbManager().getEcologyDeviceDao().loadAll());
            }
        }, runnable);
    }

    /**
     * 添加生态设备
     */
    public static void addDevice(final String uuid, final String name, @Bound final int source) {

        // Upserts by mac, using the uuid argument as the mac. It always overwrites the name (even
        // with null), sets type 1 and applies the given source. It then reloads the list and calls
        // initAfterPrivacy.
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                EcologyDevice ecologyDevice = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                        .where(EcologyDeviceDao.Properties.Mac.eq(uuid)).unique();
                if (ecologyDevice == null) {
                    ecologyDevice = new EcologyDevice();
                    ecologyDevice.setMac(uuid);
                }
                ecologyDevice.setDeviceName(name);
                // 1生态设备
                ecologyDevice.setType(1);
                ecologyDevice.setSource(source);
                GlobalData.getDbManager().saveEcologyDevice(ecologyDevice);

                changeList(GlobalData.getDbManager().getEcologyDeviceDao().loadAll());
                GlobalData.getAppInstance().initAfterPrivacy();
            }
        });

    }

    public static List<SqDevice> getListDevice() {
        return listDevice;
    }

    public static int getListDeviceSize() {
        return getListDevice() == null ? 0 : getListDevice().size();
    }

    /**
     * Rebuilds listDevice from scratch; a null or empty list leaves it empty. Each entry gets
     * ecologyType 1 and takes adasSource from the row's source.
     */
    private static void changeList(List<EcologyDevice> list) {
        listDevice.clear();
        if(list == null || list.size() == 0){
            return;
        }

        for (EcologyDevice ecologyDevice : list) {
            SqDevice sqDevice = new SqDevice(ecologyDevice.getMac());
            sqDevice.setAdasSource(ecologyDevice.getSource());
            sqDevice.setEcologyType(1);
            listDevice.add(sqDevice);
            listDeviceSet.add(ecologyDevice.getMac());
        }
    }

    /**
     * Looks up the row to reuse, first by correlationMac, then by correlationDeviceName (which
     * wins if found), and finally by mac. Failures in the two correlation queries count as no
     * match. If the row found belongs to another mac, that row is cleared and a new record is
     * built for mac. For example, if device A holds correlation X and this is called with mac B
     * and X, A is reset to source 0 and B gets a new row linked to X.
     */
    public static void addAssociationsUi(String mac, String deviceName, @Bound int source, long correlationId,
                                         String correlationMac, String correlationDeviceName) {
        EcologyDevice eAssociations = null;
        if (!TextUtils.isEmpty(correlationMac))
            try {
                eAssociations = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                        .where(EcologyDeviceDao.Properties.CorrelationMac.eq(correlationMac)).unique();
            } catch (Exception e) {
                eAssociations = null;
            }

        if (!TextUtils.isEmpty(correlationDeviceName)) {
            try {
                EcologyDevice byName = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                        .where(EcologyDeviceDao.Properties.CorrelationDeviceName.eq(correlationDeviceName)).unique();
                if (byName != null) {
                    eAssociations = byName;
                }
            } catch (Exception e) {
            }
        }

        if (eAssociations == null) {
            eAssociations = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                    .where(EcologyDeviceDao.Properties.Mac.eq(mac)).unique();
        }


        // A row found by the mac query always has this mac, so it is reused. Only rows found
        // through the correlation fields can be detached here.
        if (eAssociations != null && !TextUtils.equals(eAssociations.getMac(), mac)) {
            eAssociations.setSource(0);
            eAssociations.setCorrelationDeviceName(null);
            eAssociations.setCorrelationMac(null);
            eAssociations.setCorrelationId(0);
            GlobalData.getDbManager().getEcologyDeviceDao().update(eAssociations);
            //删除关联存储连接状态
            removeDirectlyConnectedAdasStatus(eAssociations.getMac());

            restoreConnectionNoAssociation(eAssociations.getMac());
            // 原关联设备已解除关联，下面新建一条记录
            eAssociations = null;
        }

        if (eAssociations == null) {
            eAssociations = new EcologyDevice();
        }
        eAssociations.setMac(mac);
        // A null deviceName keeps the name already on a reused row.
        if (deviceName != null) {
            eAssociations.setDeviceName(deviceName);
        }
        eAssociations.setType(1);
        eAssociations.setSource(source);
        // correlationId is narrowed to int; values beyond the int range wrap.
        eAssociations.setCorrelationId((int) correlationId);
        eAssociations.setCorrelationMac(correlationMac);
        eAssociations.setCorrelationDeviceName(correlationDeviceName);

        GlobalData.getDbManager().saveEcologyDevice(eAssociations);
        AssociationNotifier.onAssociationChanged(mac);
        // Logging failures are swallowed, so the save and notify above always stand.
        try {
            DeviceLog.log("addAssociationsUi  " + new Gson().toJson(eAssociations));
        } catch (Exception e) {

        }
    }

    /**
     * Searches by correlationMac first and falls back to correlationDeviceName. If a row is found,
     * it clears the link, sets source 0, notifies, and lifts the auto-connect block. When nothing
     * matches, nothing is written and the list is not reloaded.
     */
    public static void removeAssociationsByDeviceTask(String taskMac, String taskSsid) {
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {

                EcologyDevice queryDevice = null;

                if (!TextUtils.isEmpty(taskMac)) {
                    queryDevice = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                            .where(EcologyDeviceDao.Properties.CorrelationMac.eq(taskMac)).unique();
                }

                if (queryDevice == null && !TextUtils.isEmpty(taskSsid)) {
                    queryDevice = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                            .where(EcologyDeviceDao.Properties.CorrelationDeviceName.eq(taskSsid)).unique();
                }

                if (queryDevice != null) {
                    queryDevice.setCorrelationId(0);
                    queryDevice.setCorrelationMac(null);
                    queryDevice.setCorrelationDeviceName(null);
                    queryDevice.setSource(0);
                    GlobalData.getDbManager().updateEcologyDevice(queryDevice);

                    AssociationNotifier.onAssociationChanged(queryDevice.getMac());
                    // This queues a separate task that reads the row back, now with source 0, and
                    // removes the mac from tempNotAutoConnect.
                    checkAdasIsConnection(queryDevice.getMac());
                }
                if (queryDevice != null)
                    changeList(GlobalData.getDbManager().getEcologyDeviceDao().loadAll());

            }
        });
    }

    /**
     * Does the same reset as removeAssociationsByDeviceTask, but on the caller's thread and
     * matching only correlationMac. It neither reloads listDevice nor lifts the auto-connect
     * block. It returns the updated row, or null when nothing matched.
     */
    public static EcologyDevice removeAssociationsByAdasSync(String taskMac) {
        EcologyDevice queryDevice;
        queryDevice = GlobalData.getDbManager().getEcologyDeviceDao().queryBuilder()
                .where(EcologyDeviceDao.Properties.CorrelationMac.eq(taskMac)).unique();

        if (queryDevice != null) {
            queryDevice.setCorrelationId(0);
            queryDevice.setCorrelationMac(null);
            queryDevice.setCorrelationDeviceName(null);
            queryDevice.setSource(0);
            GlobalData.getDbManager().updateEcologyDevice(queryDevice);
            AssociationNotifier.onAssociationChanged(queryDevice.getMac());
        }
        return queryDevice;
    }


    public static boolean doesItAlreadyExist(String mac) {
        // Because listDeviceSet only shrinks in removeDevice, a mac is reported here until that
        // method removes it.
        return listDeviceSet.contains(mac);
    }

    public static boolean isConnecting(String address) {
        return getConnectingSet().contains(address);
    }

    /**
     * For type 1, the first ConnectHelper device whose adasMac equals address decides the answer.
     * It is true only when that device is actually connected and is marked as directly connected.
     * Any other type checks connectedMap and the callback's own isConnected.
     */
    public static boolean isConnectedEcology(String address, int type) {//0 新连接， 1 adas 是否连接
        if (type == 1/*adas 是否连接*/) {
            List<SqDevice> deviceList = ConnectHelper.getInstance().getDeviceList();
            for (SqDevice sqDevice : deviceList) {
                if (TextUtils.equals(sqDevice.getAdasMac(), address)) {
                    if (ConnectHelper.getInstance().isActuallyConnected(sqDevice.getMacOrEmpty())
                            && isDirectlyConnectedAdasStatus(sqDevice.getMacOrEmpty())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        } else {//0 新连接
            if (!getConnectedMap().containsKey(address)) {
                return false;
            }
            EcologyGattCallback connection = getConnectedMap().get(address);
            if (connection == null) {
                return false;
            }
            return connection.isConnected();
        }

    }

    /**
     * 发送数据
     */
    public static void sendData(String adaAddress, byte[] bytes) {
        // Bytes are dropped silently when there is no mapped callback or it is not connected.
        EcologyGattCallback connection = null;
        if (getConnectedMap().containsKey(adaAddress)) {
            connection = getConnectedMap().get(adaAddress);
        }
        if (connection != null && connection.isConnected()) {
            connection.writeAsync(bytes);
        }
    }

    /**
     * 用以区分生态是直连还是直接连接的adas
     */
    public static void saveDirectlyConnectedAdasStatus(String ecologyAddress, boolean isDirectly){
        // Keyed by the ecology mac; the boolean is boxed from a primitive, so stored values are
        // never null.
        mDirectlyConnectedAdasStatus.put(ecologyAddress, isDirectly);
    }

    public static boolean isDirectlyConnectedAdasStatus(String ecologyAddress){
        // A missing key reads as false, which also keeps the unboxing below from seeing null.
        if(!mDirectlyConnectedAdasStatus.containsKey(ecologyAddress)){
            return false;
        }
        return mDirectlyConnectedAdasStatus.get(ecologyAddress);
    }

    public static void removeDirectlyConnectedAdasStatus(String ecologyAddressold){
        if(!mDirectlyConnectedAdasStatus.containsKey(ecologyAddressold)){
            return;
        }
        mDirectlyConnectedAdasStatus.remove(ecologyAddressold);
    }
}
