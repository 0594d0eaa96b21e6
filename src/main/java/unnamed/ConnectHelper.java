/*
 * Keeps the registry of the user's devices: a database table of SqDevice rows with an in-memory
 * copy in deviceList, plus three address-keyed maps that track each BLE link as it moves from
 * connecting to connected to data channel. Update methods find a row by TUC (only when it has 16
 * characters) or by MAC, change it and write it through saveDevice; many then reload deviceList
 * and post an EventBus event so listeners refresh. Most writers run on their own thread and lock
 * the deviceDao object, so setDeviceDao must run before any of them, and initDeviceList loads the
 * cache and then restores the last selected device. The selection lives in bleAddress and
 * dataAddress, set by switchDevice, and decides what getSelectedDevice, sendToSelected and
 * getSelectedFunction point at. Starting links goes through startBleService, which checks consent,
 * Bluetooth and SDK state before launching the BLE service or a scan thread; outgoing messages
 * reach only wrappers held in dataDevices.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.data.greendao.SqDeviceDao;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaHasTaskBean;
import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.bluetooth.service.BleService;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.link.ScanBean;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.projection.service.ProjectionService;
import com.cytefen.thinkride.ft.roadnavi.RoadNaviHelper;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;
import com.cytefen.thinkride.util.BleUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectHelper implements DeviceChangeListener, DeviceStatusListener {
    /**
     * Address of the selected device. switchDevice and loadSelectedCache set it together with
     * dataAddress; getSelectedFunction and isTBoxNotReady read it.
     */
    public String bleAddress;
    /**
     * Address of the selected device as used by getSelectedDevice, sendToSelected and
     * isDataDeviceConnected. switchDevice stores "" rather than null for an empty address,
     * deleteDeviceInner nulls it when the selected device is deleted, and refreshDeviceList and
     * reloadDeviceList post a data-change event whenever it is empty.
     */
    public String dataAddress;
    /**
     * Database access for SqDevice rows. It must be set through setDeviceDao before initDeviceList
     * or any update runs, and most background writers lock on this same object so their read,
     * change and save steps do not interleave.
     */
    public SqDeviceDao deviceDao;
    /**
     * Stays null until setBleService receives a service; launchBleService, onDeviceStatus and the
     * scan-listener methods all branch on it.
     */
    public BleService bleService;
    /**
     * A device that counts as selectable without being in deviceList. getSelectedDevice and the
     * two ...Obj finders fall back to it, and deleteDeviceInner clears it when its MAC or TUC
     * matches the deleted one. It is volatile because worker threads read and clear it.
     */
    public volatile SqDevice tempDevice;
    /**
     * Size of deviceList right after the last refresh or reload, counted before getDeviceList
     * prunes invalid entries; getCount returns it.
     */
    public int deviceCount;
    /**
     * Cached result of refreshTBoxFlag, returned by hasSelfTBox.
     */
    public boolean tboxFlag;
    /**
     * Held so startScanThread does not start a second thread while this one runs, and so
     * releaseScanThread can stop it.
     */
    public ScanThread scanThread;
    /**
     * Callback waiting for the BLE service. launchBleService stores it and runs it at once when a
     * service exists; otherwise setBleService runs it when a non-null service arrives. It is
     * cleared after running or by clearPending, and the next launch replaces it.
     */
    public Runnable pendingTask;
    /**
     * 正在连接的设备缓存
     */
    public Map<String, BleConnectWrapper> connectingDevices = new HashMap<>();
    /**
     * 已经连接的设备缓存
     */
    public Map<String, BleConnectWrapper> connectedDevices = new HashMap<>();
    /**
     * 数据通道设备缓存
     */
    public Map<String, BleConnectWrapper> dataDevices = new HashMap<>();

    /**
     * In-memory copy of the device table. refreshDeviceList and reloadDeviceList replace the whole
     * list, and getDeviceList prunes it in place. The findInList methods search only this list, so
     * a row inserted since the last reload is not found there.
     */
    public List<SqDevice> deviceList = new ArrayList<>();

    /**
     * Addresses marked through addOtaAddress. connectDevice skips automatic connects to an
     * unbonded device listed here, and deleting a device removes its address.
     */
    public HashSet otaAddresses = new HashSet<>();

    // 标记设备列表是否需要重新过滤（保存设备后置为 true）
    public volatile boolean listDirty = true;

    /**
     * @return 用于保持对唯一实例的任何引用
     */
    public static ConnectHelper getInstance() {
        // SingletonHolder builds the instance in its static initializer, which the JVM runs only
        // once, on first use, even when several threads call this at the same time.
        return ConnectHelper.SingletonHolder.getInstance();
    }

    /**
     * 更新Ota任务
     *
     * @param tuc TUC
     * @param hasUpdateBean
     */
    public void updateOtaTask(String tuc, TBoxOtaHasTaskBean hasUpdateBean) {
        // The TUC is looked up in the cached list, not the database, so a device inserted after
        // the last reload is not found and the task is ignored.
        SqDevice device = getInstance().findInListByTuc(tuc);
        if (device != null) {
            // A matching device becomes type 0 with hasUpdate 1; the message, warning, time
            // estimate, target version and file size are copied from the bean, which must be
            // non-null once a device matches.
            device.setType(0);
            device.setHasUpdate(1);
            device.setUpdateMessage(hasUpdateBean.getMessage());
            device.setUpdateImportantNotice(hasUpdateBean.getWarn());
            device.setUpdateEstimatedTime(hasUpdateBean.getTimeout());
            device.setEndVersion(hasUpdateBean.getEndVersion());
            device.setEndVersionFileSize(hasUpdateBean.getEndVersionFileSize());
            // saveDevice writes the cached object back and flags the list for re-filtering; no
            // event is posted, so listeners see the change only on their next read.
            saveDevice(device);
        }
    }

    /**
     * 更新升级任务
     * @param tuc
     * @param task 任务UUID
     * @param state 升级任务状态
     */
    public void updateUpgradeTask(String tuc, String task, int state) {
        SqDevice device = getInstance().findInListByTuc(tuc);
        if (device != null) {
            // Only devices found in the cached list by TUC are updated; an unknown TUC changes
            // nothing and logs nothing.
            LogWrapper.e("ConnectHelper", "更新升级任务状态::"+tuc+" - "+task+" - "+state);
            device.setUpgradeStatus(state);
            // An empty task keeps the stored task UUID, so a status-only report does not erase the
            // earlier task.
            if (!TextUtils.isEmpty(task)){
                device.setTask(task);
            }
            saveDevice(device);
        }
    }

    /**
     * The same as updateUpgradeTask for a device known by its MAC.
     */
    public void updateUpgradeStatus(String mac, String task, int state) {
        // Same cached-list lookup as updateUpgradeTask but by MAC; an empty MAC finds nothing.
        SqDevice device = findInListByMac(mac);
        if (device != null) {
            device.setUpgradeStatus(state);
            if (!TextUtils.isEmpty(task)) {
                device.setTask(task);
            }
            saveDevice(device);
        }
    }

    /**
     * Stores the free space and the theme space a device reported.
     */
    public void updateDiskSpace(String mac, long diskSpace, long themeSpace) {
        SqDevice device = findInListByMac(mac);
        if (device != null) {
            device.setDiskSpace(diskSpace);
            // The theme space is stored in the row's disk-space stamp field, while the wrapper
            // below keeps it as theme disk space.
            device.setDiskSpaceStamp(themeSpace);
            saveDevice(device);
        }
        // The live data-channel wrapper holds its own device info, so it is updated as well; this
        // part runs even when no cached device matched.
        BleConnectWrapper wrapper = getDataWrapper(mac);
        if (wrapper != null) {
            wrapper.getDeviceInfo().setDiskSpace(diskSpace);
            wrapper.getDeviceInfo().setThemeDiskSpace(themeSpace);
        }
    }

    /**
     * Persists the external tire value on the cached device with this MAC; an unknown or empty MAC
     * is ignored.
     */
    public void setExTire(String mac, int exTire) {
        SqDevice device = findInListByMac(mac);
        if (device != null) {
            device.setExTire(exTire);
            saveDevice(device);
        }
    }

    /**
     * Stores the ADAS MAC on the cached device found by its own MAC; nothing happens when none
     * matches.
     */
    public void saveAdasMac(String mac, String adasMac) {
        SqDevice device = findInListByMac(mac);
        if (device != null) {
            device.setAdasMac(adasMac);
            saveDevice(device);
        }
    }

    /**
     * Stores the ICCID on the cached device found by MAC; a miss changes nothing.
     */
    public void saveIccid(String mac, String iccid) {
        SqDevice device = findInListByMac(mac);
        if (device != null) {
            device.setIccid(iccid);
            saveDevice(device);
        }
    }

    /**
     * 保存并提交事务
     */
    public void saveDevice(SqDevice device) {
        // update writes an existing row only; new rows must go through deviceDao.insert, as
        // createDeviceIfAbsent and updateByVersion do.
        deviceDao.update(device);
        // The next getDeviceList call re-runs isValidDevice over the cache, so a save that makes a
        // device invalid hides it from that list.
        listDirty = true;
    }

    /**
     * 获取有效的设备列表
     *
     * @return Device列表
     */
    public List<DeviceInfo> getOwnDevices() {
        // Walks the list from the last index down to 0, so the result comes out in reverse order:
        // cached [A, B, C] with B invalid yields [C, A]. A null list sets the index to -1 and an
        // empty list is returned.
        int i = (deviceList == null) ? -1 : deviceList.size() - 1;
        List<DeviceInfo> sqDevices = new ArrayList<>();
        if (deviceList != null) {
            while (i >= 0) {
                DeviceInfo sqDevice = deviceList.get(i);
                if (isValidDevice(deviceList.get(i))) {
                    sqDevices.add(sqDevice);
                }
                i--;
            }
        }

        return sqDevices;
    }

    /**
     * 获取设备列表
     *
     * @return 所有设备列表
     */
    public List<SqDevice> getDeviceList() {
        int size = deviceList == null ? 0 : deviceList.size();
        LogWrapper.d("ConnectHelper",
                "deviceList::" + android.os.Process.myTid() + " - " + size + " - " + deviceList);

        // A null cache, as before the first reload, is passed through as null, unlike
        // getOwnDevices, which returns an empty list.
        if (deviceList == null) {
            return null;
        }

        // The flag is cleared before pruning, so a save made meanwhile raises it again and causes
        // another pass on the next call.
        if (listDirty) {
            listDirty = false;
            for (Iterator<SqDevice> iterator = deviceList.iterator(); iterator.hasNext(); ) {
                SqDevice sqDevice = iterator.next();
                LogWrapper.d("ConnectHelper",
                        "sqdevice---->>> " + sqDevice.getTucOrEmpty() + " - " + sqDevice.getActivationStatus());
                if (!isValidDevice(sqDevice)) {
                    // Removing through the iterator is what allows deleting from the ArrayList
                    // mid-loop without ConcurrentModificationException; the row stays in the
                    // database and comes back with the next reload.
                    iterator.remove();
                }
            }
        }

        return deviceList;
    }

    /**
     * 设备是否有效
     * @param scanBean
     * @return
     */
    public boolean isValidDevice(SqDevice scanBean) {
        if (scanBean == null) {
            return false;
        }

        String tuc = scanBean.getTucOrEmpty();

        // createDeviceIfAbsent stores the placeholder TUC "F", so rows created from a scan stay
        // invalid until another value replaces it.
        if ("F".equals(tuc)) {
            return false;
        }
        // Valid when the TUC is empty or the activation status is 1, and also either the ecology
        // type is non-zero or the certification value is not -1. Example: TUC set, status 1,
        // ecology 0, certification -1 gives false; the same row with certification 0 gives true.
        return (TextUtils.isEmpty(tuc) || scanBean.getActivationStatus() == 1) && ((scanBean.getEcologyType() != 0 || scanBean.getIsItCertified() != -1));
    }

    /**
     * 获取扫描的设备
     *
     * @return List
     */
    public List<SqDevice> getScanDevices() {
        List<SqDevice> list = new ArrayList<>();
        // Filters the already pruned getDeviceList result down to ecology type 0 devices whose
        // isEcologyValid is false.
        for (SqDevice device : getDeviceList()) {
            if (device != null && !device.isEcologyValid() && device.getEcologyType() == 0) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * 添加扫描到的设备
     *
     * @param address IMEI
     * @return 是否新建了设备
     */
    public boolean createDeviceIfAbsent(String address, @ActivationTypeDef int ecologyType) {
        // The IMEI is searched in the database, so any existing row, even one hidden from the
        // cache, stops a second insert and false is returned.
        SqDevice device = getInstance().findByImei(address);
        if (device != null) {
            return false;
        }
        device = new SqDevice(address);
        device.setConnectType(-1);
        device.setImei(address);
        // The placeholder TUC "F" keeps the row out of isValidDevice and makes it a target for
        // deleteUncertified; connect type -1 and autoConnect 0 are the starting values.
        device.setTuc("F");
        device.setAutoConnect(0);
        device.setEcologyType(ecologyType);
        // The row is inserted without reloading deviceList or posting an event, so the cache gains
        // it only at the next refresh.
        deviceDao.insert(device);
        return true;
    }

    /**
     * 根据地址删除设备，找不到时按tuc
     *
     * @param address 设备地址
     */
    public void deleteDevice(String address, String tuc) {
        // The address is removed from the scanned set before the row and its links are torn down;
        // removeOtherDevice goes straight to deleteDeviceInner and skips this step.
        BleScanUtil.getScannedSet().remove(address);

        deleteDeviceInner(address, tuc);
        //清除Ota地址
        removeOtaAddress(address);
    }

    /**
     * Looks up the row by MAC, then by TUC, removes it from the cache and database, disconnects
     * the address, drops the selection if it pointed there, reloads and posts events 4 and 1.
     */
    public final void deleteDeviceInner(String address, String tuc) {
        SqDevice device = findByMac(address);

        DebugLogger.log("delete device 1: " + (device == null ? " null " : device.toSummary()));
        // The TUC fallback goes through findByTuc, which returns null unless the TUC has 16
        // characters.
        if (device == null && !TextUtils.isEmpty(tuc)) {
            device = findByTuc(tuc);
            DebugLogger.log("delete device 2: " + (device == null ? " null " : device.toSummary()));
        }

        // tempDevice is cleared when either its MAC or its TUC matches, even if the database row
        // was found by the other key.
        if (tempDevice != null && (TextUtils.equals(tempDevice.getMacOrEmpty(), address) ||
                TextUtils.equals(tempDevice.getTucOrEmpty(), tuc))) {
            tempDevice = null;
        }
        if (deviceList != null) {
            for (SqDevice sqDevice : deviceList) {
                // Without a database row the cache entry is matched by non-empty MAC; with one it
                // is matched by id, so only the first match is removed.
                if (device == null) {
                    if (!TextUtils.isEmpty(sqDevice.getMacOrEmpty()) && TextUtils.equals(sqDevice.getMacOrEmpty(), address)) {
                        // The break right after remove is needed: continuing the for-each over a
                        // list that was just changed would throw ConcurrentModificationException.
                        deviceList.remove(sqDevice);
                        break;
                    }
                } else if (sqDevice.getIdBoxed() == device.getIdBoxed()) {
                    deviceList.remove(sqDevice);
                    break;
                }
            }
        }

        // 断开指定的设备可能与当前连接的设备不相同
        disconnectDevice(address);
        // The database row is deleted after the links were told to disconnect; deleteInTx runs the
        // delete inside one transaction.
        if (device != null) {
            deviceDao.deleteInTx(device);
        }
        DebugLogger.log("delete device dataAddress: " + dataAddress + " mac: " + address);

        // When the deleted address is the selection, both addresses are cleared and the remembered
        // selection is emptied so loadSelectedCache cannot restore it.
        if (Objects.equals(dataAddress, address)) {
            dataAddress = null;
            bleAddress = null;
            PreferencesManager.setLastSelected("");
        }

        // The reload rebuilds deviceList from the database, which also drops any cached entry the
        // loop above missed.
        reloadDeviceList();
        // Codes 4 and 1 are posted in that order; code 1 is the same list-change event
        // onDeviceListChanged posts.
        EventBus.getDefault().post(new ConnectEvent2(4));
        EventBus.getDefault().post(new ConnectEvent2(1));
        // The deleted device may have been the self-TBox device, so the flag is recomputed from
        // the reloaded list.
        refreshTBoxFlag();
    }

    public void addOtaAddress(String address) {
        // Adding an address that is already present leaves the set unchanged.
        otaAddresses.add(address);
    }

    public void removeOtaAddress(String address) {
        otaAddresses.remove(address);
    }

    /**
     * 根据 TUC 或 MAC 更新设备的激活状态
     */
    public void updateCarStatus(String mac, String tuc, int status) {
        // An empty MAC stops the update even when a valid TUC is given.
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        // Runs on a new thread; locking deviceDao serializes it with the other background writers
        // that lock the same object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice device = null;
                    // Looked up by TUC only when tuc passes isImeiValid; otherwise, or on a
                    // miss, it is looked up by mac.
                    if (isImeiValid(tuc)) {
                        device = findByTuc(tuc);
                    }
                    if (device == null) {
                        device = findByMac(mac);
                    }
                    if (device != null) {
                        device.setActivationStatus(status);
                        saveDevice(device);
                        // refreshDeviceList reloads the cache and posts the list-change event;
                        // when no row matches, only the list-change event is posted.
                        refreshDeviceList();
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .start();
    }

    /**
     * Attaches mac, and the activation status when given, to the row found by TUC, saves and
     * reloads, stores the row's id in DeviceWrapper and posts ConnectChangeEvent 1; an empty MAC
     * or unknown TUC does nothing.
     */
    public void updateNameAsync(String tuc, String mac, @Nullable Integer activationStatus) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    // The TUC column is queried directly rather than through findByTuc, so TUCs of
                    // any length match; unique() expects at most one matching row.
                    SqDevice sqDevice = deviceDao.queryBuilder().where(SqDeviceDao.Properties.Tuc.eq(tuc)).build().unique();
                    if (sqDevice != null) {
                        // assignMac may delete another row already holding this MAC before the MAC
                        // is set here.
                        assignMac(sqDevice, mac);
                        if (activationStatus != null) {
                            sqDevice.setActivationStatus(activationStatus);
                        }
                        saveDevice(sqDevice);
                        refreshDeviceList();
                        DeviceWrapper.INSTANCE.setDeviceId(sqDevice.getIdBoxed());

                        EventBus.getDefault().post(new ConnectChangeEvent(1, mac, tuc));
                    }
                }
            }
        })
                .start();
    }

    /**
     * 通过mac地址分配一个给device
     *
     * @param device   设备
     * @param mac 设备 mac
     */
    public final void assignMac(SqDevice device, String mac) {
        if (device == null) {
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // A different row holding this MAC is deleted when its TUC differs from the device's; a
        // row with the same TUC is kept and both end up with the MAC. The deletion reaches only
        // the database, so the cached list keeps the old entry until the next reload.
        SqDevice old = findByMac(mac);
        if (old != null) {
            if (device.getIdBoxed() != old.getIdBoxed()) {
                if (!TextUtils.equals(device.getTucOrEmpty(), old.getTucOrEmpty())) {
                    deviceDao.delete(old);
                }
            }
        }
        // Only sets the field; the caller must save the device for the MAC to reach the database.
        device.setMac(mac);
    }

    /**
     * 根据 MAC 更新对应设备的名字
     *
     * @param address
     */
    public void updateNameByMac(String address, String name) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Every cached entry with this MAC is renamed at once in memory, not only the first, while
        // the database write runs later on a worker.
        for (SqDevice device : getDeviceList()) {
            if (TextUtils.equals(device.getMacOrEmpty(), address)) {
                device.setDeviceName(name);
            }
        }
        // setDeviceText re-reads the row by MAC from the database before saving the name, and does
        // nothing when no row has that MAC.
        ThreadUtils.runOnWorker(() -> setDeviceText(address, name));
    }

    /**
     * 根据TUC查询设备
     *
     * @param tuc TUC码
     * @return SqDevice实例
     */
    public SqDevice findByTuc(String tuc) {
        // Any TUC that is not exactly 16 characters is rejected before querying, so short or empty
        // values never reach the database.
        if (!isImeiValid(tuc)) {
            return null;
        }

        return deviceDao.queryBuilder().where(SqDeviceDao.Properties.Tuc.eq(tuc)).build().unique();
    }

    /**
     * 根据IMEI查询设备
     *
     * @param imei 设备
     * @return SqDevice实例
     */
    public SqDevice findByImei(String imei) {
        // There is no empty check, so an empty IMEI is queried like any other value; unique()
        // expects at most one matching row.
        return deviceDao.queryBuilder()
                .where(SqDeviceDao.Properties.Imei.eq(imei))
                .build()
                .unique();
    }

    /**
     * 根据deviceId查询设备
     */
    public SqDevice findByDeviceId(long deviceId) {
        if (deviceList == null) {
            return null;
        }
        for (SqDevice sqDevice : deviceList) {
            // longValue() compares primitive values, so equal ids match even when their Long
            // objects differ; only the cache is searched.
            if (sqDevice.getIdBoxed().longValue() == deviceId) {
                return sqDevice;
            }
        }
        return null;
    }

    /**
     * 根据mac查询设备
     */
    public SqDevice findByMac(String address) {
        // Database lookup by MAC; an empty address returns null without a query.
        return TextUtils.isEmpty(address) ? null : deviceDao.queryBuilder().where(SqDeviceDao.Properties.Mac.eq(address)).build().unique();
    }

    /**
     * 在设备列表中通过mac找到对应设备
     *
     * @param mac 设备mac
     * @return 设备实例
     */
    public SqDevice findInListByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (deviceList == null) {
            return null;
        }
        // Returns the first cached entry with this MAC, skipping null entries.
        for (SqDevice device : deviceList) {
            if (device == null) {
                continue;
            }
            if (TextUtils.equals(mac, device.getMacOrEmpty())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 在设备列表或临时设备中通过mac找到对应设备
     *
     * @param mac 设备mac
     * @return 设备实例
     */
    public SqDevice findInListByMacObj(String mac) {
        // Unlike findInListByMac, no empty check is made and tempDevice is tried after the list.
        if (deviceList == null) {
            return null;
        }
        for (SqDevice device : deviceList) {
            if (Objects.equals(mac, device.getMacOrEmpty())) {
                return device;
            }
        }
        if (tempDevice != null) {
            if (Objects.equals(mac, tempDevice.getMacOrEmpty())) {
                return tempDevice;
            }
        }
        return null;
    }

    public SqDevice findInListByTuc(String tuc) {
        if (deviceList == null) {
            return null;
        }
        // No empty or length check; the first cached device whose TUC equals the argument is
        // returned.
        for (SqDevice device : deviceList) {
            if (TextUtils.equals(device.getTucOrEmpty(), tuc)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 在设备列表中通过 IMEI 找到对应设备
     */
    public SqDevice findInListByImei(String imei) {
        if (deviceList == null) {
            return null;
        }
        if (TextUtils.isEmpty(imei)) {
            return null;
        }
        // Compares the raw IMEI field, and only after rejecting an empty argument.
        for (SqDevice device : deviceList) {
            if (TextUtils.equals(imei, device.getImei())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 在设备列表中通过tuc查找
     */
    public SqDevice findInListByTucObj(String tuc) {
        // Same as findInListByTuc, but tempDevice is tried when no cached entry matches.
        if (deviceList == null) {
            return null;
        }
        for (SqDevice device : deviceList) {
            if (Objects.equals(tuc, device.getTucOrEmpty())) {
                return device;
            }
        }
        if (tempDevice != null && Objects.equals(tuc, tempDevice.getTucOrEmpty())) {
            return tempDevice;
        }
        return null;
    }

    /**
     * 获取第一个自带 TBox 的设备
     */
    public SqDevice findSelfTBoxDevice() {
        // Returns the first cached device whose function, looked up by its key, reports a self
        // TBox; refreshTBoxFlag applies the same test to set tboxFlag.
        for (SqDevice sqDevice : deviceList) {
            if (DeviceFunctionManager.get(sqDevice.getKey()).isSelfTBox()) {
                return sqDevice;
            }
        }
        return null;
    }

    /**
     * Unlike reloadDeviceList, this leaves deviceCount as it is and logs nothing. Both post a
     * data-change event when no device is selected.
     */
    public void refreshDeviceList() {
        // Replaces deviceList with a fresh query result, so earlier references to the old list no
        // longer see updates.
        deviceList = deviceDao.queryBuilder().build().list();
        // deviceCount counts every loaded row, including ones getDeviceList will later prune as
        // invalid.
        deviceCount = deviceList == null ? 0 : deviceList.size();
        DebugLogger.log("queryAll deviceList size:" + deviceCount);
        // The TBox flag is recomputed, then the list-change event is posted, and the data-change
        // event follows only when nothing is selected.
        refreshTBoxFlag();
        onDeviceListChanged();

        if (TextUtils.isEmpty(dataAddress)) {
            onDeviceDataChanged();
        }
    }

    public void reloadDeviceList() {
        // Same query as refreshDeviceList but without the TBox refresh or the list-change event;
        // callers such as updateByVersion post their own events afterwards.
        deviceList = deviceDao.queryBuilder().build().list();
        deviceCount = deviceList == null ? 0 : deviceList.size();
        DebugLogger.log("无通知查询设备列表::" + android.os.Process.myTid() + " - " + deviceCount);

        if (TextUtils.isEmpty(dataAddress)) {
            onDeviceDataChanged();
        }
    }

    /**
     * Background update by MAC under the deviceDao lock; nothing is posted when no row matches.
     */
    public void updateDirectConnection(String address, boolean isDirectConnection) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice device = findByMac(address);
                    if (device != null) {
                        device.setDirectConnection(isDirectConnection);
                        saveDevice(device);
                        refreshDeviceList();
                    }
                }
            }
        })
                .start();
    }

    /**
     * Sets the updating flag on the row found by a 16-character TUC and saves without reloading; a
     * miss posts the list-change event.
     */
    public void updateFlagAsync(String tuc, boolean updating) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByTuc(tuc);
                    if (sqDevice != null) {
                        sqDevice.setUpdating(updating);
                        saveDevice(sqDevice);
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .start();
    }

    /**
     * Copies the capability values reported by the device onto its row, then reloads and posts the
     * list-change event; a miss only posts.
     */
    public void updateDeviceParams(String mac, int screenInfo, int ota,
            int btSet, int btSetLang, int btSetUint, int transmission, int dvr, int form) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByMac(mac);
                    if (sqDevice != null) {
                        sqDevice.setScreenInfo(screenInfo);
                        sqDevice.setOta(ota);
                        sqDevice.setBtSet(btSet);
                        sqDevice.setBtSetLang(btSetLang);
                        sqDevice.setBtSetUint(btSetUint);
                        sqDevice.setTransmission(transmission);
                        sqDevice.setDvr(dvr);
                        sqDevice.setForm(form);
                        saveDevice(sqDevice);
                        refreshDeviceList();
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .start();
    }

    public void updateDeviceStatusSync(SqDevice sqDevice, int modeEffectType) {
        // The value is set on the given object first, then on the first matching cached entry, and
        // the database write follows on a worker through applyDeviceStatus.
        sqDevice.setModeEffectType(modeEffectType);
        for (SqDevice sqDeviceInner : getInstance().getDeviceList()) {
            // An ecology type 0 entry matches by MAC; for a remote control, an entry with the same
            // IMEI matches instead. The loop stops at the first match.
            if (sqDeviceInner.getEcologyType() == 0
                    && TextUtils.equals(sqDevice.getMacOrEmpty(), sqDeviceInner.getMacOrEmpty())) {
                sqDeviceInner.setModeEffectType(modeEffectType);
                break;
            }
            if (DeviceTypeChecker.isRemoteControl(sqDevice) && TextUtils.equals(sqDevice.getImei(), sqDeviceInner.getImei())) {
                sqDeviceInner.setModeEffectType(modeEffectType);
                break;
            }
        }
        ThreadUtils.runOnWorker(() -> applyDeviceStatus(sqDevice, modeEffectType));
    }

    public void updateHasUpdate(String tuc, int hasUpdate) {
        SqDevice sqDevice = getInstance().findInListByTuc(tuc);
        if (sqDevice != null) {
            sqDevice.setHasUpdate(hasUpdate);
            saveDevice(sqDevice);
        }
    }

    /**
     * 完成初始化设备信息
     */
    public void initDeviceList() {

        if (SQSdk.isDebug()) {
            SQSdk.log(AppUtil.getCurrentProcessName() + "ConnectHelper  initList ");
        }
        // Registers for connection status callbacks on the calling thread, before the background
        // load starts.
        BleConnectionManager.addDeviceStatusListener(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {

                    // The snapshot is taken before uncertified rows are deleted, so their function
                    // strings are still parsed below.
                    List<SqDevice> tempList = deviceDao.queryBuilder().build().list();

                    // Uncertified and placeholder rows are purged only when LocationChecker.check
                    // passes.
                    if (LocationChecker.check(AppContext.getAppContext())) {
                        deleteUncertifiedOf(ConnectHelper.this);
                    }
                    //刷新设备列表
                    reloadDeviceList();
                    // APP只支持单车机时,清除其它数据
                    long id = -1;
                    // Parses each stored row's function string together with its uc, vehicle
                    // version and module version.
                    for (SqDevice sqDevice : tempList) {
                        RequestDeviceInfo.parseDeviceFunction(sqDevice.getFunction(),
                                sqDevice.getUc(), sqDevice.getVehicleVersion(), sqDevice.getModuleVersion());
                    }
                    // Finds the largest id among cached rows; it stays -1 for an empty list.
                    for (SqDevice sqDevice : deviceList) {
                        if (sqDevice.getIdBoxed() > id) {
                            id = sqDevice.getIdBoxed();
                        }
                    }
                    // When the factory does not support multiple devices, every row except the one
                    // with the largest id is deleted unless it is ecology-valid. Example: ids 3, 7
                    // and 9, none ecology-valid, leaves only 9.
                    if (deviceList.size() > 1) {
                        if (!SqSdkImp.getFactory().supportMultiple()) {
                            for (SqDevice sqDevice : deviceList) {
                                if (sqDevice.getIdBoxed() != id && !sqDevice.isEcologyValid()) {
                                    deviceDao.delete(sqDevice);
                                }
                            }
                            // Reloads so the cache reflects the deletions.
                            reloadDeviceList();
                        }
                    }

                    // The TBox flag is computed from the final cache, then the list-change event
                    // is posted.
                    refreshTBoxState(ConnectHelper.this);
                    onDeviceListChanged();

                    // The last selection is restored only after the list is loaded, because a
                    // stored TUC is resolved against deviceList.
                    loadSelectedCache(ConnectHelper.this);
                }
            }
        })
                .start();
    }

    /**
     * 设备是否连接成功的监听
     */
    @Override
    public void onDeviceStatus(String mac, int type, int errType) {
        // The result of this first isScanStopping call is not used.
        BleScanState.isScanStopping();
        //如果应用没有初始化直接断开
        if (!SQSdk.isInit()) {
            stopService();
            return;
        }

        // Type 2 stops the service only while a scan stop is pending and a service exists; any
        // other type starts the service when it or its controller is missing.
        if (2 == type) {
            if (BleScanState.isScanStopping()) {
                if (bleService != null) {
                    stopService();
                    return;
                }
            }
        } else if (bleService == null || getBleController() == null) {
            startBleServiceDefault(false, null);
        }
    }

    public void setBleService(BleService service) {
        this.bleService = service;
        // A task queued by launchBleService runs once a non-null service arrives; pendingTask is
        // cleared in every case, so handing in null discards the waiting task.
        if (bleService != null) {
            if (pendingTask != null) {
                pendingTask.run();
            }
        }
        pendingTask = null;
    }

    public void addDeviceScanCallBack(LeScanListener leScanListener) {
        // Without a service the listener is only logged, not kept for later.
        if (bleService == null) {
            DebugLogger.log("BLE addDeviceScanCallBack Service is null");
            return;
        }
        DebugLogger.log("BLE addDeviceScanCallBack Service is " + bleService);
        bleService.addDeviceScanCallBack(leScanListener);
    }

    public void removeDeviceScanCallBack(LeScanListener leScanListener) {
        if (bleService == null) {
            return;
        }
        bleService.removeDeviceScanCallBack(leScanListener);
    }

    public BleService getBleService() {
        return bleService;
    }

    /**
     * 停止蓝牙服务
     */
    public void stopService() {

        // The scan thread is stopped even without a service, and the service only when one is
        // held; bleService itself is not cleared here.
        AppUtil.stopScanThread();
        if (bleService != null) {
            AppUtil.stopService(AppContext.getAppContext(), BleService.class);
        }
    }

    /**
     * 移除扫描结果监听
     */
    public void removeScanListener(LeScanListener leScanListener) {
        if (bleService != null) {
            bleService.removeScanListener(leScanListener);
        }
    }

    public BleScanWrapper getBleController() {
        // Any exception from the service is swallowed and reported as a null controller, the same
        // as having no service.
        try {
            if (bleService != null) {
                return bleService.getBleController();
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 释放连接相关资源
     */
    public void release(Context context) {
        // The status listener is removed before links are dropped and the service is stopped, so
        // onDeviceStatus cannot start the service again during teardown.
        releaseScanThread("connect helper release");
        BleConnectionManager.removeDeviceStatusListener(this);
        BleScanWrapper controller = getBleController();
        if (controller != null) {
            controller.shutdownScanner();
        }
        releaseAll();
        AppUtil.stopService(context, BleService.class);
    }

    public void releaseConnections() {
        releaseAll();
    }

    /**
     * 断开并清除所有设备连接
     */
    public void releaseAll() {
        // Road-navigation file links and device config are released first, then the data,
        // connected and connecting maps are disconnected in that order and all three maps cleared.
        RoadNaviHelper.releaseFileConnect();
        RoadNaviHelper.disconnectFileConnect();
        DeviceConfig.release();
        disconnectAll(1);
        disconnectAll(2);
        disconnectAll(3);
        // Clearing after disconnecting leaves the maps empty even if a wrapper's disconnect did
        // not remove its own entry.
        if (connectingDevices != null) {
            connectingDevices.clear();
        }
        if (connectedDevices != null) {
            connectedDevices.clear();
        }
        if (dataDevices != null) {
            dataDevices.clear();
        }
    }

    /**
     * 断开某一类缓存中的所有设备
     *
     * @param type 1 数据通道，2 已连接，3 正在连接
     */
    public void disconnectAll(int type) {
        try {
            // Values are copied into a new list first, so a disconnect that removes its entry from
            // the map does not disturb the iteration.
            List<BleConnectWrapper> list = new ArrayList<>();
            Collection<BleConnectWrapper> collection;
            if (type == 1) {
                collection = dataDevices.values();
            } else if (type == 2) {
                collection = connectedDevices.values();
            } else if (type == 3) {
                collection = connectingDevices.values();
            } else {
                // Any type other than 1, 2 or 3 does nothing; exceptions are printed and
                // swallowed.
                collection = null;
            }
            if (collection != null && collection.size() != 0) {
                list.addAll(collection);
                for (BleConnectWrapper connectWrapper : list) {
                    if (connectWrapper == null) {
                        continue;
                    }
                    connectWrapper.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前连接的所有的设备发送一条消息
     */
    public void broadcastMessage(String address, JSONObject jsonObject) {
        if (TextUtils.isEmpty(address)) {
            // With no address the message goes to every non-empty data-channel key, one by one,
            // through sendMessageTo.
            Set<String> sets = dataDevices.keySet();
            if (sets == null) {
                return;
            }
            for (String key : sets) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Sends only to addresses that AddressValidator.isExTireAddress rejects, both when
                // broadcasting and when one address is given.
                if (AddressValidator.isExTireAddress(key)) {
                    continue;
                }
                sendMessageTo(key, jsonObject);
            }
        } else if (!AddressValidator.isExTireAddress(address)) {
            // A single given address is sent to only when it is not an external tire address.
            ConnectHelper.getInstance().sendMessageTo(address, jsonObject);
        }
    }

    /**
     * 发送消息
     */
    public void sendMessageTo(String address, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            // Unlike broadcastMessage, an empty address here sends to every data-channel key,
            // external tire addresses included.
            Set<String> sets = dataDevices.keySet();
            if (sets == null) {
                return;
            }
            for (String key : sets) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sendMessageTo(key, jsonObject);
            }
        } else {
            // An address without a data-channel wrapper is dropped silently; doSendMessage logs
            // the same case instead.
            if (!isDataConnected(address)) {
                return;
            }
            dataDevices.get(address).sendMessage(jsonObject);
        }
    }

    /**
     * 向指定的数据通道设备发送消息，找不到设备时记录日志
     */
    public final void doSendMessage(String address, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A null message returns before any lookup; only addresses with a data-channel wrapper
        // receive the message.
        if (isDataConnected(address)) {
            dataDevices.get(address).sendMessage(jsonObject);
            return;
        }
        DebugLogger.log("BLE 找不到设备 doSendMessage:" + address + " | " + String.valueOf(dataDevices.get(address))
                + " data:" + jsonObject);
    }

    /**
     * 发送消息回调
     *
     * @param tuc
     * @param message
     * @param result
     */
    public void sendWithResult(String tuc, JSONObject message, @Nullable ResultCallback<Boolean> result) {
        // A null message returns without calling result; every other failure (no TUC, no cached
        // device, no MAC, no data channel) reports false.
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(tuc)) {
            if (result != null) {
                result.result(false);
            }
            return;
        }
        // The TUC is matched in the cached list, so the device must have been loaded there.
        SqDevice sqDevice = findInListByTuc(tuc);
        if (sqDevice == null) {
            if (result != null) {
                result.result(false);
            }
            return;
        }
        String address = sqDevice.getMacOrEmpty();

        if (TextUtils.isEmpty(address)) {
            if (result != null) {
                result.result(false);
            }
            return;
        }
        if (!isDataConnected(address)) {
            if (result != null) {
                result.result(false);
            }
            return;
        }

        BleConnectWrapper connectWrapper = dataDevices.get(address);
        // If the wrapper exists but isConnected is false, neither result nor the send happens. On
        // success result(true) is reported before sendMessage is called, so it means a send was
        // attempted, not that it finished.
        if (connectWrapper.isConnected()) {
            if (result != null) {
                result.result(true);
            }
            connectWrapper.sendMessage(message);
        }
    }

    /**
     * 发送 OTA 请求，发送成功后开始升级
     */
    public void requestOtaUpgrade(String tuc) {
        // Sends an update-info request built with argument 1; the upgrade starts only when
        // sendWithResult reported true, and nothing happens when the device has no connected data
        // channel.
        sendWithResult(tuc, DeviceMessageBuilder.requestUpdateInfo(1), new ResultCallback<Boolean>() {
            @Override
            public void result(Boolean success) {
                if (success) {
                    OtaHelper.startUpgrade();
                }
            }
        });
    }

    /**
     * 数据通道的写线程回到空闲，恢复普通消息
     */
    public void resetConnection(String address) {
        BleConnectWrapper connectWrapper = getDataWrapper(address);
        if (connectWrapper == null) {
            return;
        }
        // Only a device with a data channel is reset; any other address is ignored.
        connectWrapper.resetWriteStatus();
    }

    /**
     * 发送Array数据
     */
    public void sendArray(String address, JSONArray jsonArray) {
        BleConnectWrapper connectWrapper = getDataWrapper(address);
        if (connectWrapper == null) {
            return;
        }
        // Hands the array to the wrapper's sendLossPackets; without a data channel nothing is
        // sent.
        connectWrapper.sendLossPackets(jsonArray);
    }

    /**
     * 发送文件
     */
    public void sendFileWithSD(String address, FlexFile file, SendCallback callback) {
        BleConnectWrapper connectWrapper = getDataWrapper(address);
        if (connectWrapper == null) {
            return;
        }
        // The sender comes from SenderFactory per address; an AlternateSender or null returns
        // without sending and without calling callback.
        FileSender fileSender = SenderFactory.getSender(address);
        if (fileSender instanceof AlternateSender) {
            return;
        }
        if (fileSender == null) {
            return;
        }
        // The address and callback are set on the sender before sendChannelData starts the
        // transfer.
        fileSender.setDeviceAddress(address);
        fileSender.setSendListener(callback);
        LogWrapper.e("ConnectHelper", "send file::" + file);
        connectWrapper.sendChannelData(fileSender, file);
    }

    public void startFileTransfer(String address, String taskName, int fileType, String filePath, int fileSize) {
        BleConnectWrapper connectWrapper = getDataWrapper(address);
        if (connectWrapper == null) {
            return;
        }
        // Forwards the transfer description to the data-channel wrapper; without one the call is
        // ignored.
        connectWrapper.startFileTransfer(taskName, fileType, filePath, fileSize);
    }

    /**
     * 初始化开启蓝牙扫描任务
     *
     * @param isForce
     * @param runnable
     */
    public void startBleServiceDefault(boolean isForce, Runnable runnable) {
        // Not a direct launch, so with a scan mode above 1 the request goes to the scan thread
        // instead of the service.
        startBleService(isForce, runnable, false);
    }

    public void launchBleService(boolean isForce, Runnable runnable) {
        // The runnable replaces any task still pending, even when this call ends up starting
        // nothing.
        pendingTask = runnable;
        //service为null
        if (bleService == null) {
            // Forced starts launch the service at once; the task runs later when setBleService
            // receives the service.
            if (isForce) {
                DebugLogger.log("BLE 强制启动 : service start");
                BleService.launch(AppContext.getAppContext());
                return;
            }
            // Without force the service is launched only when no scan stop is pending; otherwise
            // nothing starts and the task waits in pendingTask.
            if (!BleScanState.isScanStopping()) {
                DebugLogger.log("BLE 扫描线程需要停止扫描？false : service start");
                BleService.launch(AppContext.getAppContext());
                return;
            }
            DebugLogger.log("BLE sdkStartBleService else 不执行");
        }
        //service不为null
        else {
            // With a service already running, a temporary scan starts if none is active and the
            // task runs immediately.
            if (!AppUtil.isBleScanning()) {
                DebugLogger.log("BLE BleService已启动:未处于扫描中，启动临时扫描: " + pendingTask);
                AppUtil.startTempScanThread();
            }
            DebugLogger.log("BLE BleService启动:执行回调 " + pendingTask);
            if (pendingTask != null) {
                pendingTask.run();
            }
            pendingTask = null;
        }
    }

    public void clearPending() {
        pendingTask = null;
    }

    /**
     * 开启蓝牙扫描任务
     *
     * @param isForce
     * @param runnable
     * @param launchDirectly
     */
    public void startBleService(boolean isForce, Runnable runnable, boolean launchDirectly) {
        // Three gates run in order: privacy consent, Bluetooth on, SDK initialized. Failing any of
        // them returns before runnable is stored, so it never runs.
        if (!PreferencesManager.getPrivacyAgreed()) {
            DebugLogger.log("startBleService not privacy " + launchDirectly);
            return;
        }
        if (!BleUtil.isBluetoothEnabled()) {
            DebugLogger.log("startBleService bluetooth off " + launchDirectly);
            return;
        }

        if (!SQSdk.isInit()) {
            SQSdk.log("sdk 未初始化");
            DebugLogger.log("startBleService sdk 未初始化 " + launchDirectly);
            return;
        }
        SQSdk.log("ScanData startBleService : " + SQSdk.getSQBleOperator()
                .getSQBleScanMode() + "  " + launchDirectly + "  runnable:" + (runnable == null));
        DebugLogger.log("ScanData startBleService : " + SQSdk.getSQBleOperator()
                .getSQBleScanMode() + "  " + launchDirectly + "  runnable:" + (runnable == null)
                + "  isForce:" + isForce);
        // With a scan mode above 1, calls without launchDirectly hand the work to the scan thread
        // instead of starting the service.
        if (SQSdk.getSQBleOperator().getSQBleScanMode() > 1 && !launchDirectly) {
            SQSdk.log("startBleService 不启动扫描，由守护线程连接设备 ");
            // In this branch runnable is neither stored nor run.
            startScanThread();
            return;
        }

        launchBleService(isForce, runnable);

    }

    public void startScanThread() {

        // Refuses when the SDK is not initialized, a scan is running, a stop is pending, or the
        // previous thread still runs; a thread that has finished is replaced by a new one.
        if (!SQSdk.isInit()) {
            return;
        }
        if (AppUtil.isBleScanning()) {
            return;
        }
        if (BleScanState.isScanStopping()) {
            return;
        }
        if (scanThread != null && scanThread.isRunning()) {
            return;
        }
        scanThread = new ScanThread();
        scanThread.start();
    }

    public void releaseScanThread(String from) {
        if (scanThread != null) {
            // release is called only on a running thread, and the reference is cleared either way.
            if (scanThread.isRunning()) {
                scanThread.release(from);
            }
        }
        scanThread = null;
    }

    /**
     * 当前是否有连接中的车机设备
     *
     * @return 是否有连接中的车机设备
     */
    public boolean isConnecting(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // True only while the address has a wrapper in connectingDevices; a connected or
        // data-channel address returns false here.
        return connectingDevices.get(address) != null;
    }


    /**
     * 当前是否有连接成功的车机设备
     *
     * @return 当前是否有连接成功的车机设备
     */
    public boolean isConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // Only connectedDevices is checked; addDataDevice removes the address from that map, so a
        // data-channel device returns false here.
        return connectedDevices.get(address) != null;
    }

    /**
     * @return 未达到设备数量上限时返回 true
     */
    public boolean isBelowDeviceLimit() {
        // The limit of 5 counts all three maps together: 2 connecting, 1 connected and 1 data
        // channel total 4 and pass; a fifth wrapper makes 5 and fails.
        if (getTotalWrapperCount() < 5) {
            return true;
        }
        String text = "已连接或正在进行连接的设备已经达到上限";
        LogWrapper.d("设备数量", text);
        return false;
    }

    public int getTotalWrapperCount() {
        return connectingDevices.size() + connectedDevices.size() + dataDevices.size();
    }

    public boolean isOtaWaiting(String address) {
        // True when addOtaAddress marked the address and no delete has removed it since.
        return otaAddresses.contains(address);
    }

    /**
     * 当前是否有连接成功的推流设备
     *
     * @param address 设备地址
     * @return 当前是否有连接成功的推流设备
     */
    public boolean isDataConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // The entry must be non-null, not just its key present.
        return dataDevices.get(address) != null;
    }

    /**
     * 判断数据通道是否存在
     *
     * @return 当前是否有连接成功的推流设备
     */
    public boolean isDataDeviceConnected() {
        // isActuallyConnected also requires system Bluetooth to report the address connected; the
        // ternary just returns that result.
        if (TextUtils.isEmpty(dataAddress)) {
            return false;
        }
        return this.isActuallyConnected(dataAddress) ? true : false;
    }

    public boolean hasSelfTBox() {
        return tboxFlag;
    }

    /**
     * 检测设备是否真正连接（系统蓝牙已连接且存在数据通道）
     *
     * @return 设备是否连接
     */
    public boolean isActuallyConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // An address without ":" is not taken as a Bluetooth MAC; otherwise both a system
        // connection and a data-channel entry are required.
        if (!address.contains(":")) {
            return false;
        }
        if (!BleUtil.isConnected(AppContext.getAppContext(), address)) {
            return false;
        }
        if (dataDevices.containsKey(address)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 系统蓝牙已连接时，连接该设备
     *
     * @param context 上下文
     * @param address 设备地址
     */
    public void reconnectIfConnected(Context context, String address) {
        // Reconnects only when the system already reports the address connected, as type 5,
        // automatic, with pair info, not MAC-direct, connect mode 0.
        if (BleUtil.isConnected(context, address)) {
            BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            connectDevice(btDevice, 5, false, true, false, 0);
        }
    }

    /**
     * 获取已经链接的车机设备
     *
     * @param address 设备地址
     * @return BLE 连接的 Wrapper
     */
    public BleConnectWrapper getConnectedWrapper(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // Returns the wrapper only while the address sits in connectedDevices; empty addresses
        // give null.
        if (!isConnected(address)) {
            return null;
        }
        return connectedDevices.get(address);
    }

    /**
     * 获取数据通道成功的设备Wrapper
     *
     * @param address 地址
     * @return
     */
    public BleConnectWrapper getDataWrapper(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // Null for empty addresses and for addresses without a data-channel entry.
        if (!isDataConnected(address)) {
            return null;
        }
        return dataDevices.get(address);
    }

    /**
     * 获取当前选中设备的数据通道Wrapper
     */
    public BleConnectWrapper getSelectedWrapper() {
        // Same result as getSelectedDataWrapper.
        return getSelectedDataWrapper();
    }

    public BleConnectWrapper getSelectedDataWrapper() {
        // Looks up the wrapper for dataAddress, so a selected device without a data channel gives
        // null.
        if (TextUtils.isEmpty(dataAddress)) {
            return null;
        }
        if (!isDataConnected(dataAddress)) {
            return null;
        }
        return dataDevices.get(dataAddress);
    }

    /**
     * 获取正在连接的设备wrapper
     *
     * @param address 地址
     * @return
     */

    public BleConnectWrapper getConnectingWrapper(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // Null unless the address has a wrapper in connectingDevices.
        if (!isConnecting(address)) {
            return null;
        }
        return connectingDevices.get(address);
    }

    /**
     * 获取数据通道设备地址
     *
     * @return 设备地址
     */
    public Set<String> getDataKeys() {
        // Returns the map's live key set; later puts and removes show through, and removing from
        // the set removes the map entry.
        return dataDevices.keySet();
    }

    public void removeConnectingDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!isConnecting(address)) {
            return;
        }
        SQSdk.log("device---", "connectingDevices:" + address);
        // Only removes the entry; the wrapper is not disconnected here.
        connectingDevices.remove(address);
    }

    public void removeConnectedDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!isConnected(address)) {
            return;
        }
        if (connectedDevices != null) {
            SQSdk.log("device---", "removeConnectedDevice:" + address);
            // Removes the map entry without disconnecting the wrapper.
            connectedDevices.remove(address);
        }
    }

    /**
     * 添加已连接设备
     *
     * @param address        设备地址
     * @param connectWrapper 设备 Wrapper
     */
    public void addConnectedDevice(String address, BleConnectWrapper connectWrapper) {
        // The wrapper must report the same MAC as the address. The address is dropped from the
        // connecting and data maps first, so it ends up in only one map.
        if (!TextUtils.isEmpty(address) && connectWrapper != null && address.equals(connectWrapper.getMacAddress())) {
            removeConnectingDevice(address);
            removeDataDevice(address);
            // An existing connected wrapper for the address is kept and the new one is not stored.
            if (!isConnected(address)) {
                SQSdk.log("device---", "connectedDevices put:" + address);
                connectedDevices.put(address, connectWrapper);
            }
        }
    }

    /**
     * 添加数据通道设备
     *
     * @param address       设备地址
     * @param connectWrapper 设备 Wrapper
     */
    public boolean addDataDevice(String address, BleConnectWrapper connectWrapper) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (connectWrapper == null) {
            return false;
        }

        // A wrapper whose own MAC differs from the key is refused, keeping map keys and wrapper
        // addresses in step.
        if (!address.equals(connectWrapper.getMacAddress())) {
            return false;
        }

        // Connecting and connected entries are removed before the duplicate check, so they are
        // gone even when false comes back because a data wrapper already exists.
        removeConnectingDevice(address);
        removeConnectedDevice(address);
        if (isDataConnected(address)) {
            return false;
        }

        SQSdk.log("device---", "dataDevices put:" + address);
        // True is returned only when this call stored the wrapper.
        dataDevices.put(address, connectWrapper);
        return true;
    }

    @SuppressLint("MissingPermission")
    public void connectScanned(ScanBean scanBean, boolean manualConnection) {
        // Type 1 devices are bonded through BondManager and not connected here; type 5 starts a
        // system bond and still continues to connect, with a bond failure only printed.
        if (scanBean.getDeviceType() == 1) {
            BondManager.bond(scanBean.getDevice().getAddress());
            return;
        } else if (scanBean.getDeviceType() == 5) {
            try {
                scanBean.getDevice().createBond();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connectDevice(scanBean.getDevice(), scanBean.getDeviceType(), manualConnection, scanBean.isHasPairInfo(), false, scanBean.getBleConnectMode());
    }

    /**
     * 点击扫描的车机的时候，如果未连接会调用这个方法连接车机。
     *
     * @param device                扫描到的设备
     * @param type                  类型
     * @param manualConnection      是否手动连接
     * @param isMacDirectlyConnected 是否 Mac 直接连接
     * @param hasPairInfo           是否配对过
     */
    public void connectDevice(BluetoothDevice device, @ActivationTypeDef int type, boolean manualConnection, boolean hasPairInfo, boolean isMacDirectlyConnected, int bleConnMode) {
        DebugLogger.log("connectDevice init " + SQSdk.isInit() + " type " + type + " manualConnection " + manualConnection +
                " hasPairInfo "
                + hasPairInfo + " isMacDirectlyConnected " + isMacDirectlyConnected + " bleConnectMode: " + bleConnMode);
        // Nothing is logged beyond the entry line when the SDK is not initialized.
        if (!SQSdk.isInit()) {
            return;
        }
        String address = device.getAddress();
        // A connect already in progress for this address is left alone and no event is posted.
        if (isConnecting(address)) {
            return;
        }
        // An address that is already connected or has a data channel gets ConnectEvent code 1
        // instead of a new connect.
        if (isConnected(address) || isDataConnected(address)) {
            EventBus.getDefault().post(new ConnectEvent(address, 1));
            return;
        }
        //判断是否超过上限
        if (!isBelowDeviceLimit()) {
            // The address is recorded and ConnectEvent code 2 is posted when the limit is reached.
            DeviceRecorder.recordLimitReached(device.getAddress());
            EventBus.getDefault().post(new ConnectEvent(address, 2));
            return;
        }

        // Automatic connects in mode 0 or 1 to a device with no bond go ahead only while
        // DeviceWrapper reports an OTA connection and the address is not in otaAddresses. Example:
        // mode 1, unbonded, no OTA connection: return. Manual connects skip this check.
        if (!manualConnection) {
            if (bleConnMode == 0 || bleConnMode == 1) {
                String address1 = device.getAddress();
                BluetoothDevice remoteDevice =
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address1);
                boolean flag = remoteDevice.getBondState() == BluetoothDevice.BOND_NONE;
                if (flag) {
                    if (!DeviceWrapper.INSTANCE.isOtaConnected()) {
                        return;
                    } else {
                        if (isOtaWaiting(address1)) {
                            return;
                        }
                    }
                }
            }
        }

        // Applies to automatic type 0 connects only; manual connects and other types skip the
        // cache check.
        if (!manualConnection && type == 0) {
            SqDevice sqDevice = getInstance().findInListByMac(device.getAddress());
            //本地没有保存数据的时候不连接
            if (sqDevice == null) {
                return;
            }
        }

        // The wrapper is registered as connecting before connect is called, so isConnecting
        // already reports it while connect runs and a repeated call returns early.
        BleConnectWrapper connectWrapper = new BleConnectWrapper(AppContext.getAppContext(), type, device, this, hasPairInfo, bleConnMode);
        connectWrapper.setMacDirect(isMacDirectlyConnected);
        addConnectingDevice(device.getAddress(), connectWrapper);

        //发起连接
        connectWrapper.connect(manualConnection);
        // After the connect is started, list-change code 1 is posted.
        EventBus.getDefault().post(new ConnectEvent2(1));
    }

    public void addConnectingDevice(String address, BleConnectWrapper connectWrapper) {
        // An empty address, a null wrapper or a wrapper without a MAC is ignored.
        if (TextUtils.isEmpty(address)
                || connectWrapper == null
                || TextUtils.isEmpty(connectWrapper.getMacAddress())) {
            return;
        }
        // A previous connecting wrapper for the address is disconnected before being replaced, and
        // connected and data entries are dropped, so the address sits only in connectingDevices.
        BleConnectWrapper previous = getConnectingWrapper(address);
        if (previous != null) {
            previous.disconnect();
        }
        removeConnectedDevice(address);
        removeDataDevice(address);
        SQSdk.log("device---", "connectingDevices put:" + address);
        connectingDevices.put(address, connectWrapper);
    }

    public void removeDataDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!isDataConnected(address)) {
            return;
        }
        if (dataDevices != null) {
            SQSdk.log("device---", "dataDevices:" + address);
            dataDevices.remove(address);
        }
        // The list-change event is posted only when an entry was actually removed.
        onDeviceListChanged();
    }

    public void addScanListener(LeScanListener scanListener) {
        if (bleService == null) {
            return;
        }
        // Without a service the listener is dropped, not queued.
        bleService.addScanListener(scanListener);
    }

    public void sendToDevice(String tuc, JSONObject msg) {
        // sendWithResult without a callback, so failures go unreported.
        sendWithResult(tuc, msg, null);
    }

    /**
     * @return 是否是连接 TBOX
     */
    public boolean isTBoxNotReady() {
        // True only for an 8762DWCombo function whose data channel is not ready. Without a data
        // wrapper for bleAddress, getDataWrapper returns null and isReady raises
        // NullPointerException, which is caught, and false is returned.
        try {
            DeviceFunction function = getSelectedFunction();
            return function.is8762DWCombo() && !getDataWrapper(bleAddress).isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void refreshTBoxFlag() {
        try {
            // An empty or missing list clears the flag; otherwise it becomes true at the first
            // self-TBox device. An exception leaves tboxFlag at its previous value.
            if (deviceList == null || deviceList.size() == 0) {
                tboxFlag = false;
                return;
            }
            for (SqDevice sqDevice : deviceList) {
                DeviceFunction deviceFunction = DeviceFunctionManager.get(sqDevice.getKey());
                if (deviceFunction.isSelfTBox()) {
                    tboxFlag = true;
                    return;
                }
            }
            tboxFlag = false;
        } catch (Exception e) {

        }
    }

    /**
     * 获取设备的功能属性
     *
     * @param address 设备地址
     * @return 特性配置
     */
    public static DeviceFunction getDeviceFunction(String address) {
        // Static entry point to getFunction on the singleton.
        return ConnectHelper.getInstance().getFunction(address);
    }

    public DeviceFunction getFunction(String address) {
        // An empty address or no stored row yields the default function; the row is read from the
        // database, not the cache.
        if (TextUtils.isEmpty(address)) {
            return DeviceFunction.defaultFunction();
        }
        SqDevice device = findByMac(address);
        if (device == null) {
            return DeviceFunction.defaultFunction();
        }
        return DeviceFunctionManager.get(device.getKey());
    }

    @NonNull
    public OtaUpgradeCondition getOtaUpgradeCondition(String address) {
        // getDeviceFunction never hands back null from getFunction's own paths, so the condition
        // is read from either the device's function or the default one.
        return getDeviceFunction(address).getOtaUpgradeCondition();
    }

    @NonNull
    public OtaUpgradeCondition getThemeUpgradeCondition(String tuc) {
        // The TUC is resolved to a cached device, then its MAC to a stored row; failing either
        // lookup yields the default theme condition.
        SqDevice device = findInListByTuc(tuc);
        if (device == null) {
            return DeviceFunction.defaultFunction().getThemeUpgradeCondition();
        }
        return getDeviceFunction(device.getMacOrEmpty()).getThemeUpgradeCondition();
    }

    /**
     * @return 获取被选中的设备的 uc
     */
    public String getSelectedUc() {
        // Returns "" when nothing is selected.
        SqDevice device = getSelectedDevice();
        if (device == null) {
            return "";
        }
        return device.getUc();
    }

    /**
     * 切换当前选中的设备
     */
    public void switchDevice(String address, boolean notify) {
        // The recorder resets when the selection changes or when nothing was selected before;
        // selecting the same address again keeps it.
        if (TextUtils.isEmpty(dataAddress) || !dataAddress.equals(address)) {
            DeviceRecorder.reset();
        }
        SQSdk.log("old: " + bleAddress + " new:" + address);
        // bleAddress takes the value as given, null included, while dataAddress stores "" for an
        // empty address.
        bleAddress = address;
        dataAddress = TextUtils.isEmpty(address) ? "" : address;
        // notify posts the list-change event; otherwise event code 5 is posted.
        if (notify) {
            onDeviceListChanged();
            return;
        }
        EventBus.getDefault().post(new ConnectEvent2(5));
    }

    /**
     * On a worker thread under the deviceDao lock, merges a version report into the row found by
     * TUC or MAC, or builds a new row, saves or inserts it, reloads and posts events.
     * resultCallback gets sameNess: 1 when a valid TUC missed and the row found by MAC is the
     * selected one, 2 when it is another one, otherwise 0. Early returns skip the callback.
     */
    public void updateByVersion(
            int isService,
            @ActivationTypeDef int ecologyType,
            String version,
            String mac,
            String uc,
            String vehicleVersion,
            String moduleVersion,
            String platform,
            String dataArea,
            String xvVersion,
            String tvVersion,
            String svVersion,
            String ovVersion,
            String tuc,
            String sysVersion,
            String faSysVersion,
            String mcuVersion,
            String insideNaviVersion,
            String faInsideNaviVersion,
            String btVersion,
            String themeVersion,
            Integer activationStatus,
            String cvVersion,
            String deviceName,
            Boolean isDirectConnection, int flashVer, ResultCallback<Integer> resultCallback
    ) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BleConnectionManager.log("--AAA--updateByVersion start");
                synchronized (deviceDao) {
                    boolean isNewDevice = false;
                    int sameNess = 0;
                    SqDevice device = null;
                    //先用TUC找设备，找不到再用地址找
                    if (isImeiValid(tuc)) {
                        device = findByTuc(tuc);
                        // A valid TUC with no row falls back to the MAC, and sameNess records
                        // whether that MAC row is the selected one (1) or not (2).
                        if (device == null) {
                            LogWrapper.e("唯一码因为刷机发生变变化", tuc);
                            if (!TextUtils.isEmpty(mac)) {
                                device = findByMac(mac);
                                if (device != null) {
                                    String dataAddress = getDataAddressOf(ConnectHelper.this);
                                    if (TextUtils.equals(dataAddress, mac)) {
                                        sameNess = 1;
                                    } else {
                                        sameNess = 2;
                                    }
                                }
                            }
                        } else {
                            LogWrapper.e("唯一码因为刷机发生变变化", "设备存在tuc");
                            // The row was found by TUC but reported with another MAC while the
                            // selection still points at the row's stored MAC: the selection moves
                            // to the new MAC and the TUC is remembered as the last selection.
                            if (!TextUtils.equals(mac, device.getMacOrEmpty())
                                    && TextUtils.equals(getDataAddressOf(ConnectHelper.this), device.getMacOrEmpty())) {
                                //当前连接的数据通道不是递上来的通道,且是另一个设备的通道
                                switchDevice(mac, true);
                                PreferencesManager.setLastSelected(tuc);
                            }
                        }
                    } else {
                        // Without a valid TUC a MAC is required; an empty one ends the run without
                        // saving or calling resultCallback.
                        if (TextUtils.isEmpty(mac)) {
                            DebugLogger.log("没有Mac和tuc,不执行保存");
                            return;
                        }
                        device = findByMac(mac);
                        LogWrapper.e("唯一码因为刷机发生变变化", "设备存在mac");
                    }

                    if (device == null) {
                        // A new row needs a MAC or TUC; mac is also the constructor argument of
                        // the new SqDevice.
                        if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(tuc)) {
                            DebugLogger.log("没有mac和tuc,不执行保存");
                            return;
                        }
                        isNewDevice = true;
                        device = new SqDevice(mac);
                    } else {
                        device.parseSize();
                    }

                    // An explicit activation status wins; otherwise a non-null version without the
                    // "_TUC=" marker sets status 1, and a version containing it leaves the status
                    // as it was.
                    if (activationStatus != null) {
                        device.setActivationStatus(activationStatus);
                    } else {
                        if (version != null) {
                            if (!version.contains("_TUC=")) {
                                device.setActivationStatus(1);
                            }
                        }
                    }
                    //Ota升级相关
                    if (HomeHelper.checkFlagBoolSet(tuc)) {
                        // When HomeHelper reports the flag set for this TUC, the updating state
                        // and the update-available mark are both cleared.
                        device.setUpdating(false);
                        device.setHasUpdate(0);
                    }

                    device.setEcologyType(ecologyType);

                    device.setVersion(version);
                    // The MAC before assignMac is kept so a change can be detected below.
                    String oldMac = device.getMacOrEmpty();

                    //再次单独处理mac
                    assignMacOf(ConnectHelper.this, device, mac);

                    //mac 发生变化时同步更新当前连接的地址
                    if (!TextUtils.equals(oldMac, mac)) {
                        // On a non-service report whose MAC changed, DeviceWrapper's MAC is
                        // updated when this row is its device and an OTA connection is up.
                        if (isService == 0) {
                            if (device.getIdBoxed() == DeviceWrapper.INSTANCE.getDeviceId() && DeviceWrapper.INSTANCE.isOtaConnected()) {
                                DeviceWrapper.INSTANCE.setDeviceMac(mac);
                            }
                        }
                    }

                    // These fields are overwritten on every report, even with null.
                    device.setUc(uc);
                    device.setCvVersion(cvVersion);
                    device.setVehicleVersion(vehicleVersion);
                    device.setModuleVersion(moduleVersion);
                    device.setPlatform(platform);
                    device.setDataArea(dataArea);
                    device.setXvVersion(xvVersion);
                    device.setTvVersion(tvVersion);
                    device.setSvVersion(svVersion);
                    device.setOvVersion(ovVersion);
                    // The OTA error code is reset on every report.
                    device.setOtaErrorCode(0);
                    // When OtaManager holds a TUC but is not ready or belongs to another TUC,
                    // taskFresh is cleared.
                    if (!TextUtils.isEmpty(OtaManager.getInstance().getTuc())) {
                        if (!OtaManager.getInstance().isReady() || !OtaManager.getInstance().getTuc().equals(tuc)) {
                            LogWrapper.e("设置", "需要刷新ota功能");
                            device.setTaskFresh(false);
                        }
                    }

                    if (isImeiValid(tuc)) {
                        device.setTuc(tuc);
                    }
                    // The optional fields below are overwritten only with non-empty values, so a
                    // partial report keeps earlier ones.
                    if (!TextUtils.isEmpty(sysVersion)) {
                        device.setSysVersion(sysVersion);
                    }
                    if (!TextUtils.isEmpty(faSysVersion)) {
                        device.setFaSysVersion(faSysVersion);
                    }
                    if (!TextUtils.isEmpty(mcuVersion)) {
                        device.setMcuVersion(mcuVersion);
                    }
                    if (!TextUtils.isEmpty(insideNaviVersion)) {
                        device.setInsideNaviVersion(insideNaviVersion);
                    }
                    if (!TextUtils.isEmpty(faInsideNaviVersion)) {
                        device.setFaInsideNaviVersion(faInsideNaviVersion);
                    }
                    if (!TextUtils.isEmpty(btVersion)) {
                        device.setBtVersion(btVersion);
                    }
                    if (!TextUtils.isEmpty(themeVersion)) {
                        device.setThemeVersion(themeVersion);
                    }
                    // A name containing "unknown" is not stored.
                    if (deviceName != null && !deviceName.contains("unknown")) {
                        device.setDeviceName(deviceName);
                    }
                    if (isDirectConnection != null) {
                        device.setHasPairInfo(isDirectConnection);
                    }
                    // -1 means no flash version was reported.
                    if (flashVer != -1) {
                        device.setFlashVer(flashVer);
                    }
                    device.setConnectType(isService);
                    // The connect time is stamped before saving, using the connection state at
                    // this moment.
                    notifyConnectTime(ConnectHelper.this, isService, device);
                    // Existing rows are saved and reloaded, then DeviceConnectedEvent and
                    // ConnectChangeEvent are posted.
                    if (!isNewDevice) {
                        saveDevice(device);
                        reloadDeviceList();
                        EventBus.getDefault()
                                .post(new DeviceConnectedEvent(device, isService));
                        EventBus.getDefault().post(
                                new ConnectChangeEvent(1, mac, tuc));
                    } else {

                        // Service reports insert a new row only while getDeviceList holds fewer
                        // than 5 valid entries; otherwise MessageEvent 106 is posted and nothing
                        // is inserted.
                        if (isService == 1) {
                            //车机列表锁定为5台
                            if (getDeviceList().size() < 5) {
                                deviceDao.insert(device);
                                reloadDeviceList();
                                EventBus.getDefault()
                                        .post(new DeviceConnectedEvent(1,
                                                device, isService));
                                EventBus.getDefault().post(
                                        new ConnectChangeEvent(1, mac, tuc));
                            } else {
                                EventBus.getDefault().post(new MessageEvent(106));
                            }
                        } else {
                            deviceDao.insert(device);
                            reloadDeviceList();
                            EventBus.getDefault().post(new DeviceConnectedEvent(1, device, isService));
                            EventBus.getDefault().post(new ConnectChangeEvent(1, mac, tuc));
                        }
                        // initAfterPrivacy runs for every new device, including one the limit kept
                        // out.
                        AppContext.getInstance().initAfterPrivacy();
                    }

                    //保存 deviceId
                    if (isService == 1) {
                        DeviceWrapper.INSTANCE.setDeviceId(device.getIdBoxed());
                    }
                    DebugLogger.log(
                            "updateByVersion::" + device.isEcologyValid() + " - " + "isNew:" + isNewDevice +
                                    " - " + "supportMore:" + SqSdkImp.getFactory().supportMultiple());
                    // A factory without multi-device support keeps one non-ecology device: after a
                    // new one is added, each other non-ecology row is removed when both TUCs are
                    // non-empty and differ, when its MAC differs, or, with a non-empty reported
                    // name, when its name differs.
                    if (!device.isEcologyValid() && isNewDevice  //新增设备才判断
                            && !SqSdkImp.getFactory().supportMultiple()) {
                        DebugLogger.log("removeOtherDevices::不支持更多设备,移除其他设备");
                        // Reads the database rather than the cache, so rows pruned from the cache
                        // as invalid are included.
                        List<SqDevice> devices =
                                getDeviceDao(ConnectHelper.this).queryBuilder().build()
                                        .list();
                        if (devices != null) {
                            for (SqDevice sqDevice : devices) {
                                if (sqDevice.isEcologyValid()) {
                                    continue;
                                }

                                if (!TextUtils.isEmpty(sqDevice.getTucOrEmpty()) && !TextUtils.isEmpty(tuc) && !TextUtils.equals(tuc, sqDevice.getTucOrEmpty())) {
                                    DebugLogger.log("removeOtherDevices::11 " + sqDevice.getTucOrEmpty() + " - " + tuc);
                                    removeOtherDevice(sqDevice);
                                } else if (!TextUtils.equals(device.getMacOrEmpty(), sqDevice.getMacOrEmpty())) {
                                    DebugLogger.log("removeOtherDevices::22 " + sqDevice.getMacOrEmpty() + " - " + mac);
                                    removeOtherDevice(sqDevice);
                                } else if (!TextUtils.isEmpty(deviceName) && !TextUtils.equals(sqDevice.getDeviceName(), deviceName)) {
                                    DebugLogger.log("removeOtherDevices::33 " + sqDevice.getDeviceName() + " - " + deviceName);
                                    removeOtherDevice(sqDevice);
                                }
                            }
                        }

                        // The new device becomes the selection, keyed by mac, or by its stored MAC
                        // when mac is empty.
                        String selectedAddress = TextUtils.isEmpty(mac) ? device.getMacOrEmpty() : mac;
                        ConnectHelper.getInstance().switchDevice(TextUtils.isEmpty(mac) ?
                                device.getMacOrEmpty() : mac, true);
                        // The address is remembered as the last selection; loadSelectedCache
                        // treats it as a MAC when it contains a colon.
                        PreferencesManager.setLastSelected(selectedAddress);

                        // The final refresh reloads the cache after the removals and posts the
                        // list-change event.
                        refreshDeviceList();
                    }
                    if (resultCallback != null) {
                        // Called only after all the steps above, still under the deviceDao lock.
                        resultCallback.result(sameNess);
                    }
                }
            }
        })
                .start();
    }

    public void removeOtherDevice(SqDevice sqDevice) {
        // When the removed row is the device DeviceWrapper currently holds, matched by non-empty
        // TUC or by MAC, the Wi-Fi binding is removed first.
        SqDevice deviceCurrent = DeviceWrapper.INSTANCE.getCurrentDevice();
        DebugLogger.log("removeOtherDevices移除其他设备::" + sqDevice.toSummary());
        if (deviceCurrent != null) {
            if (!TextUtils.isEmpty(sqDevice.getTucOrEmpty()) && TextUtils.equals(deviceCurrent.getTucOrEmpty(), sqDevice.getTucOrEmpty())) {
                AppUtil.wifiRemoveBound();
            } else if (TextUtils.equals(deviceCurrent.getMacOrEmpty(), sqDevice.getMacOrEmpty())) {
                AppUtil.wifiRemoveBound();
            }
        }

        // deleteDeviceInner handles the cache, database, links and selection; the OTA mark and
        // MessageEvent 458 with the TUC follow.
        deleteDeviceInner(sqDevice.getMacOrEmpty(), sqDevice.getTucOrEmpty());
        removeOtaAddress(sqDevice.getMacOrEmpty());
        EventBus.getDefault().post(new MessageEvent(458, sqDevice.getTucOrEmpty()));
    }

    public SqDevice getSelectedDevice() {
        if (deviceList == null) {
            return null;
        }
        for (SqDevice sqDevice : deviceList) {
            // The cached device with the selected address wins; otherwise tempDevice is returned
            // even when its MAC differs from the selection.
            if (TextUtils.equals(sqDevice.getMacOrEmpty(), getDataAddress())) {
                return sqDevice;
            }
        }

        if (tempDevice != null) {
            return tempDevice;
        }

        return null;
    }

    public void setTempDevice(SqDevice sqDevice) {
        tempDevice = sqDevice;
    }

    private void applyDeviceStatus(SqDevice sqDevice, int modeEffectType) {
        SqDevice device;
        // For a remote control the cache is searched by IMEI using the device's MAC value; other
        // devices are searched by MAC. The found cached entry is the one saved.
        if (DeviceTypeChecker.isRemoteControl(sqDevice)) {
            device = getInstance().findInListByImei(sqDevice.getMacOrEmpty());
        } else {
            device = getInstance().findInListByMac(sqDevice.getMacOrEmpty());
        }
        if (device != null) {
            device.setModeEffectType(modeEffectType);
            saveDevice(device);
        }
    }

    public void updateUseScene(String mac, String tuc, int useScene, String useSceneKey) {
        // Runs on the caller's thread while holding the deviceDao lock. A valid TUC searches the
        // cache by TUC, anything else by MAC, with no fallback between them.
        synchronized (deviceDao) {
            SqDevice sqDevice = null;
            if (isImeiValid(tuc)) {
                sqDevice = findInListByTuc(tuc);
            } else {
                sqDevice = findInListByMac(mac);
            }
            LogWrapper.e("ConnectHelper",
                    "缓存场景信息--->>>" + mac + " - " + tuc + " - " + useScene + " - " + useSceneKey + "\n"
                            + sqDevice);
            if (sqDevice == null) {
                return;
            }

            // Only positive scene numbers and non-empty keys overwrite, so 0 leaves the stored
            // scene.
            if (useScene > 0) {
                sqDevice.setUseScene(useScene);
            }

            if (!TextUtils.isEmpty(useSceneKey)) {
                sqDevice.setUseSceneKey(useSceneKey);
            }
            saveDevice(sqDevice);
        }
    }

    public int getCount() {
        // The count from the last refresh or reload, not the current size of deviceList.
        return deviceCount;
    }

    public void updateTask(String tuc, String task) {
        SqDevice device = getInstance().findInListByTuc(tuc);
        if (device != null) {
            // The cached device with this TUC takes the task, even an empty one, unlike
            // updateUpgradeTask.
            device.setTask(task);
            saveDevice(device);
        }
    }

    public void updateUnit(String mac, String tuc, int unit) {
        synchronized (deviceDao) {
            SqDevice device = null;
            // Same lookup rule as updateUseScene: a valid TUC searches by TUC, otherwise by MAC.
            if (isImeiValid(tuc)) {
                device = findInListByTuc(tuc);
            } else {
                device = findInListByMac(mac);
            }
            if (device != null) {
                LogWrapper.e("ConnectHelper", "unit = " + unit);
                device.setUnit(unit);
                saveDevice(device);
            }
        }
    }

    public void updateDeviceType(String mac, int deviceType) {
        SqDevice sqDevice = getInstance().findInListByMac(mac);
        if (sqDevice != null) {
            // The type is stored on the cached device found by MAC; a miss changes nothing.
            sqDevice.setType(deviceType);
            saveDevice(sqDevice);
        }
    }

    public void updateSize(final String mac, String tuc, final String size) {
        // The lookup runs without the lock; only the save holds it.
        SqDevice device = null;
        if (isImeiValid(tuc)) {
            device = findInListByTuc(tuc);
        } else {
            device = findInListByMac(mac);
        }
        LogWrapper.e("ConnectHelper",
                "缓存设备尺寸信息--->>>" + mac + " - " + tuc + " - " + size + "\n"
                        + device);
        if (device == null) {
            return;
        }
        device.setSize(size);
        synchronized (deviceDao) {
            saveDevice(device);
        }
    }

    public void updateIccidAsync(String imei, String iccid) {
        // The lookup runs on the io scheduler. The observable never emits, so the main-thread
        // doOnNext never runs. The imei is looked up as a TUC, so findByTuc needs it to have 16
        // characters.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                if (TextUtils.isEmpty(imei)) {
                    return;
                }
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByTuc(imei);
                    if (sqDevice != null) {
                        sqDevice.setIccid(iccid);
                        saveDevice(sqDevice);
                        refreshDeviceList();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object mapString) {

                    }
                }).subscribe();
    }

    /**
     * 根据 TUC 或 MAC 更新设备的形态
     */
    public void updateFormAsync(String mac, String tuc, int form) {
        // Same scheduling pattern as updateIccidAsync; the row is found by a valid TUC first, then
        // by MAC.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                synchronized (deviceDao) {
                    SqDevice sqDevice = null;
                    if (isImeiValid(tuc)) {
                        sqDevice = findByTuc(tuc);
                    }
                    if (sqDevice == null) {
                        sqDevice = findByMac(mac);
                    }
                    if (sqDevice != null) {
                        sqDevice.setForm(form);
                        // The found row also takes any non-empty MAC, and setTuc runs for any
                        // non-empty TUC, even one that failed isImeiValid.
                        if (!TextUtils.isEmpty(mac)) {
                            sqDevice.setMac(mac);
                        }
                        if (!TextUtils.isEmpty(tuc)) {
                            sqDevice.setTuc(tuc);
                        }
                        saveDevice(sqDevice);
                        refreshDeviceList();
                        EventBus.getDefault().post(new ConnectChangeEvent(1, mac, tuc));
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) {

                    }
                }).subscribe();
    }

    public void updateCarInfo(String imei, ImeiInfo.CarData carData) {
        // The row is found by IMEI in the database; with carData present, TUC, ICCID and
        // activation status come from it, and the row is saved either way.
        SqDevice sqDevice = getInstance().findByImei(imei);
        if (carData != null) {
            sqDevice.setTuc(carData.getUuid());
            sqDevice.setIccid(carData.getIccid());
            sqDevice.setActivationStatus(carData.getStatus());
        }
        saveDevice(sqDevice);
    }

    public final void updateConnectTime(int isService, SqDevice sqDevice) {
        // isService 0 checks DeviceWrapper's connection, 1 checks isActuallyConnected; the time is
        // set only when not connected yet, so repeated reports during one connection keep the
        // first time. Other values leave it unchanged, and the caller saves.
        String mac = sqDevice.getMacOrEmpty();
        if (isService == 0) {
            if (!DeviceWrapper.INSTANCE.isDeviceConnect(mac)) {
                sqDevice.setDatetime(System.currentTimeMillis());
            }
        } else if (isService == 1) {
            if (!isActuallyConnected(mac)) {
                sqDevice.setDatetime(System.currentTimeMillis());
            }
        }
    }

    public void updateIsAuth(final String address, final int isAuth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByMac(address);
                    if (sqDevice != null) {
                        // The certification value is what isValidDevice and deleteUncertified test
                        // against -1.
                        sqDevice.setIsItCertified(isAuth);
                        saveDevice(sqDevice);
                        refreshDeviceList();
                    }
                }
            }
        })
                .start();
    }

    public void updateSyncStatus(final String mac, final int status) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByMac(mac);
                    if (sqDevice != null) {
                        sqDevice.setSyncState(status);
                        saveDevice(sqDevice);
                        refreshDeviceList();

                        // Device kind 1 reaching sync status 1 is asked for its tire data right
                        // after the save.
                        if (sqDevice.getDeviceKind() == 1 && status == 1) {
                            // Sent through sendMessageTo, so only a MAC with a data channel gets
                            // it.
                            JSONObject tireDataRequest = DeviceMessageBuilder.tireDataRequest();
                            sendMessageTo(mac, tireDataRequest);
                        }
                    }
                }
            }
        })
                .start();
    }

    public void setDeviceDao(SqDeviceDao deviceDao) {
        // Every lookup and update uses this dao, and most background writers lock on the object
        // itself.
        this.deviceDao = deviceDao;
    }

    /**
     * 更新车机的名字
     */
    public void updateDeviceName(final String address, final String name) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    // Background rename by MAC that reloads and posts the list-change event; a
                    // miss posts nothing.
                    SqDevice sqDevice = findByMac(address);
                    if (sqDevice != null) {
                        sqDevice.setDeviceName(name);
                        saveDevice(sqDevice);
                        refreshDeviceList();
                    }
                }
            }
        })
                .start();
    }

    /**
     * 根据 TUC 或 MAC 找到设备后，更新 mac、tuc 和版本
     */
    public void updateMacAndTuc(String mac, String tuc, String version) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    // Both lookups run; findByTuc returns null for a TUC that is not 16
                    // characters, and then the MAC path applies.
                    SqDevice tucDevice = findByTuc(tuc);
                    SqDevice macDevice = findByMac(mac);
                    if (tucDevice != null || macDevice != null) {
                        if (tucDevice != null) {
                            // When a separate row holds this MAC, it is deleted so the MAC moves
                            // to the TUC row. Example: the TUC row has MAC A, the report brings
                            // MAC B held by another row; that row is deleted and the TUC row takes
                            // B.
                            if (macDevice != null && !TextUtils.equals(tucDevice.getMacOrEmpty(), macDevice.getMacOrEmpty())) {
                                deviceDao.delete(macDevice);
                            }
                            tucDevice.setMac(mac);
                            tucDevice.setVersion(version);
                            // Both paths mark the device active with status 1 and store the
                            // reported version.
                            tucDevice.setActivationStatus(1);
                            saveDevice(tucDevice);
                        } else if (macDevice != null) {
                            macDevice.setTuc(tuc);
                            macDevice.setVersion(version);
                            macDevice.setActivationStatus(1);
                            saveDevice(macDevice);
                        }
                        refreshDeviceList();
                        EventBus.getDefault().post(new ConnectChangeEvent(1, mac, tuc));
                        return;
                    }
                    // Neither TUC nor MAC matched a row, so only the list-change event is posted.
                    onDeviceListChanged();
                }
            }
        })
                .start();
    }

    /**
     * 更新车辆信息，并按胎压配置向设备发送请求
     */
    public void updateVehicleInfo(String mac, String tuc, String name, String model, String cover,
            String positionCover, int form, int tirePressure, int internalTirePressure, int externalTirePressure,
            int tpConfigType, int connectType, int motorcycleType, int extraType, @ActivationTypeDef int ecologyType,
            String nameEn) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = null;
                    if (isImeiValid(tuc)) {
                        sqDevice = findByTuc(tuc);
                    }
                    if (sqDevice == null && !TextUtils.isEmpty(mac)) {
                        sqDevice = findByMac(mac);
                    }
                    if (sqDevice != null) {
                        // Non-empty MAC and TUC overwrite; name, model, covers and tire fields
                        // always overwrite, while extraType -1 and a form of 0 or less mean not
                        // given.
                        if (!TextUtils.isEmpty(mac)) {
                            sqDevice.setMac(mac);
                        }
                        if (!TextUtils.isEmpty(tuc)) {
                            sqDevice.setTuc(tuc);
                        }
                        sqDevice.setName(name);
                        sqDevice.setNameEn(nameEn);
                        sqDevice.setModel(model);
                        sqDevice.setCover(cover);
                        sqDevice.setPositionCover(positionCover);
                        sqDevice.setTirePressureFunc(tirePressure);
                        sqDevice.setInternalTirePressure(internalTirePressure);
                        sqDevice.setExternalTirePressure(externalTirePressure);
                        sqDevice.setTpConfigType(tpConfigType);
                        sqDevice.setMotorcycleType(motorcycleType);
                        sqDevice.setEcologyType(ecologyType);
                        if (extraType != -1) {
                            sqDevice.setExtraType(extraType);
                        }
                        if (form > 0) {
                            sqDevice.setForm(form);
                        }
                        // certified is captured before the change; 0 is promoted to 1, and the
                        // connect events go out whenever it was not already 1, including -1, which
                        // stays -1.
                        boolean certified = sqDevice.getIsItCertified() == 1;
                        if (sqDevice.getIsItCertified() == 0) {
                            sqDevice.setIsItCertified(1);
                        }
                        saveDevice(sqDevice);
                        LogWrapper.e("更新车辆信息", "" + sqDevice.getIdBoxed());
                        refreshDeviceList();
                        if (!certified) {
                            EventBus.getDefault().post(new DeviceConnectedEvent(1, sqDevice, connectType));
                            EventBus.getDefault().post(new ConnectChangeEvent(1, mac, tuc));
                        }
                        // With tire pressure on, config type 1 sends unit message 0 and any other
                        // type sends 1 and 2. If none of the internal, external or sensor flags is
                        // 1, cached tire data and the recorder for this MAC are cleared; otherwise
                        // tire data is requested.
                        if (tirePressure == 1) {
                            if (tpConfigType == 1) {
                                sendMessageTo(mac, DeviceMessageBuilder.tireUnitMessage(0));
                            } else {
                                sendMessageTo(mac, DeviceMessageBuilder.tireUnitMessage(1));
                                sendMessageTo(mac, DeviceMessageBuilder.tireUnitMessage(2));
                            }
                            if (internalTirePressure != 1 && externalTirePressure != 1
                                    && sqDevice.getTirePressureSensor() != 1) {
                                TirePressureCache.clear(mac);
                                TirePressureRecorder.reset(mac);
                            } else {
                                sendMessageTo(mac, DeviceMessageBuilder.tireDataRequest());
                            }
                        }
                        return;
                    }
                    LogWrapper.e("更新车辆信息", mac);
                    onDeviceListChanged();
                }
            }
        })
                .start();
    }

    /**
     * 根据扫码得到的信息更新设备并保存
     */
    public SqDevice saveDeviceFromImei(String imei, ImeiInfo data, VehicleStatus2 vehicleStatus) {

        // The row is found by IMEI in the database; createDeviceIfAbsent is the method here that
        // inserts rows keyed by IMEI.
        SqDevice device = ConnectHelper.getInstance().findByImei(imei);
        ImeiInfo.CarData carData = data.getCarData();
        if (carData != null) {
            if (!TextUtils.isEmpty(carData.getUuid())) {
                device.setTuc(carData.getUuid());
                //处理 key
                TBoxInfo oldInfo = HomeHelper.getBoxInfo(carData.getUuid());
                // The stored TBox info for this TUC gets the code as function key and the TUC as
                // data TUC only while its key is empty, so an existing key is kept.
                if (TextUtils.isEmpty(oldInfo.getFunctionKey())) {
                    //对关键字段补全
                    oldInfo.setFunctionKey(data.getCode());
                    oldInfo.setDataTuc(carData.getUuid());
                    HomeHelper.putBoxInfo(oldInfo);
                }
            }
            device.setIccid(carData.getIccid());
            device.setActivationStatus(carData.getStatus());
        }
        // The MAC is set directly, without assignMac, so another row with the same MAC is not
        // removed.
        device.setMac(data.getBluetoothMac());
        device.setName(data.getName());
        device.setNameEn(data.getNameEn());
        device.setModel(data.getModel());
        device.setCover(data.getCover());
        device.setPositionCover("" + data.getPositionCover());
        // Tire and motorcycle settings come from the function config for the code, not from the
        // response itself.
        DeviceFunction deviceFunction = DeviceFunctionManager.get(data.getCode());
        device.setTirePressureFunc(deviceFunction.getIsTirePressure());
        device.setInternalTirePressure(deviceFunction.getIsBuildinTirePressure());
        device.setExternalTirePressure(deviceFunction.getIsExternalTirePressure());
        device.setTpConfigType(deviceFunction.getTpConfigType());
        device.setMotorcycleType(deviceFunction.getMotorcycleType());
        device.setForm(data.getFormCode());
        device.getIsItCertified();
        if (device.getIsItCertified() == 0) {
            device.setIsItCertified(1);
        }
        device.setSysVersion(data.getVersion());
        device.setUc(data.getCode());
        device.setCvVersion(vehicleStatus.getConfigVersion());
        device.setVehicleVersion(vehicleStatus.getVehicleVersion());
        device.setModuleVersion(vehicleStatus.getModel());
        device.setPlatform(vehicleStatus.getPlatform());
        device.setDataArea(vehicleStatus.getDateValue());
        device.setXvVersion(vehicleStatus.getExtraVersion());
        device.setTvVersion(vehicleStatus.getTargetVersion());
        device.setSvVersion(vehicleStatus.getSystemVersion());
        device.setOvVersion(vehicleStatus.getOsVersion());
        // Only saved; the cache is not reloaded and no event is posted.
        saveDevice(device);
        return device;
    }

    private void setDeviceText(String address, String deviceName) {
        // Reads the row again by MAC from the database, so the name reaches the database even for
        // entries missing from the cache.
        SqDevice sqDevice = findByMac(address);
        if (sqDevice == null) {
            return;
        }
        sqDevice.setDeviceName(deviceName);
        saveDevice(sqDevice);
    }

    /**
     * 读取上次选中的设备地址
     */
    public final void loadSelectedCache() {
        SQSdk.log("getCacheLastSelected");

        // Restoring is skipped when LocationChecker.check fails or when bleAddress is already set.
        if (!LocationChecker.check(AppContext.getAppContext())) {
            return;
        }

        if (TextUtils.isEmpty(bleAddress)) {
            String mark = PreferencesManager.getLastSelected();

            SQSdk.log("mark: " + mark);
            if (!TextUtils.isEmpty(mark)) {
                // A stored value with ":" is taken as a MAC, anything else as a TUC looked up in
                // the cache. A known TUC restores that device's MAC; an unknown one leaves
                // bleAddress empty. dataAddress copies bleAddress either way.
                if (mark.contains(":")) {
                    bleAddress = mark;
                } else {
                    SqDevice device = findInListByTuc(mark);
                    if (device != null) {
                        bleAddress = device.getMacOrEmpty();
                    }
                }
                dataAddress = bleAddress;
                SQSdk.log("getCacheLastSelected bleAddress: " + bleAddress + "  dataAddress: " + dataAddress);
            }
        }
    }

    public void updateVersionAsync(String mac, @ActivationTypeDef int connectionType, String deviceName,
            ResultCallback<Integer> resultCallback) {
        // Passes isService 0, null for every version field, no activation status and flashVer -1,
        // so activation and optional fields stay as stored, while the always-set fields such as
        // uc, platform and the version fields become null.
        ConnectHelper.this.updateByVersion(0, connectionType, null, mac, null, null,
                null, null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null,
                deviceName, null, -1, resultCallback);
    }

    public void updateAutoConnect(String address, int status) {
        // Runs on a new thread and disconnects the device when the status is 2.
        updateAutoConnectAsync(address, status, true);
    }

    public void updateAutoConnectAsync(final String address, final int status, final boolean disconnect) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateAutoConnectSync(address, status, disconnect);
            }
        })
                .start();
    }

    public void updateAutoConnectSync(final String address, final int status, final boolean disconnect) {
        SqDevice sqDevice = findByMac(address);
        if (sqDevice != null) {
            sqDevice.setAutoConnect(status);
            saveDevice(sqDevice);
            refreshDeviceList();
            // Status 2 with disconnect set also drops the device's links, after the save and
            // reload.
            if (status == 2 && disconnect) {
                disconnectDevice(address);
            }
        }
    }

    /**
     * 断开设备连接
     */
    public void disconnectDevice(String address) {
        // Calls disconnect on the wrapper held for the address in each of the data, connected and
        // connecting maps; the maps themselves are not edited here.
        if (isDataConnected(address)) {
            getDataWrapper(address).disconnect();
            SQSdk.log("disConnectDevice 1: ");
        }
        if (isConnected(address)) {
            getConnectedWrapper(address).disconnect();
            SQSdk.log("disConnectDevice 2: ");
        }
        if (isConnecting(address)) {
            getConnectingWrapper(address).disconnect();
            SQSdk.log("disConnectDevice 3: ");
        }
    }

    public boolean hasPairedDevice() {
        List<SqDevice> list = getInstance().getDeviceList();
        for (SqDevice sqDevice : list) {
            // Ecology type 4 is what this check counts.
            if (sqDevice.getEcologyType() == 4) {
                return true;
            }
        }
        return false;
    }

    public final void deleteUncertified() {
        // Deletes rows with certification -1 or the placeholder TUC "F" in one transaction; the
        // cache is not reloaded here, and initDeviceList reloads right after calling it.
        List<SqDevice> errorDeviceList = deviceDao.queryBuilder()
                .whereOr(SqDeviceDao.Properties.IsItCertified.eq(-1), SqDeviceDao.Properties.Tuc.eq("F"))
                .list();
        if (errorDeviceList == null || errorDeviceList.size() == 0) {
            return;
        }
        deviceDao.deleteInTx(errorDeviceList);
    }

    public void updateDeviceInfo(String mac, String function, int ecologyType, String cover, String vendorCover) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    SqDevice sqDevice = findByMac(mac);
                    if (sqDevice != null) {
                        sqDevice.setFunction(function);
                        sqDevice.setEcologyType(ecologyType);
                        sqDevice.setCover(cover);
                        sqDevice.setVendorCover(vendorCover);
                        saveDevice(sqDevice);

                        // Projection is flagged for auto start and ProjectionEvent 9 is posted
                        // before the reload.
                        ProjectionService.shouldAutoStart = true;
                        EventBus.getDefault().post(new ProjectionEvent(9));
                        refreshDeviceList();
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .start();
    }

    public void updateTimes(final String address, final long startTime, final long stopTime) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {
                    // An empty address or unknown MAC ends the run without any event.
                    if (!TextUtils.isEmpty(address)) {
                        SqDevice sqDevice = findByMac(address);
                        if (sqDevice == null) {
                            return;
                        }
                        sqDevice.setStartTime(startTime);
                        sqDevice.setStopTime(stopTime);
                        saveDevice(sqDevice);
                        // reloadDeviceList posts no list-change event, only the data-change event
                        // when nothing is selected.
                        reloadDeviceList();
                    }
                }
            }
        })
                .start();
    }

    public void updateDeviceInfoAsync(String macOrImei, String function, int ecologyType, String cover,
            String vendorCover) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (deviceDao) {

                    SqDevice sqDevice;
                    // A value with ":" is taken as a MAC, anything else as an IMEI.
                    if (macOrImei.contains(":")) {
                        sqDevice = findByMac(macOrImei);
                    } else {
                        sqDevice = findByImei(macOrImei);
                    }

                    if (sqDevice != null) {
                        sqDevice.setFunction(function);
                        sqDevice.setEcologyType(ecologyType);
                        sqDevice.setCover(cover);
                        sqDevice.setVendorCover(vendorCover);
                        saveDevice(sqDevice);

                        ProjectionService.shouldAutoStart = true;
                        EventBus.getDefault().post(new ProjectionEvent(9));
                        refreshDeviceList();
                    } else {
                        onDeviceListChanged();
                    }
                }
            }
        })
                .start();
    }

    @Override
    public boolean onDeviceListChanged() {
        EventBus.getDefault().post(new ConnectEvent2(1));
        return false;
    }

    @Override
    public void onDeviceDataChanged() {
        // Data-change code 3.
        EventBus.getDefault().post(new ConnectEvent2(3));
    }

    public static void sendMessageToDevice(String address, JSONObject msg) {
        // Static path to doSendMessage, which logs when the address has no data channel.
        ConnectHelper.getInstance().doSendMessage(address, msg);
    }

    public static void refreshTBoxState(ConnectHelper helper) {
        helper.refreshTBoxFlag();
    }

    public static void loadSelectedCache(ConnectHelper helper) {
        helper.loadSelectedCache();
    }

    public static void sendToSelected(JSONObject msg) {
        // Sends to the selection's data address; doSendMessage logs when it has no data channel.
        ConnectHelper.getInstance().doSendMessage(ConnectHelper.getInstance().getDataAddress(), msg);
    }

    public static void notifyConnectTime(ConnectHelper helper, int isService, SqDevice sqDevice) {
        helper.updateConnectTime(isService, sqDevice);
    }

    public static DeviceFunction getSelectedFunction() {
        // Uses bleAddress rather than dataAddress.
        return ConnectHelper.getDeviceFunction(ConnectHelper.getInstance().bleAddress);
    }

    public static void assignMacOf(ConnectHelper helper, SqDevice sqDevice, String address) {
        helper.assignMac(sqDevice, address);
    }

    public static boolean isImeiValid(String sn) {
        // Valid only when non-empty and exactly 16 characters; the characters themselves are not
        // checked.
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        return sn.length() == 16;
    }

    public static boolean isDeviceConnected(SqDevice sqDevice) {
        if (sqDevice == null) {
            return false;
        }

        // Connected when the TUC matches DeviceWrapper's TUC or the MAC matches its device MAC;
        // otherwise both a data-channel wrapper and a system Bluetooth connection are required.
        String tuc = sqDevice.getTucOrEmpty();
        if (!TextUtils.isEmpty(tuc)) {
            if (Objects.equals(tuc, DeviceWrapper.INSTANCE.getTuc())) {
                return true;
            }
        }

        String mac = sqDevice.getMacOrEmpty();
        if (!TextUtils.isEmpty(mac)) {
            if (Objects.equals(mac, DeviceWrapper.INSTANCE.getDeviceMac())) {
                return true;
            }
        }

        return ConnectHelper.getInstance().isDataConnected(mac)
                && BleUtil.isConnected(AppContext.getAppContext(), mac);
    }

    public static String getDataAddressOf(ConnectHelper helper) {
        return helper.dataAddress;
    }

    public static SqDeviceDao getDeviceDao(ConnectHelper helper) {
        return helper.deviceDao;
    }

    public static void deleteUncertifiedOf(ConnectHelper helper) {
        helper.deleteUncertified();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call.
         */
        public static final ConnectHelper INSTANCE = new ConnectHelper();

        private SingletonHolder() {
        }

        public static ConnectHelper getInstance() {
            return INSTANCE;
        }
    }

    public String getDataAddress() {
        return dataAddress;
    }

    /**
     * The unit linked over Wi-Fi (set by the home screen), whose MAC the Wi-Fi wrapper compares.
     */
    public SqDevice wifiDevice;

    /**
     * Per unit: whether its last ADAS connect-mode switch succeeded.
     */
    public final Map<String, Boolean> adasConnectModes = new ConcurrentHashMap<>();

    public OtaUpgradeCondition getOtaCondition(String address) {
        return getOtaUpgradeCondition(address);
    }

    public void requestOta(String tuc) {
        requestOtaUpgrade(tuc);
    }

    public SqDevice findByKey(String mac) {
        return findInListByMac(mac);
    }

    public SqDevice findDeviceByMac(String mac) {
        return findInListByMac(mac);
    }

    public SqDevice getDeviceByTuc(String tuc) {
        return findInListByTuc(tuc);
    }

    public SqDevice getBondedDevice(String tuc) {
        return findInListByTuc(tuc);
    }

    public void removeBondedDevice(String address, String tuc) {
        deleteDevice(address, tuc);
    }

    public void unbindDevice(String address) {
        // With a null TUC, deleteDeviceInner finds the row by MAC only.
        deleteDevice(address, null);
    }

    public SqDevice getCurrentDevice() {
        // Same as getSelectedDevice, including the tempDevice fallback.
        return getSelectedDevice();
    }

    public SqDevice getSelfTBoxDevice() {
        return findSelfTBoxDevice();
    }

    public OtaUpgradeCondition getThemeCondition(String tuc) {
        return getThemeUpgradeCondition(tuc);
    }

    public void sendFile(String address, FlexFile file, SendCallback callback) {
        sendFileWithSD(address, file, callback);
    }

    public SqDevice getDeviceByMac(String mac) {
        return findInListByMac(mac);
    }

    public String getCurrentMac() {
        // Returns dataAddress, which is "" rather than null after switchDevice with an empty
        // address.
        return getDataAddress();
    }

    public void setCurrentMac(String mac, boolean notify) {
        switchDevice(mac, notify);
    }

    public void setWifiDevice(SqDevice device) {
        wifiDevice = device;
    }

    public String getCurrentWifiMac() {
        // wifiDevice is read once into a local, so a concurrent onDisconnected cannot null it
        // between the check and getMac.
        SqDevice device = wifiDevice;
        return device == null ? null : device.getMac();
    }

    /**
     * The Wi-Fi link to the unit ended: it is no longer the Wi-Fi device, and the lists refresh.
     */
    public void onDisconnected() {
        wifiDevice = null;
        onDeviceListChanged();
    }

    public void startBleServiceChecked(boolean isForce, Runnable runnable, boolean launchDirectly) {
        startBleService(isForce, runnable, launchDirectly);
    }

    public void setAdasConnectMode(String mac, boolean success) {
        // ConcurrentHashMap rejects null keys, so a null MAC is ignored here.
        if (mac != null) {
            adasConnectModes.put(mac, success);
        }
    }

    /** Whether the selected device is connected. */
    public boolean isConnected() {
        // Only connectedDevices is checked; addDataDevice removes an address from that map, so a
        // device with a data channel reports false here.
        SqDevice device = getSelectedDevice();
        return device != null && isConnected(device.getMac());
    }
}
