/*
 * Builds and refreshes the settings screen for one TBox device, chosen through an intent key that
 * is resolved to a SqDevice. The screen shows signal levels, a Bluetooth status row and a grouped
 * list whose items depend on the stored bind state, the useCar flag and the DeviceFunction looked
 * up for the product. A bind switch and a remove button start bind, unbind or removal calls on
 * TBoxSetPresenter. The presenter's results come back through onCarBind and onCarRelation, which
 * store the new state in AddressStatusUtil and rebuild the list. Connection events, EventBus
 * messages and TBox info changes keep the status row and signal views current.
 */
package com.cytefen.thinkride.ft.tbox.set;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.pelnorex.thinkride.util.LogWrapper;
import com.pelnorex.thinkride.widget.MarqueeTextView;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.centercontrol.authority.AuthorityManageActivity;
import com.lorrilin.tbox.centercontrol.authority.userdetail.AuthorityUserDetailActivity;
import com.lorrilin.tbox.centercontrol.battery.BatteryChartActivity;
import com.lorrilin.tbox.centercontrol.lostmode.LostModeActivity;
import com.lorrilin.tbox.centercontrol.sound.custom.SoundEffectCustomActivity;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.OnTBoxInfoChangeListener;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.alarm.TBoxAlarmSetActivity;
import com.lorrilin.tbox.ft.tbox.fence.ElectronicFenceSetActivity;
import com.lorrilin.tbox.wedigt.SignalView;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeHelper;
import com.cytefen.thinkride.ft.home.device.DeviceBaseSetActivity;
import com.cytefen.thinkride.ft.ota.update.about.AboutEquipmentActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressStatusUtil;
import unnamed.BleConnectionManager;
import unnamed.ConnectEvent2;
import unnamed.ConnectHelper;
import unnamed.DeviceNameUtil;
import unnamed.DeviceStatusListener;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.MessageEvent;
import unnamed.PermissionCallback2;
import unnamed.PermissionCallback3;
import unnamed.PermissionChecker;
import unnamed.PermissionManager;
import unnamed.RemoveConfirmDialog;
import unnamed.SqDevice;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UnbindChoiceDialog;
import unnamed.UnbindConfirmDialog;

/**
 * tbox设置页
 */
public class TBoxSetActivity extends DeviceBaseSetActivity<TBoxSetPresenter> implements CompoundButton.OnCheckedChangeListener, DeviceStatusListener, OnTBoxInfoChangeListener {

    /**
     * Product key from the SqDevice, used to look up deviceFunction and passed to the alarm
     * settings page.
     */
    public String productId;
    public String imei;
    /**
     * Taken from the device's getImei and used only as the first argument of unbindCar when
     * removing.
     */
    public String tboxCode;
    /**
     * Holds the device MAC (or empty) and is the key for Bluetooth connection checks, not the
     * intent key.
     */
    public String deviceKey;
    /**
     * Connection state cached by the last updateConnectionStatus; status callbacks compare it with
     * the live state and rebuild the list only when the two differ.
     */
    public boolean connected;
    /**
     * Read by onMessageEvent: while true, an event with code 420 rebuilds the list once and clears
     * the flag.
     */
    public boolean alarmPending;
    public boolean useCar;
    public String model;
    public boolean bluetoothSupported;

    public MarqueeTextView tboxNameView;
    public ImageView bleSetStatusIcon;
    public TextView bleSetStatusText;
    public ImageView bleStatusIcon;
    public TextView bleStatusText;
    public ImageView bleConnectIcon;
    public QMUIGroupListView listView;
    public QMUIAlphaButton removeButton;
    public TextView connectTipText;

    public SignalView gpsSignalView;
    public SignalView signal4gView;

    /**
     * Created only when useCar is false, so it stays null on the use-car page; unbind result
     * handling checks for that.
     */
    public QMUICommonListItemView bindSwitchItem;
    public DeviceFunction deviceFunction;

    /**
     * Puts the device key and useCar flag into extras under the names initView reads back.
     */
    public static void start(Context context, String imei, boolean useCar) {
        Intent intent = new Intent(context, TBoxSetActivity.class);
        intent.putExtra("device_imei", imei);
        intent.putExtra("is_use_car", useCar);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tbox_set;
    }

