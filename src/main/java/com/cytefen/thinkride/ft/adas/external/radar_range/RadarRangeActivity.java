/*
 * Reads and changes the settings of an ADAS radar unit, and shows which side is selected. It also
 * lets the user pick the left or right mounting side and turn warnings on or off. On start it
 * checks the link and sends a parameter query. The query goes through the connected device when
 * `adasSource` is 1, and straight to the ADAS MAC otherwise. It also schedules a retry after 5
 * seconds. A matching `onAdasParam` callback cancels that retry and hands the parameters to the
 * main-thread handler. The handler hides loading, highlights the direction and passes the
 * parameters to the presenter, which also holds the nine distance labels bound in `initView`.
 * Choosing a side copies the last received parameters, changes only the direction, and sends the
 * result by the same route.
 */
package com.cytefen.thinkride.ft.adas.external.radar_range;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.AdasLookup;
import unnamed.DeviceMessageBuilder;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.EventRegistrar;
import unnamed.RadarRangePresenter;
import unnamed.ToastUtil;
import unnamed.AdasListener;

/**
 * 雷达调节
 */
public class RadarRangeActivity extends BaseProActivity<RadarRangePresenter> implements AdasListener {

    public final int unitValue = 1;

    public String adasMac; // ADAS地址

    public int adasSource; // 0 ADAS自己  1连接设备

    /**
     * MAC of the device that relays messages when `adasSource` is 1. Both the query and parameter
     * updates are sent to it in that case.
     */
    public String mac;
    /**
     * ADAS设备 通用参数
     */
    public AdasParam adasParam;
    /**
     * Runs on the main looper. `what` 0 carries a received `AdasParam` to the UI, and `what` 1 is
     * the retry timeout. All pending messages are dropped in `onDestroy`.
     */
    public Handler handler;
    public ImageView switchView;
    public View leftTypeView;
    public View rightTypeView;

    /**
     * Container whose half width becomes the inner margin of both side images once it has been
     * laid out.
     */
    public RelativeLayout rightImageLayout;
    public ImageView rightImage;
    public ImageView leftImage;

    public ImageView motorcycleImage;

    public TextView moreLeftLabel;
    public TextView moderateLeftLabel;
    public TextView lessLeftLabel;

    public TextView moreRightLabel;
    public TextView moderateRightLabel;
    public TextView lessRightLabel;

    public TextView moreBehindLabel;
    public TextView moderateBehindLabel;
    public TextView lessBehindLabel;

    public ImageView afterImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar_range;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adasMac = getIntent().getStringExtra("adas_mac");
        adasSource = getIntent().getIntExtra("adas_source", 0);
        mac = getIntent().getStringExtra("mac");

        this.setContainerBackgroundColor(R.color.white);
        this.setTitle(R.string.acquisition_radar_range);
        this.moreLeftLabel = this.findViewById(R.id.tv_more_left);
        this.moderateLeftLabel = this.findViewById(R.id.tv_moderate_left);
        this.lessLeftLabel = this.findViewById(R.id.tv_less_left);
        this.moreRightLabel = this.findViewById(R.id.tv_more_right);
        this.moderateRightLabel = this.findViewById(R.id.tv_moderate_right);
        this.lessRightLabel = this.findViewById(R.id.tv_less_right);
        this.switchView = this.findViewById(R.id.iv_switch);
        this.moreBehindLabel = this.findViewById(R.id.tv_more_behind);
        this.moderateBehindLabel = this.findViewById(R.id.tv_moderate_behind);
        this.lessBehindLabel = this.findViewById(R.id.tv_less_behind);
        this.afterImage = this.findViewById(R.id.iv_after);
        Drawable warnDrawable = ContextCompat.getDrawable(this, R.drawable.switch_selector);
        this.switchView.setImageDrawable(warnDrawable);
        // The switch starts from the locally saved warning preference, not from anything read from
        // the device.
        this.switchView.setSelected(PreferencesManager.getWarnOpenStatus());
        this.switchView.setOnClickListener(this);

        this.leftTypeView = this.findViewById(R.id.rl_type_left);
        this.rightTypeView = this.findViewById(R.id.rl_type_right);
        leftTypeView.setOnClickListener(this);
        rightTypeView.setOnClickListener(this);

