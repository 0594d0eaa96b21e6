/*
 * Drives activation of a device by its IMEI: startActivation asks the presenter to request
 * activation, and the reply comes back through onActivationResponse. A 200 code starts a
 * main-thread Handler loop that polls the presenter every few seconds until onActivationResult
 * reports success, failure or an exhausted retry count. A vertical list of up to three status rows
 * in statusLayout mirrors progress, each row showing a spinner, a success icon or a fail icon. On
 * success the Handler counts down on the button text and then closes the host activity; on failure
 * the button reappears so the user can retry. The Handler must exist before startActivation runs,
 * so afterSetPresenter creates it first.
 */
package com.cytefen.thinkride.ft.unicode.imei;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.pelnorex.thinkride.base.BaseFragment;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.lorrilin.tbox.ft.tbox.TBoxHelper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.active.InputImeiActivity;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.ConnectHelper;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalData;
import unnamed.MessageEvent;

/**
 * 使用IMEI激活TBOX。
 */
public class ImeiActivationFragment extends BaseFragment<ImeiActivationPresenter> {
    // 激活结果查询时间间隔
    private int delay = 3 * 1000;
    // 激活结果查询次数
    private final int REQUEST_RESULT_TIMES = 30;
    /**
     * Remaining polls: each message 0 spends one, and startActivation resets the count, so each
     * attempt polls at most 30 times before timing out. That is roughly 90 seconds at the 3-second
     * delay.
     */
    private int times = REQUEST_RESULT_TIMES;
    // 连接中
    private ImageView connectingImage;
    // 激活状态显示
    private QMUILinearLayout statusLayout;
    // 激活或确认按钮
    private QMUIRoundButton activeButton;
    // 提示文字
    private TextView tipText;

    /**
     * frameAnimation plays on the connecting image while a request is pending; rotateAnimation
     * spins the icon of whichever status row is waiting.
     */
    private AnimationDrawable frameAnimation;
    private Animation rotateAnimation;

    private Handler handler;

    /**
     * Set only when activation succeeds and never cleared here; it switches the button's click
     * from retrying to closing the page.
     */
    private boolean activited;

    @Override
    public void beforeInitView() {
    }

