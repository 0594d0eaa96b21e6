/*
 * Drives the home-screen ride tile. The constructor finds the container and sends its taps to the
 * ability's toStartRide. When the SDK options allow the tile, showModule inflates the layout once
 * and caches its five child views, and later update calls write into those cached views.
 * onDataCurrentRidingUpdate and upRidingTipTx do nothing until those views exist, but refreshText
 * has no such guard, so showModule must have run with the tile enabled before refreshText is
 * called.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeRideRecord;
import com.cytefen.thinkride.ft.home.function.views.IModuleRideView;
import com.cytefen.thinkride.ft.home.go.ride.Riding;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseModuleView;
import unnamed.NumberFormatUtil;

/**
 * 首页骑行区域
 *
 */
public class HomeModuleRideView extends BaseModuleView<IAbilityHomeRideRecord> implements IModuleRideView {

    public View contentView;
    public TextView startRideText;
    public TextView startRideTipText;
    public ImageView goButton;
    public TextView ridingTipText;
    public TextView ridingChronometer;


    public HomeModuleRideView(BaseFragmentView baseFragmentView, IAbilityHomeRideRecord ability) {
        super(baseFragmentView, ability);
        // The container comes from the fragment's layout, not from the module layout inflated
        // later, and it must be present because its click listener is set without a null check.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_riding_container);
        mViewContainer.setOnClickListener(this::onContainerClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_module_riding;
    }

    @Override
    public void showModule() {
        // 是否展示骑行模块
        if (!SQSdk.getSQFunctionOptions().isModelIsShowRideStart()) {
            hideModule();
            return;
        }

        // The contentView guard means inflation happens only once, so repeated showModule calls
        // just reuse the cached views and switch visibility.
        if (null == contentView) {
            contentView = inflate(getLayoutId());
            goButton = (ImageView) findViewById(R.id.go_btn);
            startRideText = (TextView) findViewById(R.id.start_ride_tv);
            startRideTipText = (TextView) findViewById(R.id.start_ride_tip_tv);
            ridingTipText = (TextView) findViewById(R.id.in_riding_tip_tv);
            ridingChronometer = (TextView) findViewById(R.id.in_riding_chronometer);
        }

        if (null != this.mViewContainer) {
            this.mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideModule() {
        if (null == mViewContainer) {
            return;
        }
        this.mViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDataCurrentRidingUpdate(boolean isRiding, String ridTime, String distance) {
        if (null == contentView) {
            return;
        }
        // Riding state splits the views into two groups: the chronometer and distance tip show
        // while riding, and the start texts and go button show otherwise. INVISIBLE rather than
        // GONE keeps each view's layout space, so the tile does not reflow when the state changes.
        // Text is written only while riding, so the last values stay set but hidden.
        if (ridingChronometer != null) {
            ridingChronometer.setVisibility(isRiding ? View.VISIBLE : View.INVISIBLE);
            if (isRiding) {
                ridingChronometer.setText(ridTime);
            }
        }
        if (ridingTipText != null) {
            ridingTipText.setVisibility(isRiding ? View.VISIBLE : View.INVISIBLE);
            if (isRiding) {
                ridingTipText.setText(getString(R.string.in_riding_tip, distance));
            }
        }
        if (startRideText != null) {
            startRideText.setVisibility(isRiding ? View.INVISIBLE : View.VISIBLE);
        }
        if (startRideTipText != null) {
            startRideTipText.setVisibility(isRiding ? View.INVISIBLE : View.VISIBLE);
        }
        if (goButton != null) {
            goButton.setVisibility(isRiding ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * 点击开始骑行
     */
    private void onContainerClick(View view) {
        mAbility.toStartRide();
    }

    /**
     * Neither view is null-checked here, so a call before showModule has inflated the layout
     * throws NullPointerException.
     */
    public void refreshText() {
        startRideText.setText(LocaleUtils.getString(mContext, R.string.start_ride));
        startRideTipText.setText(LocaleUtils.getString(mContext, R.string.start_ride_tip));
    }

    /**
     * 更新文字
     */
    public void upRidingTipTx() {
        if (ridingTipText == null) return;

        // A unit system value of 2 selects the british tip string, and any other value selects the
        // default one.
        int type = PreferencesManager.getUnitSystem();
        int rid = type == 2 ? R.string.in_riding_tip_british : R.string.in_riding_tip;

        // The raw distance is divided by 1000 before formatting: a distance of 12345 becomes
        // 12.345F, which is then passed to NumberFormatUtil.format with 2.
        float ftKM = Riding.INSTANCE.getDistance().floatValue() / 1000.0F;

        String tip = String.format(LocaleUtils.getString(mContext, rid), "" + NumberFormatUtil.format(2, ftKM));
        ridingTipText.setText(tip);
    }
}