        this.motorcycleImage = this.findViewById(R.id.iv_motorcycle);

        this.rightImage = this.findViewById(R.id.iv_right);
        this.leftImage = this.findViewById(R.id.iv_left);
        this.rightImageLayout = this.findViewById(R.id.rl_right_img);
        // The width is 0 until the first layout pass, so the listener waits for a nonzero width
        // and then removes itself so it runs once. Example: a width of 400 gives the right image a
        // left margin of 200 and the left image a right margin of 200.
        ViewTreeObserver vto = rightImageLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rightImageLayout.getWidth() > 0) {
                    rightImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int rightMargin = rightImageLayout.getWidth() / 2;
                    ((RelativeLayout.LayoutParams) rightImage.getLayoutParams()).leftMargin = rightMargin;
                    ((RelativeLayout.LayoutParams) leftImage.getLayoutParams()).rightMargin = rightMargin;
                }
            }
        });
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Replaces the cached parameters that `buildParam` copies from, so later side
                    // changes start from the latest device values.
                    case 0:
                        hideLoading();
                        adasParam = (AdasParam) msg.obj;
                        highlightDirection(adasParam.getDirection());
                        mPresenter.onParamReceived(adasParam);
                        break;
                    // No reply came within 5 seconds. `requestAdasData` schedules another timeout,
                    // so while the link stays up and nothing arrives the query repeats every 5
                    // seconds.
                    case 1:
                        requestAdasData();
                        break;
                }
            }
        };
        // The presenter keeps these label views and updates them from the parameters it receives
        // in handler case 0.
        mPresenter.bindLeftLabels(moreLeftLabel, moderateLeftLabel, lessLeftLabel);
        mPresenter.bindRightLabels(moreRightLabel, moderateRightLabel, lessRightLabel);
        mPresenter.bindBehindLabels(moreBehindLabel, moderateBehindLabel, lessBehindLabel);

        // Registration is undone in `onDestroy`.
        EventRegistrar.register(this);
        requestAdasData();
    }

    /**
     * The connection check comes first. When not connected it hides loading, shows a toast and
     * schedules no timeout, which also ends the retry loop started by handler case 1.
     */
    public final void requestAdasData() {
        if (!EcologyConnectManager.isConnectedEcology(adasMac, adasSource)) {
            hideLoading();
            ToastUtil.showToast(this, R.string.bike_not_connected);
            return;
        }
        // retry if no parameters arrive within 5 seconds
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
        showLoading();

        // Source 1 wraps the request as a device message to `mac`. Any other source writes fixed
        // query bytes directly to the ADAS MAC.
        if (adasSource == 1) {
            ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.adasParameterRequest());
            return;
        }
        EcologyConnectManager.sendData(adasMac, AdasLookup.QUERY_PARAM_BYTES);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, including the warning switch, is ignored with a toast while the ADAS is not
        // connected. `super.onClick` still runs before the check.
        if (!EcologyConnectManager.isConnectedEcology(adasMac, adasSource)) {
            ToastUtil.showToast(this, R.string.bike_not_connected);
            return;
        }
        mPresenter.onViewClicked(v);
        mPresenter.onViewClickedTrack(v);
        mPresenter.onViewClickedLog(v);
        if (v.getId() == R.id.iv_switch) {
            // The toggled state is saved to preferences and applied to the primary manager when
            // one exists. Nothing is sent to the ADAS for this switch.
            switchView.setSelected(!switchView.isSelected());
            PreferencesManager.saveWarnOpenStatus(switchView.isSelected());
            if (GlobalData.getInstance().getPrimaryManager() != null) {
                GlobalData.getInstance().getPrimaryManager().setEnabled(switchView.isSelected());
            }
        } else if (v.getId() == R.id.rl_type_left) {
            // Direction 0 is left and 1 is right, matching `highlightDirection`. The highlight is
            // not changed here; it changes only when a parameters message reaches handler case 0.
            sendParam(buildParam().setDirection(0));
        } else if (v.getId() == R.id.rl_type_right) {
            sendParam(buildParam().setDirection(1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending retries and undelivered parameters so no request or view update runs
        // after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventRegistrar.unregister(this);
    }

    /**
     * Any direction other than 0 or 1 leaves both options unselected.
     */
    public final void highlightDirection(int direction) {
        leftTypeView.setBackground(ContextCompat.getDrawable(this, direction == 0 ? R.drawable.bg_adas_install_selected : R.drawable.bg_adas_install_unselected));
        rightTypeView.setBackground(ContextCompat.getDrawable(this, direction == 1 ? R.drawable.bg_adas_install_selected : R.drawable.bg_adas_install_unselected));
    }

    /**
     * `args[0]` must be a `Drawable`. An optional `args[1]` `Integer` is the target height.
     * Animation drawables are started so their frames play. The height is then animated from the
     * current value to the target over 150 ms by rewriting the layout params on each frame.
     * Example: from 120 to 180, the params pass through intermediate values until they reach 180.
     */
    public void updateLeftImage(Object[] args) {
        leftImage.setImageDrawable((Drawable) args[0]);
        if (leftImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) leftImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
        // A one-element array only swaps the drawable and leaves the height as it is.
        if (args.length < 2) {
            return;
        }
        int h = (int) args[1];
        ValueAnimator animator = ValueAnimator.ofInt(leftImage.getHeight(), h);
        animator.setDuration(150L);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = leftImage.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            leftImage.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Same steps as `updateLeftImage`, applied to the right-side image.
     */
    public void updateRightImage(Object[] args) {
        rightImage.setImageDrawable((Drawable) args[0]);
        if (rightImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) rightImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
        if (args.length < 2) {
            return;
        }
        int h = (int) args[1];
        ValueAnimator animator = ValueAnimator.ofInt(rightImage.getHeight(), h);
        animator.setDuration(150L);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = rightImage.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            rightImage.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Same steps as the side images, applied to the rear image.
     */
    public void updateAfterImage(Object[] args) {
        afterImage.setImageDrawable((Drawable) args[0]);
        Drawable drawable = afterImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
        if (args.length < 2) {
            return;
        }
        int h = (int) args[1];
        ValueAnimator animator = ValueAnimator.ofInt(afterImage.getHeight(), h);
        animator.setDuration(150L);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = afterImage.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            afterImage.setLayoutParams(params);
        });
        animator.start();
    }

    @Override
    public RadarRangePresenter setPresenter() {
        return new RadarRangePresenter();
    }

    /**
     * Live ADAS messages are not used on this screen.
     */
    @Override
    public void onAdasMsg(String mac, long macAddr, AdasMsg msg) {
    }

    /**
     * Parameters for any other ADAS MAC are ignored. Removing `what` 1 cancels the pending retry.
     * Posting through the handler makes the UI update run on the main looper whichever thread
     * delivered the callback.
     */
    @Override
    public void onAdasParam(String mac, AdasParam param) {
        if (!TextUtils.equals(mac, adasMac)) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(1);
            Message message = new Message();
            message.obj = param;
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Uses the same route choice as `requestAdasData` but sends the encoded parameters. It does no
     * connection check itself and relies on `onClick` having done it. Loading is hidden in handler
     * case 0.
     */
    public void sendParam(AdasParam param) {
        showLoading();
        if (adasSource == 1) {
            ConnectHelper.getInstance().sendMessageTo(mac, AdasLookup.toDeviceData(param));
            return;
        }
        EcologyConnectManager.sendData(adasMac, AdasLookup.toBleBytes(param));
    }

    /**
     * Copies back, left, direction, ttc and right from the last received parameters. Before any
     * reply it returns a fresh `AdasParam` with its defaults. Callers then override only the
     * direction.
     */
    public AdasParam buildParam() {
        AdasParam adasParam = new AdasParam();
        if (this.adasParam != null) {
            adasParam.setBack(this.adasParam.getBack());
            adasParam.setLeft(this.adasParam.getLeft());
            adasParam.setDirection(this.adasParam.getDirection());
            adasParam.setTtc(this.adasParam.getTtc());
            adasParam.setRight(this.adasParam.getRight());
        }
        return adasParam;
    }
}
