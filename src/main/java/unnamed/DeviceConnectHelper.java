/*
 * Decides which device ends up selected or connected after a bind or a switch, and announces the
 * outcome through EventBus events. connectDevice is the hub. It starts an asynchronous bind and
 * drops the previous connection record. Then, depending on whether a device is connected and
 * whether it matches the previous one, it interrupts the session, drops Wi-Fi and calls
 * selectFirstDevice. switchDevice runs connectDevice and then stops navigation if navigation is
 * active.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.Collections;
import java.util.List;

/**
 * 设备连接帮助类
 * 绑定、选择设备、切换设备等操作封装
 */
public class DeviceConnectHelper {
    /**
     * 选择排序后列表中的第一个设备
     */
    public static void selectFirstDevice() {
        List<SqDevice> sqDevices = ConnectHelper.getInstance().getDeviceList();
        // With no devices, the last-selection preference is cleared and an event carrying a null
        // device is posted.
        if (sqDevices == null || sqDevices.isEmpty()) {
            PreferencesManager.setLastSelected("");
            EventBus.getDefault().post(new DeviceConnectedEvent(-1, null, -1));
            return;
        }
        // DeviceOrderComparator reorders the list returned by getDeviceList in place, and index 0
        // becomes the selected device. The preference is not written on this path.
        Collections.sort(sqDevices, new DeviceSortUtil.DeviceOrderComparator());
        SqDevice device = sqDevices.get(0);
        EventBus.getDefault().post(new DeviceConnectedEvent(-1, device, -1));
    }

    @SuppressLint("CheckResult")
    public static void bindDevice(String tuc, String sn) {
        ApiClientHolder.getInstance().getDefaultApi().bindDevice(
                GlobalData.getToken3(),
                tuc).doOnSubscribe(ignored -> {
        }).subscribeOn(Schedulers.io()).subscribe(new StatusCodeObserver(isBind -> {
            // This runs on the io scheduler after the request finishes, so connectDevice has
            // already moved on by then. Only a true result updates the status for sn. A failed
            // request reaches the empty handleError and changes nothing.
            if (isBind) {
                AddressStatusUtil.updateStatus(sn, -1);
            }
        }), new ErrorHandler() {
            @Override
            public void handleError(String errorMsg) {
            }
        });
    }


    //自动连接
    public static void connectDevice(String lastConnectDevice,String tuc,String sn){
        EventBus.getDefault().post(new MessageEvent(152));
        if(!TextUtils.isEmpty(lastConnectDevice)){
            bindDevice(tuc, sn);
            // 移除最后一次连接记录
            ConnectHelper.getInstance().deleteDevice(lastConnectDevice, sn);
            // The current device counts as the previous one when their MAC strings are equal or
            // when both share the same non-empty tuc. In either case the session is interrupted
            // and Wi-Fi dropped before reselecting. Every other case, including a lookup that
            // returns null, only reselects the top device.
            if(isDeviceConnected(sn)){
                //当前已经连接的设备
                SqDevice nowDevice = ConnectHelper.getInstance().findInListByMac(DeviceWrapper.INSTANCE.getDeviceMac());
                //最后连接的设备是否就是当前连接的设备
                if (lastConnectDevice.equals(DeviceWrapper.INSTANCE.getDeviceMac())) {
                    DeviceSessionManager.getInstance().interruptConnect();
                    disconnectWifi();
                    selectFirstDevice();
                } else {
                    SqDevice SqDevice = ConnectHelper.getInstance().findInListByMac(lastConnectDevice);
                    if(SqDevice != null && nowDevice != null){
                        if (!TextUtils.isEmpty(SqDevice.getTucOrEmpty()) && TextUtils.equals(SqDevice.getTucOrEmpty(),nowDevice.getTucOrEmpty())) {
                            DeviceSessionManager.getInstance().interruptConnect();
                            disconnectWifi();
                            selectFirstDevice();
                        } else {
                            //选中顶部的设备
                            selectFirstDevice();
                        }
                    }else{
                        //选中顶部的设备
                        selectFirstDevice();
                    }
                }
            }else{
                selectFirstDevice();
            }
        }else{
            //没有最后连接的设备
            if(!isDeviceConnected(sn)){
                selectFirstDevice();
            }else {
                // With no previous device and a device connected, the selection is left alone and
                // only Wi-Fi is dropped.
                disconnectWifi();
            }
        }
    }



    public static boolean isDeviceConnected(String sn){
        return OtaManager.getInstance().isConnected() && DeviceWrapper.INSTANCE.isDeviceConnectByTuc(sn);
    }




    public static void disconnectWifi(){
        // On SDK 29 and below only an event is posted; WifiManager is not called and
        // wifiDisconnected stays unchanged.
        if(Build.VERSION.SDK_INT <=29 ){
            //Android 10及以下
            EventBus.getDefault().post(new MessageEvent(433,0));
            return ;
        }
        try {
            WifiManager wifiManager = (WifiManager) GlobalData.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
        WifiBindState.wifiDisconnected=true;
        EventBus.getDefault().post(new MessageEvent(433,1000));
    }


    public static void switchDevice(String mac, String tuc,String sn){
        connectDevice(mac,tuc,sn);
        if (GlobalData.getInstance().isNavigating()) {
            // 如果在导航中，停止导航
            EventBus.getDefault().post(new NavigationStopEvent());
        }
    }
}
