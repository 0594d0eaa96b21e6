/*
 * Builds the navigation settings screen, where the user picks route preferences, the voice
 * broadcast mode, the display mode and, for motorbikes, avoiding restrictions. onCreate inflates
 * the layout, bindViews fills parallel view lists whose indices the update methods depend on, and
 * the presenter then loads settings and refreshes the tabs, with public update methods that
 * repaint the views. Clicks go through onClick, mostly to presenter toggles, while broadcast
 * choices are also pushed to the connected device. The activity is registered on EventBus from
 * onCreate until onDestroy, where it posts NaviSettingChangedEvent if the presenter reports
 * changes or the avoid-restrictions preference differs from its value when the activity was
 * created.
 */
package com.cytefen.thinkride.ft.bean.amap.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.map.common.constant.CarType;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BroadcastEvent;
import unnamed.ConnectHelper;
import unnamed.DeviceMessageBuilder;
import unnamed.ConnectTypeHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.NaviSettingChangedEvent;
import unnamed.NaviSettingPresenter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeColors;

public class NaviSettingActivity extends BaseActivity<NaviSettingPresenter> implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NaviSettingActivity.class));
    }

    @Override
    public NaviSettingPresenter setPresenter() {
        return new NaviSettingPresenter();
    }

    public QMUITopBarLayout topBar;

    public ViewGroup naviSettingLayout;
    public ViewGroup motorSettingLayout;
    public ViewGroup carSettingLayout;
    public ViewGroup avoidRestrictionsLayout;
    public ImageButton avoidRestrictionsButton;
    /**
     * Holds six tabs in bindViews order: indices 0-2 are the detail, concise and mute broadcast
     * tabs, and indices 3-5 are the automatic, day and night display tabs.
     */
    public List<TextView> broadcastTabs = new ArrayList<>();
    /**
     * optionLayouts, optionTitles and optionIcons are parallel lists filled in the same order, so
     * one index names the same route option in all three.
     */
    public List<LinearLayout> optionLayouts = new ArrayList<>();
    public List<TextView> optionTitles = new ArrayList<>();
    public List<ImageView> optionIcons = new ArrayList<>();
    /**
     * Opaque white, written as an ARGB int.
     */
    @ColorInt
    public int selectedColor = 0xFFFFFFFF;
    @ColorInt
    public int unselectedColor = Color.parseColor("#999999");
    @DrawableRes
    public int selectedBackground = R.drawable.bg_3976ff_8dp;
    @DrawableRes
    public int unselectedBackground = R.drawable.bg_edit_f6f6f6_8dp;
    /**
     * Read when the instance is constructed, before onCreate runs, so onDestroy can tell whether
     * the preference was changed during this visit.
     */
    public boolean initialAvoidRestrictions = PreferencesManager.isAvoidRestrictions();

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onBroadcastEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        LayoutInflater inflate = LayoutInflater.from(this);
        View contentView = inflate.inflate(R.layout.activity_navi_setting, null);
        setContentView(contentView);
        // Must run before initTopBar and the presenter calls, since those use topBar and the view
        // lists filled here; with empty lists the update methods would throw
        // IndexOutOfBoundsException.
        bindViews();
        initTopBar();
        // Loading comes before the refreshes so that the tabs are painted from the loaded
        // settings.
        mPresenter.loadSettings();
        mPresenter.refreshBroadcastTabs();
        mPresenter.refreshModeTabs();
    }

    /**
     * Maps mode to a tab: 2 selects the detail tab (index 0), 1 the concise tab (index 1) and 3
     * the mute tab (index 2). Any other value paints all three as unselected. These numbers match
     * the ones onClick passes to setBroadcastMode.
     */
    public void updateBroadcastTabs(int mode) {
        broadcastTabs.get(0).setBackgroundResource(mode == 2 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(1).setBackgroundResource(mode == 1 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(2).setBackgroundResource(mode == 3 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(0).setTextColor(mode == 2 ? selectedColor : unselectedColor);
        broadcastTabs.get(1).setTextColor(mode == 1 ? selectedColor : unselectedColor);
        broadcastTabs.get(2).setTextColor(mode == 3 ? selectedColor : unselectedColor);
    }

    /**
     * Display modes 0, 1 and 2 select indices 3, 4 and 5 (automatic, day, night), the values
     * onClick passes to setDisplayMode.
     */
    public void updateModeTabs(int mode) {
        broadcastTabs.get(3).setBackgroundResource(mode == 0 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(4).setBackgroundResource(mode == 1 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(5).setBackgroundResource(mode == 2 ? selectedBackground : unselectedBackground);
        broadcastTabs.get(3).setTextColor(mode == 0 ? selectedColor : unselectedColor);
        broadcastTabs.get(4).setTextColor(mode == 1 ? selectedColor : unselectedColor);
        broadcastTabs.get(5).setTextColor(mode == 2 ? selectedColor : unselectedColor);
    }

    public TextView getTitleView() {
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.navigation_settings));
        // Uses pixel units because getDimensionPixelSize has already converted the dimension to
        // pixels; a scaled unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(getResources().getColor(R.color.textColor));

        return textView;
    }

    public void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        topBar.updateBottomSeparatorColor(Color.WHITE);

        TextView titleView = getTitleView();
        topBar.setCenterView(titleView);

        // The back button finishes the activity, which leads to the change check in onDestroy.
        topBar.addLeftImageButton(R.drawable.sq_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(v -> finish());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastEvent(BroadcastEvent event) {
        mPresenter.setBroadcastMode(event.getMode());
    }

    @Override
    public void onClick(View view) {
        // For route options other than recommend, updateRecommendState runs before the presenter
        // toggle, so it sees each option's selected flag as it stood before this click. Options
        // with an "_again" copy share one case, so both copies toggle the same setting.
        int id = view.getId();
        switch (id) {
            case R.id.ll_recommend:
            case R.id.ll_recommend_again: {
                mPresenter.toggleRecommend();
                break;
            }
            case R.id.ll_avoid_congestion: {
                updateRecommendState(view);
                mPresenter.toggleAvoidCongestion();
                break;
            }
            case R.id.ll_no_highway:
            case R.id.ll_no_highway_again: {
                updateRecommendState(view);
                mPresenter.toggleNoHighway();
                break;
            }
            case R.id.ll_high_speed_priority:
            case R.id.ll_high_speed_priority_again: {
                updateRecommendState(view);
                mPresenter.toggleHighSpeedPriority();
                break;
            }
            case R.id.ll_less_charge:
            case R.id.ll_less_charge_again: {
                updateRecommendState(view);
                mPresenter.toggleLessCharge();
                break;
            }
            case R.id.ll_road_priority: {
                updateRecommendState(view);
                mPresenter.toggleRoadPriority();
                break;
            }
            case R.id.ll_fastest: {
                updateRecommendState(view);
                mPresenter.toggleFastest();
                break;
            }

            // Each broadcast tab stores the mode through the presenter and then pushes the
            // matching voice state to the device.
            case R.id.tv_detail_boardcast: {
                mPresenter.setBroadcastMode(2);
                applyBroadcastMode(2);
                break;
            }
            case R.id.tv_concise_boardcast: {
                mPresenter.setBroadcastMode(1);
                applyBroadcastMode(1);
                break;
            }
            case R.id.tv_mute: {
                mPresenter.setBroadcastMode(3);
                applyBroadcastMode(3);
                break;
            }

            // Display mode tabs only go through the presenter; nothing is sent to the device.
            case R.id.tv_automatic: {
                mPresenter.setDisplayMode(0);
                break;
            }
            case R.id.tv_day: {
                mPresenter.setDisplayMode(1);
                break;
            }
            case R.id.tv_night: {
                mPresenter.setDisplayMode(2);
                break;
            }

            // Flips the stored preference rather than the button's own state, so the button is
            // resynced to the stored value on every click. This setting bypasses the presenter and
            // is tracked by initialAvoidRestrictions instead.
            case R.id.ib_avoid_restrictions: {
                boolean avoidRestrictions = PreferencesManager.isAvoidRestrictions();
                avoidRestrictionsButton.setSelected(!avoidRestrictions);
                PreferencesManager.saveAvoidRestrictions(!avoidRestrictions);
                break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Compares with the value at creation, so toggling twice leaves changed false, and the
        // event is then posted only if the presenter reports its own changes.
        boolean changed = initialAvoidRestrictions != PreferencesManager.isAvoidRestrictions();
        if (mPresenter.hasChanges() || changed) {
            EventBus.getDefault().post(new NaviSettingChangedEvent());
        }
        // Unregisters after posting and before super.onDestroy, so no BroadcastEvent reaches this
        // activity once it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void bindViews() {

        topBar = findViewById(R.id.top_bar);

        naviSettingLayout = findViewById(R.id.cl_nav_setting);
        motorSettingLayout = findViewById(R.id.ll_nav_setting_motor);
        carSettingLayout = findViewById(R.id.rl_nav_setting_car);
        avoidRestrictionsLayout = findViewById(R.id.rl_avoid_restrictions);
        avoidRestrictionsButton = findViewById(R.id.ib_avoid_restrictions);
        // The add order fixes the indices that updateBroadcastTabs and updateModeTabs use.
        broadcastTabs.add(findViewById(R.id.tv_detail_boardcast));
        broadcastTabs.add(findViewById(R.id.tv_concise_boardcast));
        broadcastTabs.add(findViewById(R.id.tv_mute));
        broadcastTabs.add(findViewById(R.id.tv_automatic));
        broadcastTabs.add(findViewById(R.id.tv_day));
        broadcastTabs.add(findViewById(R.id.tv_night));

        // Indices 0-6 are the primary options and 7-10 are the "_again" copies of recommend, no
        // highway, high speed priority and less charge. optionTitles and optionIcons follow the
        // same order.
        optionLayouts.add(findViewById(R.id.ll_recommend));
        optionLayouts.add(findViewById(R.id.ll_avoid_congestion));
        optionLayouts.add(findViewById(R.id.ll_no_highway));
        optionLayouts.add(findViewById(R.id.ll_high_speed_priority));
        optionLayouts.add(findViewById(R.id.ll_less_charge));
        optionLayouts.add(findViewById(R.id.ll_road_priority));
        optionLayouts.add(findViewById(R.id.ll_fastest));
        optionLayouts.add(findViewById(R.id.ll_recommend_again));
        optionLayouts.add(findViewById(R.id.ll_no_highway_again));
        optionLayouts.add(findViewById(R.id.ll_high_speed_priority_again));
        optionLayouts.add(findViewById(R.id.ll_less_charge_again));

        optionTitles.add(findViewById(R.id.tv_recommend));
        optionTitles.add(findViewById(R.id.tv_avoid_congestion));
        optionTitles.add(findViewById(R.id.tv_no_highway));
        optionTitles.add(findViewById(R.id.tv_high_speed_priority));
        optionTitles.add(findViewById(R.id.tv_less_charge));
        optionTitles.add(findViewById(R.id.tv_road_priority));
        optionTitles.add(findViewById(R.id.tv_fastest));
        optionTitles.add(findViewById(R.id.tv_recommend_again));
        optionTitles.add(findViewById(R.id.tv_no_highway_again));
        optionTitles.add(findViewById(R.id.tv_high_speed_priority_again));
        optionTitles.add(findViewById(R.id.tv_less_charge_again));

        optionIcons.add(findViewById(R.id.iv_recommend));
        optionIcons.add(findViewById(R.id.iv_avoid_congestion));
        optionIcons.add(findViewById(R.id.iv_no_highway));
        optionIcons.add(findViewById(R.id.iv_high_speed_priority));
        optionIcons.add(findViewById(R.id.iv_less_charge));
        optionIcons.add(findViewById(R.id.iv_road_priority));
        optionIcons.add(findViewById(R.id.iv_fastest));
        optionIcons.add(findViewById(R.id.iv_recommend_again));
        optionIcons.add(findViewById(R.id.iv_no_highway_again));
        optionIcons.add(findViewById(R.id.iv_high_speed_priority_again));
        optionIcons.add(findViewById(R.id.iv_less_charge_again));

        // Each id that onClick handles gets this activity as its listener here.
        findViewById(R.id.ib_avoid_restrictions).setOnClickListener(this);
        findViewById(R.id.ll_high_speed_priority).setOnClickListener(this);
        findViewById(R.id.ll_road_priority).setOnClickListener(this);
        findViewById(R.id.ll_fastest).setOnClickListener(this);
        findViewById(R.id.ll_less_charge).setOnClickListener(this);

        findViewById(R.id.tv_automatic).setOnClickListener(this);
        findViewById(R.id.tv_detail_boardcast).setOnClickListener(this);
        findViewById(R.id.tv_mute).setOnClickListener(this);
        findViewById(R.id.tv_concise_boardcast).setOnClickListener(this);
        findViewById(R.id.ll_no_highway).setOnClickListener(this);
        findViewById(R.id.tv_night).setOnClickListener(this);
        findViewById(R.id.ll_avoid_congestion).setOnClickListener(this);
        findViewById(R.id.tv_day).setOnClickListener(this);
        findViewById(R.id.ll_recommend).setOnClickListener(this);
        findViewById(R.id.ll_recommend_again).setOnClickListener(this);
        findViewById(R.id.ll_less_charge_again).setOnClickListener(this);
        findViewById(R.id.ll_high_speed_priority_again).setOnClickListener(this);
        findViewById(R.id.ll_no_highway_again).setOnClickListener(this);


        // Car and Motor show the route settings block, with the motor layout for Motor and the car
        // layout for Car. Bike hides the whole block. Any other value leaves visibility as
        // inflated.
        CarType carType = PreferencesManager.getCarType();
        switch (carType) {
            case Car:
            case Motor: {
                naviSettingLayout.setVisibility(View.VISIBLE);

                if (carType == CarType.Motor) {
                    motorSettingLayout.setVisibility(View.VISIBLE);
                    carSettingLayout.setVisibility(View.GONE);
                } else {
                    motorSettingLayout.setVisibility(View.GONE);
                    carSettingLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case Bike: {
                naviSettingLayout.setVisibility(View.GONE);
                break;
            }
        }

        // Syncs the toggle with the stored preference. The row itself is shown only for Motor.
        avoidRestrictionsButton.setSelected(PreferencesManager.isAvoidRestrictions());
        avoidRestrictionsLayout.setVisibility(carType == CarType.Motor ? View.VISIBLE : View.GONE);
    }

    /**
     * Each flag sets background, title colour, icon and selected state for its option and its
     * "_again" copy when one exists. For example, noHighway true marks indices 2 and 8. The
     * selected flags set here are what updateRecommendState counts.
     */
    public void updateOptions(boolean recommend, boolean avoidCongestion, boolean noHighway, boolean highSpeedPriority, boolean lessCharge, boolean roadPriority, boolean fastest) {
        // Indices 7-10 are the duplicated "_again" options and mirror their originals
        optionLayouts.get(0).setBackgroundResource(recommend ? selectedBackground : unselectedBackground);
        optionLayouts.get(7).setBackgroundResource(recommend ? selectedBackground : unselectedBackground);
        optionLayouts.get(1).setBackgroundResource(avoidCongestion ? selectedBackground : unselectedBackground);
        optionLayouts.get(2).setBackgroundResource(noHighway ? selectedBackground : unselectedBackground);
        optionLayouts.get(8).setBackgroundResource(noHighway ? selectedBackground : unselectedBackground);
        optionLayouts.get(3).setBackgroundResource(highSpeedPriority ? selectedBackground : unselectedBackground);
        optionLayouts.get(9).setBackgroundResource(highSpeedPriority ? selectedBackground : unselectedBackground);
        optionLayouts.get(4).setBackgroundResource(lessCharge ? selectedBackground : unselectedBackground);
        optionLayouts.get(10).setBackgroundResource(lessCharge ? selectedBackground : unselectedBackground);
        optionLayouts.get(5).setBackgroundResource(roadPriority ? selectedBackground : unselectedBackground);
        optionLayouts.get(6).setBackgroundResource(fastest ? selectedBackground : unselectedBackground);
        optionTitles.get(0).setTextColor(recommend ? selectedColor : unselectedColor);
        optionTitles.get(7).setTextColor(recommend ? selectedColor : unselectedColor);
        optionTitles.get(1).setTextColor(avoidCongestion ? selectedColor : unselectedColor);
        optionTitles.get(2).setTextColor(noHighway ? selectedColor : unselectedColor);
        optionTitles.get(8).setTextColor(noHighway ? selectedColor : unselectedColor);
        optionTitles.get(3).setTextColor(highSpeedPriority ? selectedColor : unselectedColor);
        optionTitles.get(9).setTextColor(highSpeedPriority ? selectedColor : unselectedColor);
        optionTitles.get(4).setTextColor(lessCharge ? selectedColor : unselectedColor);
        optionTitles.get(10).setTextColor(lessCharge ? selectedColor : unselectedColor);
        optionTitles.get(5).setTextColor(roadPriority ? selectedColor : unselectedColor);
        optionTitles.get(6).setTextColor(fastest ? selectedColor : unselectedColor);
        optionIcons.get(0).setImageResource(recommend ? R.drawable.icon_recommend_select : R.drawable.icon_recommend);
        optionIcons.get(7).setImageResource(recommend ? R.drawable.icon_recommend_select : R.drawable.icon_recommend);
        optionIcons.get(1).setImageResource(avoidCongestion ? R.drawable.icon_avoid_congestion_select : R.drawable.icon_avoid_congestion);
        optionIcons.get(2).setImageResource(noHighway ? R.drawable.icon_no_high_way_select : R.drawable.icon_no_high_way);
        optionIcons.get(8).setImageResource(noHighway ? R.drawable.icon_no_high_way_select : R.drawable.icon_no_high_way);
        optionIcons.get(3).setImageResource(highSpeedPriority ? R.drawable.icon_high_speed_priority_select : R.drawable.icon_high_speed_priority);
        optionIcons.get(9).setImageResource(highSpeedPriority ? R.drawable.icon_high_speed_priority_select : R.drawable.icon_high_speed_priority);
        optionIcons.get(4).setImageResource(lessCharge ? R.drawable.icon_less_charge_select : R.drawable.icon_less_charge);
        optionIcons.get(10).setImageResource(lessCharge ? R.drawable.icon_less_charge_select : R.drawable.icon_less_charge);
        optionIcons.get(5).setImageResource(roadPriority ? R.drawable.icon_road_priority_select : R.drawable.icon_road_priority);
        optionIcons.get(6).setImageResource(fastest ? R.drawable.icon_fastest_select : R.drawable.icon_fastest);
        optionLayouts.get(0).setSelected(recommend);
        optionLayouts.get(7).setSelected(recommend);
        optionLayouts.get(1).setSelected(avoidCongestion);
        optionLayouts.get(2).setSelected(noHighway);
        optionLayouts.get(8).setSelected(noHighway);
        optionLayouts.get(3).setSelected(highSpeedPriority);
        optionLayouts.get(9).setSelected(highSpeedPriority);
        optionLayouts.get(4).setSelected(lessCharge);
        optionLayouts.get(10).setSelected(lessCharge);
        optionLayouts.get(5).setSelected(roadPriority);
        optionLayouts.get(6).setSelected(fastest);
    }

    /**
     * Counts the options that are selected and visible, checking each option's own visibility and
     * that of its direct parent only, so copies inside a hidden layout are not counted.
     */
    public final void updateRecommendState(View view) {
        int count = 0;
        for (View option : optionLayouts) {
            ViewGroup parent = (ViewGroup) option.getParent();
            if (option.isSelected() && option.getVisibility() == View.VISIBLE && parent.getVisibility() == View.VISIBLE) {
                count++;
            }
        }

        boolean isStand = view.getId() == R.id.ll_recommend && view.getId() == R.id.ll_recommend_again;
        // If the clicked option is currently selected and fewer than two visible options are
        // selected (only that one, for example), recommend is stored as true. If the clicked
        // option is not selected, recommend is stored as false.
        if (view.isSelected()) {
            if (count < 2 && !isStand) {
                PreferencesManager.setRecommend(true);
            }
        } else {
            PreferencesManager.setRecommend(false);
        }
    }

    /**
     * The message is routed by connection type. Types 1 and 3 send a voice broadcast message
     * through ConnectHelper, type 2 sets the voice status on DeviceWrapper, and any other type
     * sends nothing. For example, mute (3) over type 2 calls setDevicePlayerVoiceStatus(0).
     */
    public final void applyBroadcastMode(int mode) {
        // Mute (3) switches the device voice off, any other mode switches it on
        int voiceStatus = mode == 3 ? 0 : 1;
        int connectType = ConnectTypeHelper.getConnectType();
        switch (connectType) {
            case 1:
            case 3: {
                ConnectHelper.sendToSelected(DeviceMessageBuilder.voiceBroadcastMessage(voiceStatus));
                break;
            }
            case 2: {
                DeviceWrapper.INSTANCE.setDevicePlayerVoiceStatus(voiceStatus);
                break;
            }
        }
    }
}
