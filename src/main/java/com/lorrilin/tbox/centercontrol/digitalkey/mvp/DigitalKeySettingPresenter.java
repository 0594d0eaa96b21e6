/*
 * Drives the digital key settings screen over two channels. HTTP calls through the model fetch the
 * stored key detail or save its state and range, and BLE commands through the center control
 * action set the lock state or unlock distance, or disconnect. attach registers for device status
 * and BLE message callbacks, and detach removes them and stops the disconnect poll, so the two
 * calls must be paired. BLE replies arrive as JSON and are posted to the UI thread before they
 * reach the view. The static entity caches the last known state and range across presenter
 * instances.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.entity.DigitalKeyDetailEntity;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.BleMsgListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.DeviceStatusListener;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;

public class DigitalKeySettingPresenter extends BasePresenter<DigitalKeySettingContract.View, DigitalKeySettingModel>
        implements DeviceStatusListener, BleMsgListener {

    /**
     * Shared by all instances; getEntity creates it with state 1 and range 1 until a server
     * response overwrites those values.
     */
    public static DigitalKeyDetailEntity entity;
    public final Activity activity;
    /**
     * Periodic check started by setBTKeyDisconnect; it is disposed by the check itself, by a
     * repeated disconnect request or by detach.
     */
    public Disposable timerDisposable;
    /**
     * The lock state last sent by setBTKeyState, compared with the state in a control_lock reply.
     */
    public int pendingState;

    public DigitalKeySettingPresenter(Activity activity) {
        super();
        this.activity = activity;
    }

    // Repeats the disconnect request while the current device is still connected, stops the timer otherwise
    public final void onConnectCheckTick(Long aLong) throws Exception {
        DeviceInfo deviceInfo = BleConnectionManager.getDeviceManager().getDbSqDevice(TBoxComponent.getCenterControlAction().getCurrentUUID());
        // A missing record counts as disconnected and ends the poll.
        if (deviceInfo == null || !BleConnectionManager.getDeviceManager().checkDeviceConnected(deviceInfo)) {
            timerDisposable.dispose();
            return;
        }
        // The request is resent only when the stored record is also the manager's current device;
        // otherwise this tick does nothing and polling continues.
        if (deviceInfo.getAddress().equals(BleConnectionManager.getDeviceManager().getCurrentDbSqDevice().getAddress())) {
            TBoxComponent.getCenterControlAction().requestBTKeyDisconnect();
        }
    }

    @Override
    public DigitalKeySettingModel bindModel() {
        return new DigitalKeySettingModel();
    }

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        BleConnectionManager.addDeviceStatusListener(this);
        TBoxComponent.addBleMsgListener(this);
    }

    @Override
    public void detach() {
        super.detach();
        BleConnectionManager.removeDeviceStatusListener(this);
        TBoxComponent.removeBleMsgListener(this);
        // Null until setBTKeyDisconnect has been called.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Finds the stored record for the current UUID, then asks the manager whether its address has
     * a live BLE link; no record means not connected.
     */
    public boolean isDeviceConnect() {
        DeviceInfo deviceInfo = BleConnectionManager.getDeviceManager().getDbSqDevice(TBoxComponent.getCenterControlAction().getCurrentUUID());
        if (deviceInfo == null) {
            return false;
        }
        return BleConnectionManager.getDeviceManager().isDeviceBleConnected(deviceInfo.getAddress());
    }

    @Override
    public void onDeviceStatus(String addr, int status, int progress) {
        DeviceInfo deviceInfo = BleConnectionManager.getDeviceManager().getDbSqDevice(TBoxComponent.getCenterControlAction().getCurrentUUID());
        // Status events for other addresses are ignored; with no stored record the view receives 0
        // for any event.
        if (deviceInfo != null) {
            // the status comes by the vehicle's MAC; the device's address is its TUC
            if (TextUtils.equals(deviceInfo.getMac(), addr)) {
                mView.onDeviceConnectState(status);
            }
        } else {
            mView.onDeviceConnectState(0);
        }
    }

    @Override
    public void onReceivedBleMsg(JSONObject msg) {
        // The JSON parsing and the view update run inside runOnUiThread, so the view is only
        // touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int msgId = msg.getInt("msg_id");
                    String func = msg.getString("func");
                    String act = msg.getString("act");
                    // Only message id 27 with func BT_KEY is handled. Other messages are dropped,
                    // and so is a message that lacks msg_id, func or act, through the caught
                    // exception.
                    if (msgId == 27 && func.equals("BT_KEY")) {
                        if (act.equals("control_lock")) {
                            int state = msg.getInt("state");
                            // Example: after setBTKeyState(2), a reply with state 2 gives true and
                            // one with state 1 gives false.
                            mView.onBleSetBTKeyState(state == pendingState, state);
                        } else if (act.equals("distance_set")) {
                            int state = msg.getInt("state");
                            // For a distance reply, state 1 means success and any other value
                            // means failure.
                            mView.onBleSetBTKeyDistance(state == 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the loading indicator.
     */
    public void requestDigitalKeyDetail(String uuid) {
        requestDigitalKeyDetail(uuid, true);
    }

    /**
     * Creates the cache lazily with state 1 and range 1, so this method never returns null.
     */
    public static DigitalKeyDetailEntity getEntity() {
        if (entity == null) {
            entity = new DigitalKeyDetailEntity();
            entity.setRange(1);
            entity.setState(1);
        }
        return entity;
    }

    /**
     * Saves state and range on the server; the cache changes only on success, and the view gets
     * onSetDigitalKeyResult on the success, failure and error paths.
     */
    public void requestDigitalKeySet(String uuid, int state, int range) {
        mView.showLoading("");
        // The request runs on the io scheduler and its result is handled on the main thread.
        mModel.requestDigitalKeySet(uuid, state, range)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean t) {
                        mView.hideLoading();
                        if (t.isSuccess()) {
                            getEntity().setRange(range);
                            getEntity().setState(state);
                        } else {
                            mView.showErrorToast(t.getMsg());
                        }
                        mView.onSetDigitalKeyResult(t.isSuccess());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        mView.onSetDigitalKeyResult(false);
                        mView.showErrorToast(msg);
                    }
                });
    }

    /**
     * Sends the lock state over BLE only while connected; pendingState is stored before the send
     * so the reply can be matched.
     */
    public void setBTKeyState(int status) {
        if (!isDeviceConnect()) {
            mView.showErrorToast(activity.getString(R.string.digitalkey_setting_connect_first));
            return;
        }
        pendingState = status;
        // The result arrives later as a control_lock message in onReceivedBleMsg.
        TBoxComponent.getCenterControlAction().requestBTKeyState(status);
    }

    public void setBTKeyDisconnect() {
        TBoxComponent.getCenterControlAction().requestBTKeyDisconnect();
        // Unlike the other BLE setters, this sends even when nothing is connected, then polls
        // every 5 seconds. Calling it again disposes the earlier timer before starting a new one.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The first check runs 5 seconds after the request and then every 5 seconds, on RxJava's
        // computation scheduler, the default for interval.
        timerDisposable = Observable.interval(5L, 5L, TimeUnit.SECONDS).subscribe(this::onConnectCheckTick);
    }

    public void setBTKeyDistance(int distance) {
        if (!isDeviceConnect()) {
            mView.showErrorToast(activity.getString(R.string.digitalkey_setting_connect_first));
            return;
        }
        // The result arrives later as a distance_set message in onReceivedBleMsg.
        TBoxComponent.getCenterControlAction().requestBTKeyDistance(distance);
    }

    /**
     * With showLoading false the refresh runs without the indicator, but hideLoading is still
     * called when a response arrives.
     */
    public void requestDigitalKeyDetail(String uuid, boolean showLoading) {
        if (showLoading) {
            mView.showLoading("");
        }
        mModel.requestDigitalKeyDetail(uuid)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose()).subscribe(new ConvertConsumer<BaseBean<DigitalKeyDetailEntity>>() {
                    @Override
                    public void onResponse(BaseBean<DigitalKeyDetailEntity> t) {
                        mView.hideLoading();
                        // The cache and the view are updated only when the call succeeded and
                        // returned data; otherwise the server message is shown as a toast.
                        if (t.isSuccess() && t.getData() != null) {
                            getEntity().setState(t.getData().getState());
                            getEntity().setRange(t.getData().getRange());
                            mView.onGetDigitalKeyDetail(t.getData());
                        } else {
                            mView.showErrorToast(t.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        mView.showErrorToast(msg);
                    }
                });
    }
}
