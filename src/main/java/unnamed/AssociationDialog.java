/*
 * Runs and displays the steps of associating, disassociating or changing the device linked to an
 * ADAS unit, one row per step with its status. startAction picks the device and action,
 * dispatchAction builds the step list, and startCheckLoop works through it on a background thread,
 * posting step codes to the main-thread Handler so rows redraw. Steps that wait on a device reply
 * leave the loop and resume through a BleConnectEvent2 or through message 9999 three seconds
 * later. Message 10000 turns the statuses into the final title, buttons, summary row and
 * StatusInfo post.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.dialog.AssociationStatusAdapter;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关联弹窗
 */
public class AssociationDialog extends Dialog implements Handler.Callback, View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayout buttonLayout;
    /**
     * Created in bindViews on the thread that runs onCreate, so every message it carries (step
     * redraws, 9999 rechecks and the 10000 result) is handled there by handleMessage.
     */
    public Handler handler;
    public TextView titleView, messageView;
    public Button cancelButton, confirmButton;
    public View spaceView;
    public AssociationStatusAdapter adapter;

    /**
     * Selects the step list: 1 and 2 associate, 3 and 4 disassociate, 5 changes the associated
     * device; set by startAction and reused when a failed run is retried.
     */
    public int action;
    /**
     * 1 while steps run, 2 after a failed result, 3 after a successful one; BLE events and the
     * 10000 result are only acted on in state 1, and onClick uses 2 and 3 to choose retry or
     * close.
     */
    public int state;
    public String adasAddress;
    public int associatedId; //关联设备ID
    public long deviceId; //设备ID
    public int deviceType;
    public String associatedMac;
    /**
     * Boxed so it can stay null; set to true when step 51 runs or step 30 starts under action 2,
     * and from the adasMac check of step 50; passed into new steps and picks the cancel text after
     * a failed change.
     */
    public Boolean lastResult;
    /**
     * MAC of the device whose id matches deviceId in startAction; left unchanged when none
     * matches.
     */
    public String deviceAddress;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions last only while the window is attached, since onDetachedFromWindow
        // unregisters, so events sent while the dialog is detached are not received.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(BleConnectEvent2 event) {
        // Replies are ignored unless a run is in progress (state 1).
        if (state != 1) {
            return;
        }
        boolean change = false;
        if (event != null && event.getKind() == 1) {
            // Accepts events for this ADAS address or with no address, but drops an event with a
            // null address whose MAC differs from a non-empty deviceAddress.
            if ((TextUtils.equals(event.getAddress(), adasAddress) || TextUtils.isEmpty(event.getAddress()))
                    && !(event.getAddress() == null && !TextUtils.equals(event.getMac(), deviceAddress)
                    && !TextUtils.isEmpty(deviceAddress))) {
                // A reply arrived, so the pending 3-second recheck is dropped; once the running
                // step is updated, the code below either restarts the loop or schedules a new
                // recheck.
                cancelRecheck();
                // adasAddress is also the lock used by onMessageEvent, so it must be non-null here
                // or synchronized throws.
                synchronized (adasAddress) {
                    boolean success = event.getState() == 2;
                    // Only the first step with status 1 is handled; the break below ends the loop
                    // at it.
                    for (AssociationStep step : adapter.getData()) {
                        if (step.getStatus() != 1) {
                            continue;
                        }
                        // Step 50 succeeds once the associated device reports an empty adasMac; a
                        // non-empty one spends a retry, and with no retries left the step fails.
                        // Example: retries 2 and two non-empty replies leave retries 0, so a third
                        // non-empty reply sets status 3.
                        if (step.getAction() == 50) {
                            if (!TextUtils.equals(event.getMac(), associatedMac)) {
                                return;
                            }
                            if (TextUtils.isEmpty(event.adasMac) || step.getRetries() <= 0) {
                                step.setStatus(TextUtils.isEmpty(event.adasMac) ? 2 : 3);
                                // Records whether the device reported no ADAS MAC; the change
                                // result later reads this for its cancel text.
                                lastResult = TextUtils.isEmpty(event.adasMac);
                                DeviceLog.log("ADAS设置结果1:" + step);
                                if (step.getStatus() == 2 || step.getStatus() == 3) {
                                    change = true;
                                }
                            } else if (!TextUtils.isEmpty(event.adasMac) && step.getRetries() > 0) {
                                step.setRetries(step.getRetries() - 1);
                            }
                        }
                        // Step 30 is the mirror case: it succeeds once deviceAddress reports a
                        // non-empty adasMac, spends a retry on an empty one, and fails when
                        // retries are used up.
                        if (step.getAction() == 30) {
                            if (!TextUtils.equals(event.getMac(), deviceAddress)) {
                                return;
                            }
                            if (TextUtils.isEmpty(event.adasMac) && step.getRetries() > 0) {
                                step.setRetries(step.getRetries() - 1);
                            } else if (!TextUtils.isEmpty(event.adasMac) || step.getRetries() <= 0) {
                                step.setStatus(!TextUtils.isEmpty(event.adasMac) ? 2 : 3);
                                DeviceLog.log("ADAS设置结果2:" + step);
                                if (step.getStatus() == 2 || step.getStatus() == 3) {
                                    change = true;
                                }
                            }
                        }
                        // An event state of -1 leaves step 40 untouched; any other state settles
                        // it, succeeding only for state 2.
                        if (event.getState() != -1) {
                            if (step.getAction() == 40) {
                                // An empty associatedMac accepts the event from any MAC.
                                if (!TextUtils.equals(event.getMac(), associatedMac) && !TextUtils.isEmpty(associatedMac)) {
                                    return;
                                }
                                step.setStatus(success ? 2 : 3);
                                DeviceLog.log("ADAS设置结果3:" + step);
                                if (step.getStatus() == 2 || step.getStatus() == 3) {
                                    change = true;
                                }
                            }
                        }
                        // A settled step restarts the loop so the next step runs; otherwise the
                        // list is redrawn and another status check is scheduled in 3 seconds.
                        if (change) {
                            startCheckLoop(4);
                        } else {
                            adapter.notifyDataSetChanged();
                            recheckLater(4);
                        }
                        break;
                    }
                    return;
                }
            }
        }
    }

    /**
     * associatedMac holds the MAC of the device whose id equals associatedId, or stays null when no
     * device matches.
     */
    public AssociationDialog(@NonNull Context context, String adasAddress, int associatedId, int deviceType) {
        super(context, R.style.NormalDialog);
        this.adasAddress = adasAddress;
        this.deviceType = deviceType;
        this.associatedId = associatedId;
        // associatedMac is looked up only here, so later changes to the device list do not reach
        // this dialog.
        for (SqDevice device : ConnectHelper.getInstance().getDeviceList()) {
            if (this.associatedId == device.getIdBoxed()) {
                associatedMac = device.getMacOrEmpty();
                break;
            }
        }
    }

    /**
     * 执行事件
     */
    public final void dispatchAction() {
        DeviceLog.log("执行事件:" + action);
        // Each case replaces the list with its steps, the first marked running (1) and the rest
        // waiting (0), and hides both buttons while the run is in progress.
        switch (action) {
            case 1: // associate
                // Case 1 only refreshes the list in state 1; in any other state the current list
                // is kept, yet the loop below still starts.
                if (state == 1) {
                    showStatus(getStringRes(R.string.associating_devices), null, toList(new AssociationStep(1, 10, getStringRes(R.string.intelligent_blind_spot_monitoring))));
                    setButtons(null, null);
                }
                break;
            case 2: // associate
                // Step codes as run by startCheckLoop: 10 checks the ADAS ecology connection, 21
                // the device's Bluetooth link, 30 sends the device the match-mode message for the
                // ADAS.
                showStatus(getStringRes(R.string.associating_devices), null, toList(new AssociationStep(1, 10, getStringRes(R.string.intelligent_blind_spot_monitoring)).withLastResult(lastResult),
                        new AssociationStep(0, 21, getStringRes(R.string.the_bluetooth_connection_of_the)),
                        new AssociationStep(0, 30, getStringRes(R.string.establishing_bluetooth_connection_between_devices))));
                setButtons(null, null);
                break;
            case 3: // disassociate
                showStatus(getStringRes(R.string.disassociating), null, toList(new AssociationStep(1, 10, getStringRes(R.string.intelligent_blind_spot_monitoring))));
                setButtons(null, null);
                break;
            case 4: // disassociate
                // Disassociation goes through the associated device: 20 checks it is connected, 40
                // asks for its ADAS status, 50 sends it the remove-mode message.
                showStatus(getStringRes(R.string.disassociating), null, toList(new AssociationStep(1, 20, getStringRes(R.string.the_bluetooth_connection_of_the)),
                        new AssociationStep(0, 40, getStringRes(R.string.intelligent_blind_spot_monitoring)),
                        new AssociationStep(0, 50, getStringRes(R.string.remove_the_bluetooth_connection_from))));
                setButtons(null, null);
                break;
            case 5: // change the associated device
                // The list is built in an instance initializer so its steps can depend on
                // deviceType and pairing: deviceType 1 starts from the associated device (40, 21,
                // 50), any other type from the ADAS (10, 21, 51), and a paired device also gets
                // step 30.
                showStatus(getStringRes(R.string.changing_associated_devices), null, new ArrayList<AssociationStep>() {
                    {
                        boolean isDev1 = deviceType == 1;
                        // findInListByMac is dereferenced directly, so deviceAddress must belong
                        // to a listed device here.
                        boolean isConnected = ConnectHelper.getInstance().findInListByMac(deviceAddress).isPaired();
                        if (isDev1) {
                            add(new AssociationStep(1, 40, getStringRes(R.string.intelligent_blind_spot_monitoring)).withLastResult(lastResult).withConnected(isConnected));
                            add(new AssociationStep(0, 21, getStringRes(R.string.the_bluetooth_connection_of_the)));
                            add(new AssociationStep(0, 50, getStringRes(R.string.remove_the_bluetooth_connection_from)).withConnected(isConnected).withLastResult(lastResult));
                        } else {
                            add(new AssociationStep(1, 10, getStringRes(R.string.intelligent_blind_spot_monitoring)).withLastResult(lastResult));
                            add(new AssociationStep(0, 21, getStringRes(R.string.the_bluetooth_connection_of_the)));
                            add(new AssociationStep(0, 51, getStringRes(R.string.remove_the_bluetooth_connection_from)).withConnected(isConnected).withLastResult(lastResult));
                        }
                        if (isConnected) {
                            add(new AssociationStep(0, 30, getStringRes(R.string.establishing_a_bluetooth_connection_with)));
                        }
                    }
                });
                setButtons(null, null);
                break;
        }
        // Runs for every action code, including values that change nothing above.
        startCheckLoop(2);
    }

    public final List<AssociationStep> toList(AssociationStep... array) {
        // Returns a modifiable ArrayList sized to the arguments rather than a fixed-size view.
        List<AssociationStep> steps = new ArrayList<>(array.length);
        Collections.addAll(steps, array);
        return steps;
    }

    /**
     * Runs the steps in the background. Step status: 0 waiting, 1 running, 2 succeeded, 3 failed.
     */
    public final void startCheckLoop(final int num) {
        // num only tags the log line; every caller runs the same loop from the first step.
        DeviceLog.log("check:" + num);
        // Runs off the main thread so checks can sleep and block; view updates go through handler
        // messages carrying the step code, which handleMessage answers with a redraw.
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    AssociationStep step = adapter.getData().get(i);
                    DeviceLog.log("循环检测步骤::" + i + " - " + step);
                    // A failed step ends the run; later steps are not attempted.
                    if (step.getStatus() == 3) {
                        DeviceLog.log("循环检测步骤失败::" + i + " - " + step);
                        break;
                    } else if (step.getStatus() == 1 || step.getStatus() == 0) {
                        // Steps flagged as settled are marked done without running and only redraw
                        // after 500 ms.
                        if (step.isSettled() != null && step.isSettled()) {
                            step.setStatus(2);
                            handler.sendEmptyMessageDelayed(step.getAction(), 500);
                        } else {
                            // Step 10 waits 2 s before asking whether the ADAS is connected in the
                            // ecology for this deviceType.
                            if (step.getAction() == 10) {
                                sleep(2000);
                                step.setStatus(EcologyConnectManager.isConnectedEcology(adasAddress, deviceType) ? 2 : 3);
                                handler.sendEmptyMessage(10);
                            }
                            if (step.getAction() == 21) {
                                step.setStatus(1);
                                handler.sendEmptyMessage(21);
                                pauseBriefly();
                                boolean status = ConnectHelper.getInstance().isActuallyConnected(deviceAddress);
                                // Step 21 passes when the device is connected, or when it is not
                                // paired at all, so an unpaired device does not fail the run.
                                if (!status && !ConnectHelper.getInstance().findInListByMac(deviceAddress).isPaired()) {
                                    status = true;
                                }
                                step.setStatus(status ? 2 : 3);
                                handler.sendEmptyMessage(21);
                            }
                            // Step 51 always succeeds after the brief pause, then removes the
                            // ADAS's associations synchronously on this background thread.
                            if (step.getAction() == 51) {
                                step.setStatus(1);
                                handler.sendEmptyMessage(51);
                                pauseBriefly();
                                step.setStatus(2);
                                handler.sendEmptyMessage(51);
                                EcologyConnectManager.removeAssociationsByAdasSync(adasAddress);
                                lastResult = true;
                            }
                            if (step.getAction() == 20) {
                                step.setStatus(ConnectHelper.getInstance().isActuallyConnected(associatedMac) ? 2 : 3);
                                handler.sendEmptyMessage(20);
                            }
                            // Step 30 leaves the loop either way: with the device connected it
                            // sends the match-mode message on the first pass and a status request
                            // on later ones, and the outcome arrives through onBleConnectResult or
                            // the next recheck; with it disconnected the step fails.
                            if (step.getAction() == 30) {
                                step.setStatus(1);
                                if (2 == action) {
                                    lastResult = true;
                                }
                                // The ADAS is disconnected before the match-mode message is sent.
                                EcologyConnectManager.disconnectAndNoLongerConnectTemp(adasAddress);
                                if (ConnectHelper.getInstance().isActuallyConnected(deviceAddress)) {
                                    if (!step.isAutoSent()) {
                                        ConnectHelper.getInstance().sendMessageTo(deviceAddress, DeviceMessageBuilder.adasMatchModeMessage(adasAddress));
                                        step.setAutoSent(true);
                                    } else {
                                        SqDevice device = ConnectHelper.getInstance().findInListByMacObj(deviceAddress);
                                        DeviceLog.log("当前状态:" + deviceAddress + " - " + (device == null ? "null" : device.toSummary()));
                                        requestAdasConnectStatus(deviceAddress);
                                    }
                                    recheckLater(1);
                                    break;
                                }
                                DeviceLog.log("ADAS 仪表设备未连接：设置失败");
                                step.setStatus(3);
                                break;
                            }
                            // Step 40 only queries the associated device; onBleConnectResult
                            // decides the outcome.
                            if (step.getAction() == 40) {
                                step.setStatus(1);
                                if (ConnectHelper.getInstance().isActuallyConnected(associatedMac)) {
                                    requestAdasConnectStatus(associatedMac);
                                    recheckLater(2);

                                    break;
                                }
                                step.setStatus(3);
                                break;
                            }
                            // Step 50 follows step 30's pattern for the associated device: the
                            // remove-mode message once, then a status request on each recheck.
                            if (step.getAction() == 50) {
                                step.setStatus(1);
                                if (ConnectHelper.getInstance().isActuallyConnected(associatedMac)) {
                                    if (!step.isAutoSent()) {
                                        ConnectHelper.getInstance().sendMessageTo(associatedMac, DeviceMessageBuilder.adasRemoveModeMessage());
                                        step.setAutoSent(true);
                                    } else {
                                        requestAdasConnectStatus(associatedMac);
                                    }
                                    recheckLater(3);
                                    break;
                                } else {
                                    step.setStatus(3);
                                    break;
                                }
                            }
                            // For steps settled inline (10, 21, 51, 20) the loop only moves on
                            // while every step up to i has succeeded.
                            if (!checkActionResult(i)) {
                                break;
                            }
                        }
                    } else {
                        DeviceLog.log("循环检测步骤已有结果::" + i + " - " + step);
                    }
                }
                // The result message is also sent after a step breaks out to wait; handleMessage
                // drops it for actions 2, 4 and 5 while a step is still running, and nothing is
                // sent once the dialog is hidden.
                if (!isShowing()) {
                    return;
                }
                DeviceLog.log("检查结束:获取结果");
                handler.sendEmptyMessage(10000);
            }
        });
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        DeviceLog.log("handler event:" + msg.what + " - " + state);
        // 9999 is the delayed recheck posted by recheckLater.
        if (msg.what == 9999) {
            startCheckLoop(1);
        }
        // Evaluated only in state 1; the branch sets state to 2 or 3, so a second 10000 for the
        // same run is ignored.
        if (msg.what == 10000 && state == 1) {
            // 1000 exceeds any list index here, so every step must have succeeded.
            boolean actionResult = checkActionResult(1000);
            String cancelText = null;
            // After a successful association or change the ADAS link is recorded for the UI; the
            // paired flag is 1 only when the device is listed, deviceId is non-zero and it is
            // paired.
            if (actionResult && action != 3 && action != 4) {
                SqDevice device = ConnectHelper.getInstance().findInListByMac(deviceAddress);
                boolean paired = device != null && deviceId != 0 && device.isPaired();
                EcologyConnectManager.addAssociationsUi(adasAddress, null, paired ? 1 : 0, deviceId, deviceAddress, device == null ? null : device.getDeviceName());
            }
            int resId = actionResult ? R.string.successfully_associated_device : R.string.failed_to_associate_device_retry;
            if (!actionResult) {
                cancelText = getStringRes(R.string.temporarily_not_associated);
            }
            DeviceLog.log("ADAS当前执行事件:" + action + " - " + hasPendingStep() + " - " + actionResult + " - " + cancelText + " - " + StringResUtil.getStringById(resId));
            // deviceType follows the outcome: 1 after action 2 succeeds, 0 after action 3 or 4
            // succeeds, and after a successful change 0 if the device is paired, else 1; action 1
            // leaves it as is.
            if (action == 1) {
                state = actionResult ? 3 : 2;
                setTitleText(getStringRes(actionResult ? R.string.successfully_associated_device_title : R.string.failed_to_associate_device_fail));
            } else if (action == 2) {
                // Actions 2, 4 and 5 have steps that wait for replies, so a 10000 posted while one
                // is still running is dropped without a redraw.
                if (hasPendingStep()) {
                    return true;
                }
                state = actionResult ? 3 : 2;
                if (actionResult) {
                    deviceType = 1;
                }
                resId = actionResult ? R.string.successfully_the_associated_device_dict : R.string.failed_to_associate_device_retry;
                setTitleText(getStringRes(actionResult ? R.string.successfully_associated_device_title : R.string.failed_to_associate_device_fail));
            } else if (action == 3) {
                state = actionResult ? 3 : 2;
                resId = actionResult ? R.string.successfully_dissociated_the_associated_device : R.string.disassociate_device_failed_please_try;
                if (!actionResult) {
                    cancelText = getStringRes(R.string.cancel);
                } else {
                    deviceType = 0;
                }
                setTitleText(getStringRes(actionResult ? R.string.disassociated_successfully : R.string.disassociation_failed));
            } else if (action == 4) {
                if (hasPendingStep()) {
                    return true;
                }
                state = actionResult ? 3 : 2;
                resId = actionResult ? R.string.successfully_dissociated_the_associated_device : R.string.disassociate_device_failed_please_try;
                if (actionResult) {
                    EcologyConnectManager.checkAdasIsConnection(adasAddress);
                    deviceType = 0;
                } else {
                    cancelText = getStringRes(R.string.cancel);
                }
                setTitleText(getStringRes(actionResult ? R.string.disassociated_successfully : R.string.disassociation_failed));
                // The scan thread is started whether or not disassociation succeeded.
                ConnectHelper.getInstance().startScanThread();
            } else if (action == 5) {
                if (hasPendingStep()) {
                    return true;
                }
                state = actionResult ? 3 : 2;
                boolean paired = ConnectHelper.getInstance().findInListByMac(deviceAddress).isPaired();
                resId = actionResult ? (paired ? R.string.successfully_changed_the_associated_device_dict : R.string.successfully_changed_the_associated_device) : R.string.disassociate_device_failed_please_try;
                if (actionResult) {
                    if (paired) {
                        EcologyConnectManager.checkAdasIsConnection(adasAddress);
                    }
                    deviceType = paired ? 0 : 1;
                } else {
                    // When the removal already went through (lastResult true), the cancel button
                    // offers the not-associated text instead of cancel.
                    cancelText = getStringRes(lastResult != null && lastResult ? R.string.temporarily_not_associated : R.string.cancel);
                }
                setTitleText(getStringRes(actionResult ? R.string.successfully_changed_the_associated_device_title : R.string.failed_to_change_associated_device));
            }
            // Success shows only the confirm button; failure adds a cancel text, and onClick maps
            // confirm to close or retry by state.
            setButtons(cancelText, getStringRes(actionResult ? R.string.known : R.string.try_again));
            // The summary row uses action -1, which checkActionResult skips, so it never changes a
            // later result.
            adapter.addData(new AssociationStep(actionResult ? 2 : 3, -1, StringResUtil.getStringFromContext(getContext(), resId)));
            EventBus.getDefault().post(new StatusInfo(actionResult, deviceAddress, deviceType));
        }
        // Reached by every message except the dropped 10000 cases, so step codes posted by the
        // loop only redraw the list.
        adapter.notifyDataSetChanged();
        return true;
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final boolean hasPendingStep() {
        // Only running steps (status 1) count as pending; waiting steps (0) do not.
        for (int i = 0; i < adapter.getData().size(); i++) {
            AssociationStep step = adapter.getData().get(i);
            if (step.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public final boolean checkActionResult(int index) {
        // Returns false at the first step, up to and including index, that has not succeeded,
        // skipping rows with action -1 or 10000; true otherwise, also when the list is shorter
        // than index. Example: statuses [2, 3, 0] give false for index 1 and true for index 0.
        for (int i = 0; i < adapter.getData().size(); i++) {
            AssociationStep step = adapter.getData().get(i);
            if (step.getAction() != -1 && step.getAction() != 10000 && step.getStatus() != 2) {
                DeviceLog.log("checkActionResult:" + index + " - " + step);
                return false;
            }
            if (i == index) {
                return true;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            // Code 473 reports a failure: the first waiting or running step other than 10 and 20
            // is failed, and the loop is restarted so the run stops at that step and posts its
            // result.
            case 473:
                DeviceLog.log("ADAS event failed");
                synchronized (adasAddress) {
                    for (AssociationStep step : adapter.getData()) {
                        if (step.getAction() != 20 && step.getAction() != 10 && (step.getStatus() == 1 || step.getStatus() == 0)) {
                            step.setStatus(3);
                            adapter.notifyDataSetChanged();
                            startCheckLoop(3);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        bindViews();
    }

    public final void setupWindow() {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_normal, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        // Touches outside never close the dialog; whether back cancels depends on
        // DebugFlags.cancelable.
        setCancelable(DebugFlags.cancelable);

        // Width is the screen width minus the horizontal margin on both sides, e.g. 1080 px with a
        // 40 px margin gives 1000 px; the cast relies on setContentView having given v margin
        // layout params.
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_h);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - h * 2;
    }

    public final void bindViews() {
        ViewStub stub = findViewById(R.id.vs_dialog);
        // The stub is inflated before the lookups so views from its layout can be found.
        stub.inflate();
        recyclerView = findViewById(R.id.rv_association_status);
        buttonLayout = findViewById(R.id.ll_btn);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        spaceView = findViewById(R.id.space);
        adapter = new AssociationStatusAdapter();
        recyclerView.setAdapter(adapter);
        // Handler(this) binds to the Looper of the thread running onCreate; startAction needs this
        // handler and the views, so call it only after the dialog has been created.
        handler = new Handler(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void recheckLater(int index) {
        // Keeps at most one recheck pending: any queued 9999 is removed before a new one is posted
        // 3 s out; index only tags the log, and nothing is scheduled once the dialog is hidden.
        DeviceLog.log("reCheck:" + index + " - " + isShowing() + " - " + (handler != null));
        if (handler != null && isShowing()) {
            handler.removeMessages(9999);
            handler.sendEmptyMessageDelayed(9999, 3000);
        }
    }

    public final void cancelRecheck() {
        // Called when a reply arrives so the timed recheck does not rerun the loop on top of it.
        if (handler != null) {
            handler.removeMessages(9999);
        }
    }

    public void setButtons(String cancel, String confirm) {
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
        // Null or empty text hides a button; the spacer shows only when both buttons are shown,
        // and since isShown also needs visible, attached ancestors it stays hidden while the
        // dialog is off screen.
        cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(TextUtils.isEmpty(confirm) ? View.GONE : View.VISIBLE);
        if (confirmButton.isShown() && cancelButton.isShown()) {
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }
    }

    public final String getStringRes(int resId) {
        return getContext().getString(resId);
    }

    public void showStatus(String title, String msg, List<AssociationStep> list) {
        // Clearing every pending message first keeps rechecks and redraws from an earlier run from
        // acting on the new list.
        handler.removeCallbacksAndMessages(null);
        titleView.setText(title);
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        adapter.setNewInstance(list);
    }

    @Override
    public void dismiss() {
        if (adapter != null) {
            // Clears the step list and pending messages so a queued 9999 cannot restart the loop,
            // then posts StatusInfo with true, no address and type 0.
            adapter.getData().clear();
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new StatusInfo(true, null, 0));
        super.dismiss();
    }

    public void startAction(int action, int status, long deviceId) {
        this.action = action;
        this.deviceId = deviceId;
        // status becomes state, so pass 1 to start a run; with another value case 1 draws nothing
        // and replies are ignored.
        this.state = status;
        // deviceAddress keeps its previous value when no listed device has this id.
        for (SqDevice device : ConnectHelper.getInstance().getDeviceList()) {
            if (deviceId == device.getIdBoxed()) {
                deviceAddress = device.getMacOrEmpty();
                break;
            }
        }
        dispatchAction();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Confirm retries the same action after a failure (state 2) and closes after success
            // (state 3); in state 1 it does nothing.
            if (state == 2) {
                state = 1;
                dispatchAction();
            } else if (state == 3) {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * Sends the connect-status request to the device with the given address.
     */
    public final void requestAdasConnectStatus(String mac) {
        ConnectHelper.sendMessageToDevice(mac, DeviceMessageBuilder.adasConnectStatusRequest());
    }

    /**
     * 短暂停留
     */
    public final void pauseBriefly() {
        sleep(1);
    }

    public final void sleep(int ms) {
        // An interrupt ends the wait early and is only printed; the caller carries on as if the
        // full time had passed.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            ignored.printStackTrace();
        }
    }
}