    @Override
    public TBoxSetPresenter setPresenter() {
        return new TBoxSetPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContainerBackgroundColor(R.color.pageColorWhite);
        // This local shadows the field of the same name: the extra is only the lookup key, and the
        // field is set later from the device's MAC.
        String deviceKey = getIntent().getStringExtra("device_imei");
        setTitle(R.string.device_setting);
        tboxNameView = findViewById(R.id.tv_tbox_name);
        tboxNameView.requestFocus();
        bleSetStatusIcon = findViewById(R.id.iv_ble_set_status);
        bleSetStatusText = findViewById(R.id.tv_ble_set_status);
        bleStatusIcon = findViewById(R.id.iv_ble_status);
        bleStatusText = findViewById(R.id.tv_ble_status);
        bleConnectIcon = findViewById(R.id.iv_ble_connect);
        listView = findViewById(R.id.lv_item);
        removeButton = findViewById(R.id.btn_remove);
        connectTipText = findViewById(R.id.tv_connect_tip);
        gpsSignalView = findViewById(R.id.sv_gps);
        signal4gView = findViewById(R.id.sv_4g);
        removeButton.setOnClickListener(this);
        bleConnectIcon.setOnClickListener(this);
        useCar = getExtraBoolean("is_use_car");
        // Every identifier below comes from this SqDevice, so the extra must name a device that
        // ConnectHelper already knows.
        SqDevice device = ConnectHelper.getInstance().findByKey(deviceKey);
        imei = device.getTucOrEmpty();
        tboxCode = device.getImei();
        model = device.getUc();
        this.deviceKey = device.getMacOrEmpty();
        productId = device.getKey();
        deviceFunction = DeviceFunctionManager.get(productId);
        bluetoothSupported = deviceFunction.bluetooth();
        // With Bluetooth, the GPS icon and 4G text are pinned to the top of the BLE status icon
        // and only the plain status row stays. Without it, every BLE view is hidden. The divider,
        // connect icon and settings-status pair are hidden in both branches.
        if (bluetoothSupported) {
            ConstraintLayout.LayoutParams bluetoothIconLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.iv_gps).getLayoutParams();
            bluetoothIconLayoutParams.topToTop = bleStatusIcon.getId();
            ConstraintLayout.LayoutParams bluetoothTextLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tv_4g).getLayoutParams();
            bluetoothTextLayoutParams.topToTop = bleStatusIcon.getId();
            findViewById(R.id.v_driver).setVisibility(View.GONE);
            bleConnectIcon.setVisibility(View.GONE);
            bleSetStatusIcon.setVisibility(View.GONE);
            bleSetStatusText.setVisibility(View.GONE);
        } else {
            bleStatusIcon.setVisibility(View.GONE);
            bleStatusText.setVisibility(View.GONE);
            bleSetStatusIcon.setVisibility(View.GONE);
            bleSetStatusText.setVisibility(View.GONE);
            bleConnectIcon.setVisibility(View.GONE);
            findViewById(R.id.v_driver).setVisibility(View.GONE);
        }
        if (deviceFunction.isSelfTBox()) {
            connectTipText.setVisibility(View.GONE);
        }
        // A stored state of -1 makes the page ask the presenter for the car relation;
        // onCarRelation later stores the answer and rebuilds the list.
        int bindState = AddressStatusUtil.getBindState(imei);
        if (bindState == -1) {
            mPresenter.queryCarRelation(imei);
        }
        String modelName = DeviceNameUtil.getDeviceName(device);
        tboxNameView.setText(modelName + " " + device.getModelCopy());
        ImageLoader.displayImage(this, device.getCover(), findViewById(R.id.iv_tbox));
        // Shows the cached signal values at once; onDataTBoxChange updates them after the listener
        // below is registered.
        updateSignal(HomeHelper.getBoxInfo(imei));
        refreshItemList();
        TBoxComponent.addOnTBoxInfoChangeListener(this);
    }

    /**
     * Sets the GPS view from getGpsG and the 4G view from getSimG.
     */
    public final void updateSignal(TBoxInfo boxInfo) {
        gpsSignalView.setSignal(boxInfo.getGpsG());
        signal4gView.setSignal(boxInfo.getSimG());
    }

    /**
     * Rebuilds the whole list from scratch: first the connection status is refreshed, then every
     * row is removed and a new section is added. This is why each state change calls it rather
     * than editing rows.
     */
    public final void refreshItemList() {
        updateConnectionStatus();
        listView.removeAllViews();

        QMUIGroupListView.Section groupListViewBuilder = QMUIGroupListView.newSection(getContext());

        // The bind switch shows the current state before the listener is attached, so setting it
        // here does not trigger onCheckedChanged.
        if (!useCar) {
            bindSwitchItem = createBindSettingItem();
            groupListViewBuilder.addItemView(bindSwitchItem, (view) -> {
            });
            bindSwitchItem.getSwitch().setChecked(isBound());
            bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
        }

        // Alarm, sound effect and fence rows appear only when bound. The sound row also needs
        // getTboxVoice equal to 1.
        if (isBound()) {
            QMUICommonListItemView alarmItem;
            if (shouldShowWeChatPoint()) {
                alarmItem = addRedPointItem(getString(R.string.alarm_settings) + " ");
            } else {
                alarmItem = addArrowItem(getString(R.string.alarm_settings));
            }
            // Effectively final copy so the click lambda can clear this row's red point.
            QMUICommonListItemView finalAlarmItem = alarmItem;
            groupListViewBuilder.addItemView(alarmItem, (view) -> {
                onAlarmItemClick(finalAlarmItem, view);
            });
            if (deviceFunction.getTboxVoice() == 1) {
                groupListViewBuilder.addItemView(addArrowItem(getString(R.string.sound_effect_setting)), (view) -> onSoundEffectClick(view));
            }
            groupListViewBuilder.addItemView(addArrowItem(getString(R.string.electronic_fence_settings)), (view) -> onElectronicFenceClick(view));
        }
        if (!useCar && deviceFunction.isIntelligentControl()) {
            groupListViewBuilder.addItemView(addArrowItem(getString(R.string.battery_dynamics)), (view) -> onBatteryChartClick(view));
        }
        if (isBound() && deviceFunction.isIntelligentControl()) {
            groupListViewBuilder.addItemView(addArrowItem(getString(R.string.authority_manage_title)), (view) -> onAuthorityManageClick(view));
        }
        if (isBound() && deviceFunction.isSupportLoseMode()) {
            groupListViewBuilder.addItemView(addArrowItem(getString(R.string.lostmode_title)), (view) -> onLostModeClick(view));
        }
        if (isBound() && TBoxHelper.isHighConfiguration(model)) {
            groupListViewBuilder.addItemView(addArrowItem(getString(R.string.installation_parameter_calibration)), (view) -> onCalibrationClick(view));
        }
        if (useCar) {
            groupListViewBuilder.addItemView(addArrowItem(getString(com.lorrilin.tbox.R.string.authority_user_title)), (view) -> onGuestAuthorityClick(view));
        }

        // Chooses one guide URL by locale: the English locale uses getEn and any other uses getCn.
        // The row is added only when that text is non-empty. For example, a Chinese locale with an
        // empty getCn adds no guide row, even when getEn is set.
        String guideUrl;
        boolean guide = false;
        if (LocaleUtils.isEnglishLocale(this) && deviceFunction.getGuide() != null && !TextUtils.isEmpty(deviceFunction.getGuide().getEn())) {
            guideUrl = deviceFunction.getGuide().getEn();
            guide = true;
        } else {
            guideUrl = null;
        }
        if (!LocaleUtils.isEnglishLocale(this) && deviceFunction.getGuide() != null && !TextUtils.isEmpty(deviceFunction.getGuide().getCn())) {
            guideUrl = deviceFunction.getGuide().getCn();
            guide = true;
        }
        if (guide) {
            QMUICommonListItemView guideItem = addArrowItem(getString(R.string.quick_start_guide));
            // The lambda needs an effectively final copy, because guideUrl is assigned in more
            // than one branch.
            String finalGuideUrl = guideUrl;
            groupListViewBuilder.addItemView(guideItem, (view) -> onQuickGuideClick(finalGuideUrl, view));
        }

        if (isBound()) {
            groupListViewBuilder = groupListViewBuilder.addItemView(addArrowItem(getString(R.string.about_equipment)), (view) -> onAboutEquipmentClick(view));
        }
        // Hides the left icons and shows separators, then attaches the finished section to the
        // cleared list view.
        groupListViewBuilder.setLeftIconSize(0, 0)
                .setUseTitleViewForSectionSpace(false)
                .setShowSeparator(true)
                .addTo(listView);
    }

    /**
     * The red point appears only when WeChat is not disabled, this imei has not had the point
     * marked shown, and the account is not yet bound to WeChat.
     */
    public final boolean shouldShowWeChatPoint() {
        if (BleConnectionManager.isWeChatDisabled()) {
            return false;
        }

        // 检查是否已经显示过点
        boolean hasShown = PreferencesManager.hasShowWeChatUnbindPoint(this.imei);

        // 检查账户和微信绑定状态
        return !hasShown && !GlobalData.getAccount().isBindWeChat();
    }

    /**
     * Builds a switch row with the same fixed height as the arrow rows. Its switch is reached
     * later through getSwitch.
     */
    public final QMUICommonListItemView createBindSettingItem() {
        QMUICommonListItemView commonListItemView = listView.createItemView(getString(R.string.bind_device_setting));
        commonListItemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        commonListItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        return commonListItemView;
    }

    /**
     * Builds a chevron row of the preference item height; the caller supplies the click handler
     * when adding it to the section.
     */
    public final QMUICommonListItemView addArrowItem(String title) {
        QMUICommonListItemView commonListItemView = listView.createItemView(title);
        commonListItemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        commonListItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        return commonListItemView;
    }

    /**
     * Same as addArrowItem, but with the red warning drawable placed at the end of the title text.
     */
    public final QMUICommonListItemView addRedPointItem(String title) {
        QMUICommonListItemView commonListItemView = listView.createItemView(title);
        commonListItemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        commonListItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preference_item_height)));
        commonListItemView.getTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.drawable.red_point_warn), null);
        return commonListItemView;
    }

    private void onAboutEquipmentClick(View view) {
        AboutEquipmentActivity.start(getContext(), imei, false, false);
    }

    private void onSoundEffectClick(View view) {
        checkAudioPermissionAndOpen();
    }

    /**
     * When the init params do not ask for custom audio, the page opens with no permission check.
     * Otherwise it opens if all three audio and media permissions are granted. If not,
     * RECORD_AUDIO is requested first and the storage permissions second, and the page opens only
     * if both requests are fully granted.
     */
    public final void checkAudioPermissionAndOpen() {
        if (!TBoxComponent.getInitParams().isCustomAudio()) {
            SoundEffectCustomActivity.start(this);
            return;
        }
        // 检查是否已经拥有音频权限
        if (PermissionChecker.isGranted(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
            SoundEffectCustomActivity.start(this);
        } else {
            PermissionChecker.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .interceptor(PermissionManager.createPermissionCallback())
                    .request(new PermissionCallback2() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                PermissionManager.requestStoragePermissions(TBoxSetActivity.this, new PermissionCallback2() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        if (allGranted) {
                                            SoundEffectCustomActivity.start(TBoxSetActivity.this);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                // 永久拒绝时跳转到系统权限页，返回授权后重新检查
                                PermissionChecker.startPermissionActivity(TBoxSetActivity.this, Manifest.permission.RECORD_AUDIO, new PermissionCallback3() {
                                    @Override
                                    public void onGranted() {
                                        onAudioPermissionGranted(TBoxSetActivity.this);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Used after a return from the system settings page: it restarts the check from the top, so
     * the storage step is checked again as well.
     */
    public static void onAudioPermissionGranted(TBoxSetActivity activity) {
        activity.checkAudioPermissionAndOpen();
    }

    private void onElectronicFenceClick(View view) {
        ElectronicFenceSetActivity.start(this, imei);
    }

    private void onBatteryChartClick(View view) {
        BatteryChartActivity.start(this);
    }

    private void onAuthorityManageClick(View view) {
        AuthorityManageActivity.start(this);
    }

    private void onLostModeClick(View view) {
        LostModeActivity.start(this);
    }

    private void onCalibrationClick(View view) {
        showToast("开发中");
    }

    private void onGuestAuthorityClick(View view) {
        AuthorityUserDetailActivity.startGuest(this);
    }

    /**
     * The point is hidden in preferences so later rebuilds leave it out. The drawable is also
     * cleared on this row, so it disappears now without a rebuild, before the alarm page opens.
     */
    private void onAlarmItemClick(QMUICommonListItemView finalAlarmItem, View view) {
        // 移除红点显示
        PreferencesManager.hideWeChatUnbindPoint(imei);
        finalAlarmItem.getTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        TBoxAlarmSetActivity.start(getContext(), imei, productId);
    }

    /**
     * The base class handles the click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A bound device gets the unbind choice dialog, while any other state gets the simple
        // remove confirmation.
        if (v == removeButton) {
            if (AddressStatusUtil.getBindState(imei) == 1) {
                UnbindChoiceDialog.show(this, this::onUnbindDialogResult);
            } else {
                RemoveConfirmDialog.show(this, this::onRemoveResult, getString(R.string.understood));
            }
        } else if (v == bleConnectIcon) {
            // A tap is ignored while connected; otherwise the scan permission request starts.
            if (!connected) {
                requestScanPermissions();
            }
        }
    }

    /**
     * Choice 1 asks bindCar with 2 and removeDevice set, so a successful unbind also clears the car
     * binding. Choice 2 clears the binding directly. Choice 0 and anything else do nothing.
     */
    private void onUnbindDialogResult(Integer which) {
        switch (which) {
            case 1:
                mPresenter.bindCar(imei, 2, false, true);
                break;
            case 2:
                mPresenter.clearCarBinding(imei);
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * The dialog choice is not read. For an intelligent-control device on the use-car page the
     * presenter unbinds with tboxCode and imei; in every other case it clears the car binding.
     */
    private void onRemoveResult(Integer which) {
        if (deviceFunction.isIntelligentControl() && useCar) {
            mPresenter.unbindCar(tboxCode, imei);
        } else {
            mPresenter.clearCarBinding(imei);
        }
    }

    /**
     * The listener is detached first, so the setChecked calls below do not re-enter this method.
     * For states 1, 0 and -1 the switch goes back to the stored state and the listener is attached
     * again. A real change then waits for onCarBind. For state 2 the listener stays detached until
     * onCarBind or showUnbindDialog reattaches it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogWrapper.e(TAG, "当前状态:: " + isChecked);
        bindSwitchItem.getSwitch().setOnCheckedChangeListener(null);
        int bindState = AddressStatusUtil.getBindState(imei);
        switch (bindState) {
            case 1:
                bindSwitchItem.getSwitch().setChecked(true);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                UnbindConfirmDialog.show(TBoxSetActivity.this, this::onBindDialogResult, getString(R.string.after_unbinding_the_device_remote));
                break;
            case 0:
                bindSwitchItem.getSwitch().setChecked(false);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                // The bind request goes out with bind true and removeDevice false; onCarBind turns
                // the switch on only for result 1.
                mPresenter.bindCar(imei, 1, true, false);
                break;
            case 2:
                mPresenter.bindCarWithToken(imei, 1, true, false);
                break;
            case -1:
                bindSwitchItem.getSwitch().setChecked(false);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                mPresenter.queryCarRelation(imei);
                break;
        }
    }

    /**
     * Choice 0 unbinds with removeDevice false, so unlike the remove flow, a successful unbind
     * here keeps the car binding. Any other choice leaves the switch, already reverted to on,
     * unchanged.
     */
    private void onBindDialogResult(Integer which) {
        switch (which) {
            case 0:
                mPresenter.bindCar(imei, 2, false, false);
                break;
            case -1:
            default:
                break;
        }
    }

    /**
     * Opens the guide URL through the component's protocol page action, with -1 as the type
     * argument.
     */
    private void onQuickGuideClick(String url, View view) {
        TBoxComponent.getPageAction().toProtocolPage(this, -1, url);
    }

    /**
     * Reads the stored state on each call, so rows built after a setBindState already reflect it.
     */
    public final boolean isBound() {
        return AddressStatusUtil.getBindState(imei) == 1;
    }

    /**
     * Turns the switch off and attaches the listener again, since onCheckedChanged may have left
     * it detached. Then it shows a tip with a single button and no callback.
     */
    public void showUnbindDialog() {
        bindSwitchItem.getSwitch().setChecked(false);
        bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
        DialogUtils.showTipWithTitle(this,
                getString(R.string.unable_bind_device),
                getString(R.string.device_bind_other),
                getString(R.string.understood),
                null);
    }

    /**
     * Does nothing without Bluetooth support, so connected keeps its previous value. The tip text
     * shows only when the device is disconnected and not a self TBox. The selected state on each
     * icon tracks the connection, and the text and color switch between connected and unconnected.
     */
    public final void updateConnectionStatus() {
        if (!bluetoothSupported) {
            return;
        }
        connected = ConnectHelper.getInstance().isActuallyConnected(deviceKey);
        connectTipText.setVisibility(connected || deviceFunction.isSelfTBox() ? View.GONE : View.VISIBLE);

        bleSetStatusIcon.setSelected(connected);
        bleSetStatusText.setText(getString(connected ? R.string.connected : R.string.unconnected));
        bleSetStatusText.setTextColor(ContextCompat.getColor(getContext(), connected ? R.color.c_online : R.color.text_color_black));
        bleConnectIcon.setImageResource(connected ? R.drawable.icon_unconnect_tip : R.drawable.icon_connect_tip);

        bleStatusIcon.setSelected(connected);
        bleStatusText.setText(getString(connected ? R.string.connected : R.string.unconnected));
        bleStatusText.setTextColor(ContextCompat.getColor(getContext(), connected ? R.color.c_online : R.color.text_color_black));
    }

    /**
     * Events for other keys are ignored, as are all events when this page has no MAC. A rebuild
     * happens only when the live state differs from the cached one; refreshItemList then updates
     * the cache through updateConnectionStatus.
     */
    @Override
    public void onDeviceStatus(String deviceKey, int status, int isSameDevice) {
        if (!TextUtils.isEmpty(this.deviceKey)) {
            if (TextUtils.equals(this.deviceKey, deviceKey)) {
                boolean previousConnected = connected;
                if (previousConnected != ConnectHelper.getInstance().isActuallyConnected(this.deviceKey)) {
                    refreshItemList();
                }
            }
        }
    }

    @Override
    public void toDoConnectCurrentWifi() {

    }

    /**
     * Removes the listener added in initView so TBoxComponent stops calling back into this
     * activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        TBoxComponent.removeOnTBoxInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * Result 1 is success, 0 is failure and -1 is a network error. Each outcome attaches the
     * switch listener again. On failure the switch keeps the position onCheckedChanged gave it,
     * which is the stored state before the attempt.
     */
    public void onCarBind(String imei, int result, boolean bind, boolean removeDevice) {
        if (bind) {
            if (result == 0) {
                showToast(R.string.bind_failed);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                return;
            }
            if (result == -1) {
                showToast(R.string.network_error);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                return;
            }
            if (result == 1) {
                showToast(R.string.device_bind_success);
                // The state is stored before the rebuild, so isBound returns true and the
                // bound-only rows appear.
                AddressStatusUtil.setBindState(imei, 1);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(null);
                bindSwitchItem.getSwitch().setChecked(true);
                bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                refreshItemList();
            }
        } else {
            // The unbind path can start from the remove button on the use-car page, where
            // bindSwitchItem was never created, so each switch access here is null-checked.
            if (result == 0) {
                showToast(R.string.unbind_failed);
                if (bindSwitchItem != null) {
                    bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                }
                return;
            }
            if (result == -1) {
                showToast(R.string.network_error);
                if (bindSwitchItem != null) {
                    bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                }
                return;
            }
            if (result == 1) {
                showToast(R.string.device_unbind_success);
                // Storing 0 makes isBound false, so the rebuild drops the alarm, sound, fence,
                // authority, lost mode, calibration and about rows.
                AddressStatusUtil.setBindState(imei, 0);
                if (bindSwitchItem != null) {
                    bindSwitchItem.getSwitch().setOnCheckedChangeListener(null);
                    bindSwitchItem.getSwitch().setChecked(false);
                    bindSwitchItem.getSwitch().setOnCheckedChangeListener(this);
                }
                refreshItemList();
                // After a successful unbind with removeDevice set, the car binding is also cleared
                // for this page's imei. onUnbindDialogResult choice 1 passes true here.
                if (removeDevice) {
                    mPresenter.clearCarBinding(this.imei);
                }
            }
        }
    }

    /**
     * The relation type is stored as the bind state for the returned imei, so a later isBound or
     * onCheckedChanged sees 1, 0, 2 or -1 as sent. A type of 0 also posts a MessageEvent with code
     * 304 before the list is rebuilt.
     */
    public void onCarRelation(String carImei, int relationType) {
        LogWrapper.e(TAG, "onCarRelation ==== :: " + carImei + " - " + relationType);
        AddressStatusUtil.setBindState(carImei, relationType);
        if (relationType == 0) {
            EventBus.getDefault().post(new MessageEvent(304));
        }
        refreshItemList();
    }

    /**
     * Runs on the main thread when EventBus delivers it. It rebuilds only if the live connection
     * differs from the cached flag and the page has a MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectCallback(ConnectEvent2 event) {
        if (!TextUtils.isEmpty(deviceKey)) {
            boolean connectionStatus = ConnectHelper.getInstance().isActuallyConnected(deviceKey);
            if (connected != connectionStatus) {
                refreshItemList();
            }
        }
    }

    /**
     * Updates only the two signal views; the list is not rebuilt.
     */
    @Override
    public void onDataTBoxChange(TBoxInfo boxInfo) {
        updateSignal(boxInfo);
    }

    /**
     * Codes other than 420 are ignored, as is 420 while alarmPending is false. Clearing the flag
     * first means repeated 420 events cause at most one rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == 420 && alarmPending) {
            alarmPending = false;
            refreshItemList();
        }
    }

}
