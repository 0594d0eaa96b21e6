/*
 * Shows the home-screen tire-pressure tile only when both the SDK option and the ability's
 * isShowTire allow it. The layout is inflated once, and seven child views are cached using ids
 * from the final id getters. onTireDataChange writes pressures, temperatures, wheel status
 * backgrounds and a status line into whichever cached views exist, so data pushed before the first
 * successful showModule is dropped. setLayoutParams lets a caller move the container inside its
 * ConstraintLayout parent, and taps on the container go to the ability's toTireSetting.
 */
package com.cytefen.thinkride.ft.home.function.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeTire;
import com.cytefen.thinkride.ft.home.function.views.IModuleTireView;
import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.BaseFragmentView;
import unnamed.BaseModuleView;

/**
 * 首页胎压区域
 *
 */
public class HomeModuleTireView extends BaseModuleView<IAbilityHomeTire> implements IModuleTireView {

    public View contentView;

    public TextView temperatureBackText;
    public TextView temperatureFrontText;
    public TextView pressureBackText;
    public TextView pressureFrontText;
    public View frontWheelView;
    public View realWheelView;
    public TextView tireInfoText;


    public HomeModuleTireView(BaseFragmentView baseFragmentView, IAbilityHomeTire ability) {
        super(baseFragmentView, ability);
        // The container must exist in the fragment layout, because the listener is set without a
        // null check.
        mViewContainer = (ViewGroup) findViewById(R.id.fl_tire_container);
        mViewContainer.setOnClickListener(this::onContainerClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tire_pressure;
    }

    @Override
    public void showModule() {
        // If either condition fails, the tile is hidden even if it was shown before, so each call
        // follows the current isShowTire answer.
        if (SQSdk.getSQFunctionOptions().isModelIsShowTirePressure() && mAbility.isShowTire()) {
            if (null == contentView) {
                contentView = inflate(getLayoutId());
                temperatureFrontText = (TextView) findViewById(temperatureFrontId());
                temperatureBackText = (TextView) findViewById(temperatureBackId());
                pressureFrontText = (TextView) findViewById(pressureFrontId());
                pressureBackText = (TextView) findViewById(pressureBackId());
                frontWheelView = findViewById(frontWheelId());
                realWheelView = findViewById(realWheelId());
                tireInfoText = (TextView) findViewById(tireInfoId());
            }

            if (null != this.mViewContainer) {
                this.mViewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            hideModule();
        }

    }

    @Override
    public void hideModule() {
        if (null == mViewContainer) {
            return;
        }
        this.mViewContainer.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts here: an INVISIBLE or GONE container, or no container at all, returns
     * false.
     */
    public boolean isVisible() {
        if (null == mViewContainer) {
            return false;
        }
        return this.mViewContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onTireDataChange(@DrawableRes int frontTireStatus, @DrawableRes int rearTireStatus,
                                 boolean tirePairDisabled, String frontPressureInfo, String frontTempInfo,
                                 boolean frontAlarm, String backPressureInfo, String backTempInfo,
                                 boolean backAlarm, String statusInfo) {
        if (this.pressureBackText != null) {
            this.pressureBackText.setText(frontPressureInfo);
        }
        if (this.temperatureBackText != null) {
            this.temperatureBackText.setText(frontTempInfo);
        }
        if (this.frontWheelView != null) {
            // The two status arguments are drawable resource ids applied directly as backgrounds,
            // not status codes.
            this.frontWheelView.setBackgroundResource(frontTireStatus);
        }
        if (this.realWheelView != null) {
            this.realWheelView.setBackgroundResource(rearTireStatus);
        }
        if (this.pressureFrontText != null) {
            this.pressureFrontText.setText(backPressureInfo);
        }
        if (this.temperatureFrontText != null) {
            this.temperatureFrontText.setText(backTempInfo);
        }
        if (this.tireInfoText != null) {
            // statusInfo must be non-null whenever the info view exists, because equals is called
            // on it. If it matches one of the two no-data strings, it is shown with a trailing ">"
            // in the link colour; for example, the no-data text becomes that text followed by ">".
            // Any other status is shown unchanged in the status colour.
            boolean isNoInfo = statusInfo.equals(getString(R.string.no_tire_info_get)) || statusInfo.equals(getString(R.string.tire_no_data));
            this.tireInfoText.setText(isNoInfo ? (statusInfo + ">") : statusInfo);
            @ColorRes int color = isNoInfo ? R.color.link_color : R.color.tire_status_color;
            this.tireInfoText.setTextColor(ContextCompat.getColor(mContext, color));

            // This check runs after the text is set, so with tire pairing disabled and no alarm on
            // either tire the info line is left empty.
            if (tirePairDisabled && !backAlarm && !frontAlarm) {
                this.tireInfoText.setText("");
            }
        }
    }

    /**
     * A toBottomId of 0 leaves the current topToBottom constraint as it is, so only the top margin
     * changes. Any other id anchors the container's top below that view.
     */
    public void setLayoutParams(int tireViewTopMargin, @IdRes int toBottomId) {
        // These are the container's own params, changed in place and then set back so the new
        // margin and constraint are applied.
        ConstraintLayout.LayoutParams params = getContainerLayoutParams();
        params.topMargin = tireViewTopMargin;
        if (toBottomId != 0) {
            params.topToBottom = toBottomId;
        }
        if (mViewContainer != null) {
            mViewContainer.setLayoutParams(params);
        }
    }

    /**
     * 跳转胎压监测设置页面
     */
    private void onContainerClick(View view) {
        mAbility.toTireSetting();
    }

    /* 胎压 */
    @IdRes
    public final int temperatureFrontId() {
        return R.id.tv_tire_temperature_front;
    }

    @IdRes
    public final int temperatureBackId() {
        return R.id.tv_tire_temperature_back;
    }

    @IdRes
    public final int pressureFrontId() {
        return R.id.tv_tire_pressure_front;
    }

    @IdRes
    public final int pressureBackId() {
        return R.id.tv_tire_pressure_back;
    }

    @IdRes
    public final int realWheelId() {
        return R.id.v_real_wheel;
    }

    @IdRes
    public final int frontWheelId() {
        return R.id.v_font_wheel;
    }

    @IdRes
    public final int tireInfoId() {
        return R.id.tv_tire_info;
    }

    /**
     * The cast needs the container's parent to be a ConstraintLayout, otherwise it throws
     * ClassCastException. mViewContainer is also read here without a null check.
     */
    public final ConstraintLayout.LayoutParams getContainerLayoutParams() {
        return (ConstraintLayout.LayoutParams) mViewContainer.getLayoutParams();
    }
}