    @Override
    public void afterSetPresenter() {
        // Built on the main looper so every step runs on the UI thread. what 0 is one poll, and 1
        // → 2 → 3 are a one-second-per-step countdown on the button that ends by finishing the
        // activity.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 查询激活结果
                    case 0:
                        // 尝试次数用完，激活失败
                        if (times <= 0) {
                            restoreActivateButton();
                            setStatusItem(1, R.drawable.fail);
                            View item = getStatusItem(2);
                            if (item != null) {
                                item.setVisibility(View.GONE);
                            }
                            showTimeoutDialog();
                        }
                        // 正常情况
                        else {
                            times--;
                            // The next poll is scheduled only when the presenter reports back
                            // through onActivationResult, so polls are spaced by the reply time
                            // plus delay.
                            mPresenter.queryActivationResult(GlobalData.getToken3(), getImei());
                        }
                        break;
                    // 激活成功后倒计时
                    case 1:
                        // Success first shows (3); these steps show (2) and (1) one second apart,
                        // and message 3 then finishes the activity about three seconds after
                        // success.
                        activeButton.setText(getString(R.string.complete) + "（2）");
                        sendEmptyMessageDelayed(2, 1000);
                        break;
                    case 2:
                        activeButton.setText(getString(R.string.complete) + "（1）");
                        sendEmptyMessageDelayed(3, 1000);
                        break;
                    case 3:
                        getActivity().finish();
                        break;
                }
            }
        };
        // Called only after handler is assigned, because a 200 response posts its first poll to
        // it.
        startActivation();
    }

    @Override
    public void bindView(View view) {
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        statusLayout = (QMUILinearLayout) view.findViewById(R.id.status_ll);
        activeButton = (QMUIRoundButton) view.findViewById(R.id.active_btn);
        connectingImage = (ImageView) view.findViewById(R.id.connecting_iv);
        activeButton.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_activation;
    }

    /**
     * 開始激活。
     */
    private void startActivation() {
        // Resets everything for a fresh attempt: the full poll budget, the button hidden, old rows
        // cleared and row 0 rebuilt with a spinner (image 0).
        times = REQUEST_RESULT_TIMES;
        startLoadingAnimation();
        activeButton.setVisibility(View.GONE);
        statusLayout.removeAllViews();
        setStatusItem(0, 0);
        mPresenter.requestActivation(GlobalData.getToken3(), getImei());
    }

    @Override
    public void initView() {
        // The cast assumes connecting_iv's drawable is an AnimationDrawable and throws otherwise.
        frameAnimation = (AnimationDrawable) connectingImage.getDrawable();
    }

    @Override
    public void onClick(View view) {
        handleActivateClick(view);
    }

    private void stopLoadingAnimation() {
        // Loading and clicking are paired: the button is clickable only while the frame animation
        // is stopped.
        activeButton.setClickable(true);
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    private void startLoadingAnimation() {
        activeButton.setClickable(false);
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    private String getImei() {
        return getUnicodeActivity().getImei();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops pending polls and countdown steps so that no queued message touches views or
            // finishes the activity after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始转圈。
     */
    private void startRotateAnimation(ImageView imageView) {
        // Each call loads a new rotation and overwrites rotateAnimation, so stopRotateAnimation
        // cancels only the most recent one.
        activeButton.setClickable(false);
        imageView.setImageResource(R.drawable.cheking);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_cheking);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * 停止转圈。
     */
    private void stopRotateAnimation() {
        activeButton.setClickable(true);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * 点击激活按钮或完成时触发。
     */
    private void handleActivateClick(View view) {
        int id = view.getId();
        if (id == R.id.active_btn) {
            // Disabled at once so a double tap cannot start two activations; startActivation keeps
            // it disabled through startLoadingAnimation.
            activeButton.setClickable(false);
            if (activited) {
                getActivity().finish();
            } else {
                startActivation();
            }
        }
    }

    /**
     * 处理激活申请的响应，成功时开始查询激活结果。
     */
    public void onActivationResponse(String msg, int code) {
        // 200 means the request was accepted: rows 0 and 1 turn to success, row 2 spins, and the
        // first poll is posted after 3 seconds. Any other code restores the button. Code 20012 or
        // an empty message marks row 0 as failed. The presenter sends an empty message with code 0
        // on a transport error, and that case also shows a network-error toast.
        if (code == 200) {
            // 第一项的小点变对
            setStatusItem(0, R.drawable.success);
            // 第二项显示成功
            setStatusItem(1, R.drawable.success);
            setStatusItem(2, 0);
            handler.sendEmptyMessageDelayed(0, 3000);
        } else {
            restoreActivateButton();
            if (code == 20012) {
                setStatusItem(0, R.drawable.fail);
            }
            if (TextUtils.isEmpty(msg)) {
                setStatusItem(0, R.drawable.fail);
                showToast(R.string.res_network_error);
            } else {
                showToast(msg);
            }
        }
    }

    /**
     * 激活结果回调检查。
     *
     * @param succeed 激活结果
     */
    public void onActivationResult(Boolean succeed, String uuid) {
        // 激活结果获取为空
        if (succeed == null) {
            // A null result means the query itself errored, so polling stops and row 0 shows
            // failure. Rows 2 and 1 are removed highest index first, so index 1 is still valid
            // after index 2 is gone.
            restoreActivateButton();
            statusLayout.removeViewAt(2);
            statusLayout.removeViewAt(1);
            setStatusItem(0, R.drawable.fail);
        } else {
            // 激活成功处理
            if (succeed) {
                activited = true;
                onActivationSuccess(uuid);
            }
            // 激活未成功，推迟再次请求激活结果
            else {
                // Not yet active: the next poll is queued after delay, and message 0 checks it
                // against the remaining times.
                handler.sendEmptyMessageDelayed(0, delay);
            }
        }
    }

    /**
     * 设置状态，图片为0表示显示转圈。
     */
    private View setStatusItem(int index, @DrawableRes int imageRes) {
        // The index picks one of three fixed labels. imageRes 0 starts a spinner on the row; any
        // other value stops the shared rotation and sets that icon.
        View statusItem = getStatusItem(index);
        int strRes = 0;
        switch (index) {
            case 0:
                strRes = R.string.please_keep_the_device_powered_on;
                break;
            case 1:
                strRes = R.string.successfully_communicated_with_the_server;
                break;
            case 2:
                strRes = R.string.register_and_activate_this_device;
                break;
        }

        TextView statusText = (TextView) statusItem.findViewById(R.id.status_tv);
        ImageView statusImage = (ImageView) statusItem.findViewById(R.id.status_iv);
        statusText.setText(getString(strRes));
        if (imageRes == 0) {
            startRotateAnimation(statusImage);
        } else {
            stopRotateAnimation();
            statusImage.setImageResource(imageRes);
        }
        return statusItem;
    }

    /**
     * 获取或者创建指定位置的状态item。
     */
    private View getStatusItem(int index) {
        View statusItem;
        // Rows are created lazily: when fewer than index+1 children exist, one new row is
        // appended. With one child, index 2 lands at position 1, so callers fill rows 0, 1, 2 in
        // order for indices to line up.
        if (statusLayout.getChildCount() <= index) {
            statusItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_activation_layout, null);
            statusLayout.addView(statusItem);
        } else {
            statusItem = statusLayout.getChildAt(index);
        }
        return statusItem;
    }

    /**
     * 激活成功的UI处理与数据处理。
     */
    private void onActivationSuccess(String uuid) {
        // 记录最近选择的设备
        PreferencesManager.setLastSelected(uuid);
        // 更新TBOX车辆信息
        TBoxHelper.updateTBoxInfo(getImei());
        // 更新车辆数据
        ConnectHelper.getInstance().reloadDeviceList();
        tipText.setText(getString(R.string.activation_successful));
        // 停止转圈
        stopLoadingAnimation();
        stopRotateAnimation();
        // 按钮文字变为完成
        activeButton.setText(getString(R.string.complete) + "（3）");
        // 显示操作成功
        setStatusItem(0, R.drawable.success).setVisibility(View.VISIBLE);
        setStatusItem(1, R.drawable.success).setVisibility(View.VISIBLE);
        setStatusItem(2, R.drawable.success).setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.VISIBLE);
        // 修改图片大小和图标
        connectingImage.getLayoutParams().height = DimenUtil.dp2px(getActivity(), 120);
        connectingImage.getLayoutParams().width = DimenUtil.dp2px(getActivity(), 120);
        connectingImage.setImageResource(R.drawable.activation_success);
        // Clears any queued poll before starting the countdown at message 1 one second later.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 1000);

        // 发送激活成功事件
        GlobalData.addActivityClass(InputImeiActivity.class);
        EventBus.getDefault().post(new MessageEvent(444).setData(uuid));
    }

    /**
     * 恢复激活按钮。
     */
    private void restoreActivateButton() {
        stopRotateAnimation();
        stopLoadingAnimation();
        activeButton.setVisibility(View.VISIBLE);
        // Also clears queued messages, which ends polling or the countdown; every failure path
        // goes through here, so a retry starts from an empty queue.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示激活超时，是否重试对话框。
     */
    private void showTimeoutDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_tbox_active_timeout, null);
        Dialog alertDialog = DialogBuilder.with(getActivity()).setView(view).create();

        // Retry reuses startActivation, which resets times and rebuilds the rows.
        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivation();
            }
        });
        // 关闭当前页面
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public ImeiActivationPresenter setPresenter() {
        return new ImeiActivationPresenter();
    }

    /**
     * 获取所在的UnicodeActivity。
     */
    private UnicodeActivity getUnicodeActivity() {
        // The cast assumes the fragment is hosted by UnicodeActivity, which supplies the IMEI.
        return (UnicodeActivity) getActivity();
    }
}
