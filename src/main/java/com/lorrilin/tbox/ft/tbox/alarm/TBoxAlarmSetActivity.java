/*
 * Shows and edits the alarm settings of one device, whose id arrives in the "tuc" extra. initView
 * builds list sections from the device's DeviceFunction capabilities, then asks the presenter for
 * the current config, which comes back through onAlarmConfig. onAlarmConfig fills every row that
 * exists and sets the loaded flag, which lets switch listeners act. Turning a switch on saves at
 * once; turning it off first asks for confirmation. Each save response re-renders through
 * onAlarmConfig. Detail rows open sub-screens, whose results return through onActivityResult,
 * which patches alarmConfig and the matching detail text.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import unnamed.AppResources;
import unnamed.BleConnectionManager;
import unnamed.DialogBuilder;
import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class TBoxAlarmSetActivity extends BaseProActivity<TBoxAlarmSetPresenter> implements TBoxAlarmSetContract.View {


    public String deviceName;
    public TextView bindWxText;
    public QMUIGroupListView basicGroupList;
    public QMUIGroupListView wechatGroupList;
    public QMUIGroupListView alarmGroupList;
    public QMUIGroupListView emergencyGroupList;
    public View setTwoLayout;

    public QMUICommonListItemView deploymentItem;
    public QMUICommonListItemView reminderPeriodItem;
    public QMUICommonListItemView sensitivityItem;
    public QMUICommonListItemView wechatItem;
    public QMUICommonListItemView smsItem;
    public QMUICommonListItemView knockAlarmItem;
    public QMUICommonListItemView lowPowerAlarmItem;
    public QMUICommonListItemView noPowerAlarmItem;
    public QMUICommonListItemView doorAlarmItem;
    public QMUICommonListItemView fenceAlarmItem;
    public QMUICommonListItemView overSpeedAlarmItem;
    public QMUICommonListItemView fallAlarmItem;
    public QMUICommonListItemView seriousKnockAlarmItem;
    public QMUICommonListItemView fallDownAlarmItem;
    public QMUICommonListItemView overSpeedItem;
    public QMUICommonListItemView emergencyContactItem;

    /**
     * Holds the config the rows reflect. It starts as a default instance so the detail rows can
     * open before the first response arrives. It is replaced wholesale by onAlarmConfig.
     */
    public AlarmSetConfig alarmConfig = new AlarmSetConfig();
    public String tboxId;
    /**
     * Looked up in initView from the "function_key" extra and must be set before buildItems, which
     * reads it for every optional row.
     */
    public DeviceFunction deviceFunction;
    /**
     * Guards every switch listener. onAlarmConfig calls setChecked, which fires those listeners,
     * so this stays false while the switches are being set. Otherwise rendering a config would
     * send it straight back as a save.
     */
    public boolean loaded;

    public QMUICommonListItemView seatAlarmItem;
    public QMUICommonListItemView sideAlarmItem;

    /**
     * Passes the device id under "tuc" and the capability key under "function_key". initView reads
     * both back under the same names.
     */
    public static void start(Context context, String tboxId, String functionKey) {
        Intent intent = new Intent(context, TBoxAlarmSetActivity.class);
        intent.putExtra("tuc", tboxId);
        intent.putExtra("function_key", functionKey);
        context.startActivity(intent);
    }

    /**
     * Fills the four group lists in order: basic, WeChat/SMS, alarm switches and extra settings.
     * Each group gets its own section, and rows appear in the order they are added. Switch rows
     * store their view in a field, and a row that is not created stays null; onAlarmConfig relies
     * on that null to skip it. This method runs once, before any config is loaded, so every row
     * starts with placeholder or empty detail text.
     */
    public final void buildItems() {
        QMUIGroupListView.Section builder = QMUIGroupListView.newSection(getContext());
        deploymentItem = createItemWithDetail(basicGroupList, getString(R.string.deployment_demolition), getString(R.string.arming_after_turning_off_the));
        builder.addItemView(deploymentItem, v -> openDeploymentSetting(v));
        reminderPeriodItem = createItemWithDetail(basicGroupList, getString(R.string.alarm_reminder_period), getString(R.string.tbox_alarm_set_over_speed));
        builder.addItemView(reminderPeriodItem, v -> openReminderPeriod(v));

        // Each capability digit in this string enables one row. For example, "147" adds the knock,
        // low power and fall switches. Seat (2), side (3), no power (5) and serious knock (8) stay
        // absent, and fence (6) is also absent unless the device is self-only.
        String alarms = deviceFunction.getAlarmSwitchStr();

        // The sensitivity row is created only under this condition. Later code checks
        // sensitivityItem for null before updating it.
        if (deviceFunction.getaRat() == 1 || deviceFunction.isOnlySelfTBox()) {
            sensitivityItem = createItemWithDetail(basicGroupList, getString(R.string.collision_burglar_alarm_sensitivity), "");
            builder.addItemView(sensitivityItem, v -> openSensitivity(v));
        }
        applyGroupList(builder, basicGroupList);

        // When the page action lacks WeChat warning support, the whole second block is hidden and
        // wechatItem and smsItem stay null.
        if (TBoxComponent.getPageAction().supportWechatWarning()) {
            builder = QMUIGroupListView.newSection(getContext());
            wechatItem = createSwitchItem(wechatGroupList, getString(R.string.bind_wechat_reminder));
            builder.addItemView(wechatItem, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            wechatItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    // An unbound account cannot turn this on: the switch is set back off and the
                    // user is prompted to bind instead.
                    if (!BleConnectionManager.getUserInfo().isBindWeChat()) {
                        showBindWechatDialog(R.string.bind_wechat_reminder, R.string.you_have_not_yet_bound);
                        buttonView.setChecked(false);
                    } else {
                        // "is_wechat" is the key sent to saveTBoxSet; each switch below uses its
                        // own key in the same way.
                        confirmAlarmSwitch(null, wechatItem.getText().toString(), "is_wechat", isChecked ? 1 : 0, buttonView);
                    }
                }
            });
            // The SMS switch exists only for international users.
            if (BleConnectionManager.isInternational()) {
                smsItem = createSwitchItem(wechatGroupList, getString(R.string.sms_push_free_limited_use));
                builder.addItemView(smsItem, v -> {
                });
                smsItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!loaded) return;
                    String content = null;
                    // Only English locales get a fixed message. Otherwise content stays null and
                    // confirmAlarmSwitch builds the text from the row title.
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After closing, the vehicle condition will not be alerted by mobile phone SMS alarm";
                    }
                    confirmAlarmSwitch(content, smsItem.getText().toString(), "is_sms", isChecked ? 1 : 0, buttonView);
                });
            }
            applyGroupList(builder, wechatGroupList);
        } else {
            setTwoLayout.setVisibility(View.GONE);
        }

        // A fresh section is needed because the previous one has already been added to its group
        // list.
        builder = QMUIGroupListView.newSection(getContext());
        // Self-only devices get the knock, low power and fence switches whatever the capability
        // string says. They also get the overspeed switch, and the sensitivity and overspeed
        // setting rows.
        if (deviceFunction.isOnlySelfTBox() || alarms.contains("1")) {
            knockAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.collision_burglar_alarm));
            builder.addItemView(knockAlarmItem, v -> {
            });
            knockAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After closing, it will no longer receive new crash alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, knockAlarmItem.getText().toString(), "knock_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (alarms.contains("2")) {
            seatAlarmItem = createSwitchItem(alarmGroupList, "座桶座感应报警");
            builder.addItemView(seatAlarmItem, v -> {
            });
            seatAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After shutdown, it will no longer receive new low battery alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, seatAlarmItem.getText().toString(), "seat_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (alarms.contains("3")) {
            sideAlarmItem = createSwitchItem(alarmGroupList, "侧撑打开报警");
            builder.addItemView(sideAlarmItem, v -> {
            });
            sideAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After shutdown, it will no longer receive new low battery alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, sideAlarmItem.getText().toString(), "side_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (deviceFunction.isOnlySelfTBox() || alarms.contains("4")) {
            lowPowerAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.warning_battery_low));
            builder.addItemView(lowPowerAlarmItem, v -> {
            });
            lowPowerAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After shutdown, it will no longer receive new low battery alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, lowPowerAlarmItem.getText().toString(), "low_power_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (alarms.contains("5")) {
            noPowerAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.warning_battery_none));
            builder.addItemView(noPowerAlarmItem, v -> {
            });
            noPowerAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After shutdown, it will no longer receive new power failure alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, noPowerAlarmItem.getText().toString(), "no_power_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (deviceFunction.isOnlySelfTBox() || alarms.contains("6")) {
            fenceAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.electronic_fence_crossing_alarm));
            builder.addItemView(fenceAlarmItem, v -> {
            });
            fenceAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After closure, new electronic fence content displays and new message notifications will no longer be received";
                    }
                    confirmAlarmSwitch(content, fenceAlarmItem.getText().toString(), "fence_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        // This switch is gated on getOverSpeed() rather than a digit. The overspeed setting row
        // further down uses the same test.
        if (deviceFunction.isOnlySelfTBox() || deviceFunction.getOverSpeed() == 1) {
            overSpeedAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.speed_alarm_));
            builder.addItemView(overSpeedAlarmItem, v -> {
            });
            overSpeedAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After shutdown, new speeding alarm content displays and new message notifications will no longer be received";
                    }
                    confirmAlarmSwitch(content, overSpeedAlarmItem.getText().toString(), "over_speed_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (alarms.contains("7")) {
            fallAlarmItem = createSwitchItem(alarmGroupList, getString(R.string.in_situ_reverse_alarm));
            builder.addItemView(fallAlarmItem, v -> {
            });
            fallAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After closing, it will no longer receive the new reversing alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, fallAlarmItem.getText().toString(), "fall_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        if (alarms.contains("8")) {
            seriousKnockAlarmItem = createSwitchItem(alarmGroupList, "严重碰撞报警");
            builder.addItemView(seriousKnockAlarmItem, v -> {
            });

            seriousKnockAlarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!loaded) return;
                    String content = null;
                    if (LocaleUtils.isEnglishLocale(TBoxAlarmSetActivity.this)) {
                        content = "After closing, it will no longer receive the new reversing alarm content display and new message notification";
                    }
                    confirmAlarmSwitch(content, seriousKnockAlarmItem.getText().toString(), "serious_knock_alarm", isChecked ? 1 : 0, buttonView);
                }
            });
        }
        // Every alarm switch row has been created by this point, so the section is attached once
        // with all of them.
        applyGroupList(builder, alarmGroupList);

        builder = QMUIGroupListView.newSection(getContext());
        if (deviceFunction.isOnlySelfTBox() || deviceFunction.getOverSpeed() == 1) {
            overSpeedItem = createItemWithDetail(emergencyGroupList, getString(R.string.overspeed_alarm_setting), "");
            builder.addItemView(overSpeedItem, v -> openOverSpeed(v));
        }
        // The emergency contact row shares digit "8" with the serious knock switch, so the two
        // appear together.
        if (alarms.contains("8")) {
            emergencyContactItem = createItemWithDetail(emergencyGroupList, getString(R.string.emergency_contact_person_for_car), getString(R.string.not_filled_in));
            builder.addItemView(emergencyContactItem, v -> openEmergencyContact(v));
        }
        // When neither extra row exists, the fourth header is hidden and its group list is left
        // empty.
        if (overSpeedItem == null && emergencyContactItem == null) {
            findViewById(R.id.tv_four).setVisibility(View.GONE);
        } else {
            applyGroupList(builder, emergencyGroupList);
        }


        // Domestic users without a WeChat binding see this prompt each time the screen is built.
        if (!BleConnectionManager.isInternational() && !BleConnectionManager.getUserInfo().isBindWeChat()) {
            showBindWechatDialog(R.string.bind_wechat_reminder, R.string.you_have_not_yet_bound_auto);
        }
    }


    /**
     * Clears the group first, so applying a section again replaces its rows instead of adding them
     * twice. Left icons are sized to zero because the rows are created without icons.
     */
    public final void applyGroupList(QMUIGroupListView.Section builder, QMUIGroupListView groupListView) {
        groupListView.removeAllViews();
        builder.setLeftIconSize(0, 0).setUseTitleViewForSectionSpace(false).setShowSeparator(true).addTo(groupListView);
    }

    /**
     * Builds a tappable row with a chevron and detail text. It uses a minimum height, so long
     * detail text can grow the row.
     */
    public final QMUICommonListItemView createItemWithDetail(QMUIGroupListView groupListView, String text, String detailText) {
        QMUICommonListItemView item = groupListView.createItemView(null, text, detailText, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setMinHeight(getResources().getDimensionPixelSize(AppResources.Dimen.preference_item_height));
        item.setPadding(getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_30), 0, getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_30), 0);
        return item;
    }

    /**
     * Builds a row with a switch accessory and a fixed height. Callers read its switch through
     * getSwitch().
     */
    public final QMUICommonListItemView createSwitchItem(QMUIGroupListView groupListView, String text) {
        QMUICommonListItemView item = groupListView.createItemView(text);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.Dimen.preference_item_height)));
        item.setPadding(getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_30), 0, getResources().getDimensionPixelOffset(ResourceIds.Dimen.sqdp_30), 0);
        return item;
    }

    /**
     * Intelligent-control devices pass alarmMode and others pass isAlarm. This is the same split
     * used in onAlarmConfig and in onActivityResult for request code 0.
     */
    public final void openDeploymentSetting(View view) {
        ManualDeploymentDisarmingActivity.start(TBoxAlarmSetActivity.this, tboxId, deviceFunction.isIntelligentControl(), deviceFunction.isIntelligentControl() ? alarmConfig.getAlarmMode() : alarmConfig.getIsAlarm());
    }

    public final void openReminderPeriod(View view) {
        AlarmReminderPeriodActivity.start(this, tboxId, alarmConfig.getAlarmType(),
                alarmConfig.getAlarmStartTime(), alarmConfig.getAlarmEndTime());
    }

    public final void openOverSpeed(View view) {
        OverSpeedActivity.start(this, tboxId, alarmConfig.getOverSpeedKm());
    }

    public final void openEmergencyContact(View view) {
        // International users edit an email and others a mobile number. Request code 3 in
        // onActivityResult stores the returned value back into the matching field.
        EmergencyContactActivity.start(this, tboxId, BleConnectionManager.isInternational() ? alarmConfig.getFallDownEmail() : alarmConfig.getFallDownMobile());
    }

    public final void openSensitivity(View view) {
        // With no config held, this fetches it again and does not open the screen; the user has to
        // tap again after it arrives.
        if (alarmConfig == null) {
            mPresenter.requestSetInfo(tboxId);
            return;
        }
        WarnSensitivityActivity.start(this, tboxId, alarmConfig.getKnockAlarmRate());
    }

    public final void openAccountSecurity(View view) {
        TBoxComponent.getPageAction().toAccountSecurityActivity(this);
    }

    /**
     * Created on the first save and reused for later ones. onDestroy clears it.
     */
    public ResponseCallback saveCallback;

    /**
     * Sends one setting to the device. config is sent as text, so 0 becomes "0". The reply then
     * re-renders the whole screen through onAlarmConfig.
     */
    public final void saveAlarmSetting(final String key, final int config) {
        if (saveCallback == null) {
            saveCallback = new ResponseCallback<BaseBean<AlarmSetConfig>>() {
                @Override
                public void onResponse(BaseBean<AlarmSetConfig> response) {
                    // Replies that arrive after the screen is closing are dropped, so no views are
                    // touched.
                    if (isDestroyed() || isFinishing()) return;

                    // -123456 is the status code reported on network failure
                    if (response.getStatusCode() == -123456) {
                        showToast(R.string.network_error);
                        // Clearing loaded lets onAlarmConfig put the old, unchanged config back
                        // onto the switches without their listeners saving again. This undoes the
                        // toggle the user made. onAlarmConfig sets loaded back to true at its end.
                        loaded = false;
                        onAlarmConfig(alarmConfig);
                    } else if (!response.isSuccess()) {
                        ToastUtil.show(TBoxAlarmSetActivity.this, response.getMsg());
                        loaded = false;
                        onAlarmConfig(alarmConfig);
                    } else {
                        // On success, the server's returned config becomes the new alarmConfig.
                        onAlarmConfig(response.getData());
                    }
                }
            };
        }
        TBoxHelper.saveTBoxSet(tboxId, key, config + "", saveCallback);
    }

    @Override
    public TBoxAlarmSetPresenter setPresenter() {
        return new TBoxAlarmSetPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tbox_alarm_set;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The group list fields must be bound before buildItems runs, because it fills them.
        setContainerBackgroundColor(ResourceIds.Color2.white);
        setTitle(R.string.alarm_settings);
        basicGroupList = findViewById(R.id.lv_item);
        bindWxText = findViewById(R.id.tv_bind_wx);
        bindWxText.setOnClickListener(this);
        wechatGroupList = findViewById(R.id.lv_item_two);
        setTwoLayout = findViewById(R.id.rl_set_two);
        alarmGroupList = findViewById(R.id.lv_item_three);
        emergencyGroupList = findViewById(R.id.lv_item_four);

        // Same key that start() writes.
        tboxId = getIntent().getStringExtra("tuc");
        deviceName = BleConnectionManager.getDeviceDb().getDbSqDevice(tboxId).getDisplayName(this);
        deviceFunction = DeviceFunctionManager.get(getExtraString("function_key"));
        // Rows are built before the request is sent, so onAlarmConfig finds them in place when the
        // config arrives.
        buildItems();

        mPresenter.requestSetInfo(tboxId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are applied. Each branch below reads data without a null check,
        // so it assumes the sub-screen always returns an intent with RESULT_OK.
        if (resultCode != RESULT_OK) return;
        // The "status" value goes into alarmMode or isAlarm following the same intelligent-control
        // split as openDeploymentSetting.
        if (requestCode == 0) {
            int status = data.getIntExtra("status", 0);
            if (deviceFunction.isIntelligentControl()) {
                alarmConfig.setAlarmMode(status);
            } else {
                alarmConfig.setIsAlarm(status);
            }
            updateDeploymentDetail(status);
        } else if (requestCode == AlarmReminderPeriodActivity.REQUEST_CODE) {
            int alarmType = data.getIntExtra("status", 0);
            alarmConfig.setAlarmType(alarmType);
            alarmConfig.setAlarmStartTime(data.getStringExtra("start_time"));
            alarmConfig.setAlarmEndTime(data.getStringExtra("end_time"));
            updateReminderPeriodDetail(alarmConfig);
        } else if (requestCode == 2) {
            // Zero means no limit. For example, 0 shows the unrestricted text, while 60 formats
            // the exceeding-speed string with 60.
            int speedKm = data.getIntExtra("speed_km", 0);
            alarmConfig.setOverSpeedKm(speedKm);
            overSpeedItem.setDetailText(speedKm == 0 ? getString(AppResources.Strings.unrestricted)
                    : getString(R.string.alarm_triggered_after_exceeding, speedKm));
        } else if (requestCode == 3) {
            // The extra is named "phone" even for international users, where it is stored as the
            // email.
            String phone = data.getStringExtra("phone");
            if (BleConnectionManager.isInternational()) {
                alarmConfig.setFallDownEmail(phone);
            } else {
                alarmConfig.setFallDownMobile(phone);
            }
            emergencyContactItem.setDetailText(phone);
        } else if (requestCode == 4) {
            int level = data.getIntExtra("alarm_sensitivity", 0);
            alarmConfig.setKnockAlarmRate(level);
            updateSensitivityDetail(level);
        }
    }

    @Override
    public void onAlarmConfig(AlarmSetConfig data) {
        alarmConfig = data;
        // Intelligent-control devices read alarmMode and others read isAlarm, matching
        // openDeploymentSetting.
        updateDeploymentDetail(deviceFunction.isIntelligentControl() ? alarmConfig.getAlarmMode() : alarmConfig.getIsAlarm());
        updateReminderPeriodDetail(alarmConfig);
        if (sensitivityItem != null)
            updateSensitivityDetail(alarmConfig.getKnockAlarmRate());
        if (wechatItem != null)
            wechatItem.getSwitch().setChecked(alarmConfig.getIsWechat() == 1);
        if (smsItem != null)
            smsItem.getSwitch().setChecked(alarmConfig.getIsSms() == 1);
        if (knockAlarmItem != null)
            knockAlarmItem.getSwitch().setChecked(alarmConfig.getKnockAlarm() == 1);
        if (lowPowerAlarmItem != null)
            lowPowerAlarmItem.getSwitch().setChecked(alarmConfig.getLowPowerAlarm() == 1);
        if (noPowerAlarmItem != null)
            noPowerAlarmItem.getSwitch().setChecked(alarmConfig.getNoPowerAlarm() == 1);
        if (doorAlarmItem != null)
            doorAlarmItem.getSwitch().setChecked(alarmConfig.getDoorAlarm() == 1);
        if (fenceAlarmItem != null)
            fenceAlarmItem.getSwitch().setChecked(alarmConfig.getFenceAlarm() == 1);
        if (overSpeedAlarmItem != null)
            overSpeedAlarmItem.getSwitch().setChecked(alarmConfig.getOverSpeedAlarm() == 1);
        if (fallAlarmItem != null)
            fallAlarmItem.getSwitch().setChecked(alarmConfig.getFallAlarm() == 1);
        if (seriousKnockAlarmItem != null)
            seriousKnockAlarmItem.getSwitch().setChecked(alarmConfig.getSeriousKnockAlarm() == 1);
        if (fallDownAlarmItem != null)
            fallDownAlarmItem.getSwitch().setChecked(alarmConfig.getFallDownAlarm() == 1);
        if (emergencyContactItem != null) {
            if (BleConnectionManager.isInternational()) {
                emergencyContactItem.setDetailText(TextUtils.isEmpty(alarmConfig.getFallDownEmail()) ? getString(R.string.not_filled_in)
                        : alarmConfig.getFallDownEmail());
            } else {
                emergencyContactItem.setDetailText(TextUtils.isEmpty(alarmConfig.getFallDownMobile()) ? getString(R.string.not_filled_in)
                        : alarmConfig.getFallDownMobile());
            }

        }
        if (overSpeedItem != null)
            overSpeedItem.setDetailText(alarmConfig.getOverSpeedKm() == 0 ? getString(AppResources.Strings.unrestricted)
                    : getString(R.string.alarm_triggered_after_exceeding, alarmConfig.getOverSpeedKm()));

        if (seatAlarmItem != null)
            seatAlarmItem.getSwitch().setChecked(alarmConfig.getSeatAlarm() == 1);
        if (sideAlarmItem != null)
            sideAlarmItem.getSwitch().setChecked(alarmConfig.getSideAlarm() == 1);

        // Set only after every switch holds its new state. From here on, user toggles trigger
        // saves.
        loaded = true;
    }

    /**
     * status 0 picks the first text of each pair and any other value picks the second. The pair
     * itself depends on whether the device uses intelligent control.
     */
    public final void updateDeploymentDetail(int status) {
        if (deploymentItem == null) return;
        if (deviceFunction.isIntelligentControl())
            deploymentItem.setDetailText(getString(status == 0
                    ? R.string.manual_deployment_disarming : R.string.arming_after_turning_off_the));
        else
            deploymentItem.setDetailText(getString(status == 0 ? R.string.defensive_withdrawal
                    : R.string.defense_deployment));
    }

    /**
     * alarmType 0 means a round-the-clock reminder. Any other type shows the stored period, or a
     * prompt to choose one when either time is empty.
     */
    public final void updateReminderPeriodDetail(AlarmSetConfig config) {
        if (reminderPeriodItem == null) return;
        if (config.getAlarmType() == 0) {
            reminderPeriodItem.setDetailText(getString(R.string.reminder_24_7));
        } else if (!TextUtils.isEmpty(config.getAlarmStartTime()) && !TextUtils.isEmpty(config.getAlarmEndTime())) {
            if (!TextUtils.isEmpty(config.getAlarmStartTime()) && !TextUtils.isEmpty(config.getAlarmEndTime())) {
                // Times are compared as integers after removing colons. They must therefore be
                // digits with colons, since parseInt throws on anything else. For example, "22:00"
                // to "06:00" gives 2200 and 600; 600 is less than 2200, so the next-day text is
                // inserted before the end time.
                int startTime = Integer.parseInt(
                        config.getAlarmStartTime().replace(":", ""));
                int endTime = Integer.parseInt(
                        config.getAlarmEndTime().replace(":", ""));
                reminderPeriodItem.setDetailText(config.getAlarmStartTime() + "~"
                        + (endTime < startTime ? getString(R.string.the_next_day) : "") +
                        config.getAlarmEndTime());
            } else {
                reminderPeriodItem.setDetailText(config.getAlarmStartTime() + "~" + config.getAlarmEndTime());
            }
        } else {
            reminderPeriodItem.setDetailText(getString(R.string.specify_time_period_reminder));
        }
    }

    /**
     * Expects sensitivityItem to exist. 3 shows high, 2 shows medium and 0 shows off, and any
     * other value, such as 1, falls through to low.
     */
    public final void updateSensitivityDetail(int config) {
        sensitivityItem.setDetailText(config == 3 ? getString(R.string.tbox_high) : (config == 2 ? getString(R.string.tbox_in)
                : (config == 0 ? getString(R.string.tbox_close_sensitivity_set) : getString(R.string.tbox_low))));
    }

    public final void confirmAlarmSwitch(String content, String title, String config, int status, CompoundButton buttonView) {
        // Turning a switch on saves immediately. Turning it off needs confirmation first, and
        // cancelling sets the switch back on.
        if (status == 1) {
            saveAlarmSetting(config, status);
        } else {
            // A given content string is shown as is. Otherwise the generic format string gets the
            // row title inserted in its placeholder.
            DialogBuilder.with(this).setTitle("").
                    setMessage(TextUtils.isEmpty(content) ? String.format(getString(R.string.after_shutdown_new_s_content), title) : content).
                    setCancelButton(getString(AppResources.Strings.cancel), new DialogBuilder.OnCancelListener() {
                        @Override
                        public void onClick(View view) {
                            buttonView.setChecked(true);
                        }
                    }).setConfirmButton(getString(R.string.alarm_close_confirm), new DialogBuilder.OnConfirmListener() {
                @Override
                public void onClick(View view) {
                    saveAlarmSetting(config, status);
                }
            }).setButtonBackground(AppResources.Drawable.btn_large_stroke_bg).build().show();
        }
    }

    /**
     * The confirm button leads to the account security page, where the binding can be made.
     */
    public final void showBindWechatDialog(int titleId, int contentId) {
        DialogBuilder.with(getContext()).setTitleRes(titleId).
                setMessageRes(contentId).
                setConfirmButton(getString(AppResources.Strings.bind_now), v -> openAccountSecurity(v)).
                build().show();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the bind text link is handled here.
        super.onClick(v);
        if (v == bindWxText) {
            TBoxComponent.getPageAction().toProtocolPage(this, 18, null);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the callback reference ends this screen's hold on it. A reply that still
        // arrives is ignored by the isDestroyed check.
        saveCallback = null;
        super.onDestroy();
    }
}
