/*
 * Runs one pairing attempt for a single signal (1 brake, 2 left turn, 3 right turn) against the
 * device at DeviceCache's current mac. One second after initView, it sends a part-match request
 * and starts a 30-second countdown that closes the page when it expires. Replies arrive as events
 * with code 455, and their status and result decide whether a cancel dialog, a failure dialog or
 * the success button appears. The reported key's enabled state is stored in KeySettingManager and
 * announced with a code 456 event. pairStatus ties the steps together: it chooses the state value
 * sent with each request and which tip text is shown.
 */
package com.lorrilin.flexiblescreen.ui.signalpair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LocaleUtils;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogHelper;
import unnamed.R;
import unnamed.OnResultCallback;
import unnamed.AppResources;
import unnamed.CommandTracker;
import unnamed.DialogUtils;
import unnamed.AppManager;
import unnamed.DeviceCache;
import unnamed.SignalPairResult;
import org.greenrobot.eventbus.EventBus;
import unnamed.PairStatus;
import unnamed.KeySettingManager;
import unnamed.EventMessage;
import unnamed.LedJsonBuilder;
import org.greenrobot.eventbus.Subscribe;

public class SignalPairDetailActivity extends BaseProActivity {
    public int signal;
    /**
     * Each 455 reply overwrites this with its status, and the retry in the failure dialog resets
     * it to -1.
     */
    public @PairStatus
    int pairStatus = -1;//-1 待对码

    public String deviceAddress;

    public final int COUNT_DOWN_SECOND = 30;
    public final int INTERVAL = 1000;
    /**
     * 30 * 1000 = 30000 ms in total, ticking every 1000 ms.
     */
    public final int TOTAL_TIME = (COUNT_DOWN_SECOND) * INTERVAL;

    /**
     * Seconds shown in the countdown text. It drops by one per tick and is reset to 30 when the
     * timer finishes.
     */
    public int countDown = COUNT_DOWN_SECOND;


    public ImageView iv_signal;
    /**
     * 顶部提示文案
     */
    public TextView tv_pair_signal_tip;
    public RelativeLayout rl_match_waiting;
    public TextView tv_count_down;
    public Button bt_match_success;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Started from the delayed post in initView and stopped on success or in onDestroy. It keeps
     * running while either dialog is open, so a timeout can still close the page.
     */
    public final CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
        @Override
        public void onTick(long l) {
            countDown--;
            updateCountdownText();
        }

        @Override
        public void onFinish() {
            countDown = COUNT_DOWN_SECOND;
            // Timeout path: the page closes and a toast reports the timeout; nothing is sent to
            // the device.
            finish();
            showToast(R.string.flex_signal_matching_timeout);
        }
    };

    /**
     * 启动信号对码详情页。
     *
     * @param context 当前上下文
     * @param signal 信号类型
     */
    public static void start(Context context, int signal) {
        Intent intent = new Intent(context, SignalPairDetailActivity.class);
        intent.putExtra("signal", signal);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_signal_pair_detail;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The device comes from DeviceCache, not the intent, which carries only the signal.
        deviceAddress = DeviceCache.getCurrentMac();
        signal = getExtraInt("signal");
        iv_signal = findViewById(R.id.iv_signal);
        tv_pair_signal_tip = findViewById(R.id.tv_pair_signal_tip);
        rl_match_waiting = findViewById(R.id.rl_match_waiting);
        tv_count_down = findViewById(R.id.tv_count_down);
        bt_match_success = findViewById(R.id.bt_match_success);
        setTitle(getSignalName());
        iv_signal.setImageResource(getSignalImageRes());
        updateTipView();

        bt_match_success.setOnClickListener(this);
        // Delays the first request and the timer start by INTERVAL (1 s). Meanwhile
        // updateCountdownText below already shows 30.
        mHandler.postDelayed(() -> {
            sendPairMessage();
            countDownTimer.start();
        }, INTERVAL);
        updateCountdownText();

    }

    @DrawableRes
    public final int getSignalImageRes() {
        // Brake has a separate image for English locales, and unknown signals fall back to the
        // left-turn image.
        switch (signal) {
            case 1:
                return LocaleUtils.isEnglishLocale(this) ? R.drawable.flex_img_key_brake_en
                        : R.drawable.flex_img_key_brake;
            case 2:
                return R.drawable.flex_img_key_turn_left;
            case 3:
                return R.drawable.flex_img_key_turn_right;
        }
        return R.drawable.flex_img_key_turn_left;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_match_success) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        if (event.getCode() != 455) {
            return;
        }
        // The arrival of the 455 reply is reported to CommandTracker before the payload is read.
        CommandTracker.onResponse(455);

        // Code 455 events must carry a SignalPairResult, and any other data type throws here. A
        // non-zero result counts as success.
        SignalPairResult info = (SignalPairResult) event.getData();
        boolean isSucceed = info.getResult() != 0;
        pairStatus = info.getStatus();

        // Status 0 switches the tip to the close-key text, since pairStatus is no longer -1, then
        // asks whether to continue.
        if (pairStatus == 0) {
            updateTipView();
            showCancelDialog();
        } else if (pairStatus == 1 && info.getStatus() == 1
                && info.getResult() == 0) {
            // Status 1 with result 0 is a failure. Status 1 with a non-zero result, and any other
            // status, goes to the else branch.
            showMatchFailDialog();
        } else {
            // The key type reported by the device, not this page's signal, decides which key is
            // stored. 1 and 3 are kept, and anything else becomes 2; for example, 0 or 5 is stored
            // as left turn.
            int keyType = info.getKeyType();
            switch (keyType) {
                case 1:
                    keyType = 1;
                    break;
                case 3:
                    keyType = 3;
                    break;
                default:
                    // 其余按键类型按左转处理
                    keyType = 2;
                    break;
            }

            // Only success stops the countdown and swaps the waiting layout for the success
            // button. On failure the timer keeps running.
            if (isSucceed) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                rl_match_waiting.setVisibility(View.GONE);
                bt_match_success.setVisibility(View.VISIBLE);
            }

            // Runs on both success and failure, so a failed reply marks the key disabled. The 456
            // event makes SignalPairActivity repaint its icons.
            KeySettingManager.setKeyEnabled(keyType, isSucceed);
            EventBus.getDefault().post(new EventMessage(456));
        }
    }

    public final void sendPairMessage() {
        // State 0 is sent on a fresh attempt (pairStatus -1), and 1 after a reply has set a
        // status. For example, continuing from the cancel dialog sends 1.
        int state = pairStatus == -1 ? 0 : 1;
        AppManager.getInstance().sendMessage(deviceAddress,
                LedJsonBuilder.buildPartMatch(getSignalCode(), state));

    }

    /**
     * Signals 2 and 3 map to themselves; 1 and any unknown value send 1.
     */
    public final int getSignalCode() {
        int signalCode = 1;
        switch (signal) {
            case 2:
                signalCode = 2;
                break;
            case 3:
                signalCode = 3;
                break;
        }
        return signalCode;
    }

    /**
     * While waiting, the tip says which key to press. After any status arrives, it shows the
     * matching close tip. Unknown signals get an empty string.
     */
    public final String getKeyTip() {
        if (pairStatus == -1) {
            switch (signal) {
                case 1:
                    return getString(R.string.flex_signal_pair_key_brake);
                case 2:
                    return getString(R.string.flex_signal_pair_key_turn_left);
                case 3:
                    return getString(R.string.flex_signal_pair_key_turn_right);
            }
        } else {
            switch (signal) {
                case 1:
                    return getString(R.string.flex_signal_pair_brake_close_tip);
                case 2:
                    return getString(R.string.flex_signal_pair_left_close_tip);
                case 3:
                    return getString(R.string.flex_signal_pair_right_close_tip);
            }
        }

        return "";
    }

    public final String getSignalName() {
        switch (signal) {
            case 1:
                return getString(R.string.flex_signal_pair_brake);
            case 2:
                return getString(R.string.flex_signal_pair_turn_left);
            case 3:
                return getString(R.string.flex_signal_pair_turn_right);
        }
        return "";
    }

    /**
     * Color and text both follow pairStatus, so the view only changes when this is called after
     * pairStatus changes.
     */
    public final void updateTipView() {
        if (pairStatus == -1) {
            tv_pair_signal_tip.setTextColor(getColor(AppResources.color.textColor));
        } else {
            tv_pair_signal_tip.setTextColor(getColor(R.color.flex_match_tip));
        }
        tv_pair_signal_tip.setText(getKeyTip());
    }

    /**
     * Title and content depend on signal and stay empty for unknown signals. Continue (1) resends
     * with state 1, cancel (0) closes the page, and other results do nothing.
     */
    public final void showCancelDialog() {
        String title = "";
        String content = "";
        switch (signal) {
            case 1:
                title = getString(R.string.flex_signal_pair_brake_close_tip);
                content = getString(R.string.flex_signal_pair_brake_recog);
                break;
            case 2:
                title = getString(R.string.flex_signal_pair_left_close_tip);
                content = getString(R.string.flex_signal_pair_left_recog);
                break;
            case 3:
                title = getString(R.string.flex_signal_pair_right_close_tip);
                content = getString(R.string.flex_signal_pair_right_recog);
                break;
        }

        DialogHelper.showTipDialogWithButtons(
                this,
                title,
                content,
                getString(AppResources.string.cancel),
                getString(R.string.flex_continue),
                new OnResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        if (result == 1) {
                            sendPairMessage();
                        } else if (result == 0) {
                            finish();
                        }
                    }
                }
        );
    }

    /**
     * Retry resets pairStatus to -1 before resending, so the request goes out with state 0 as on
     * the first attempt. The countdown is neither restarted nor reset.
     */
    public final void showMatchFailDialog() {
        String title = "";
        String content = "";
        switch (signal) {
            case 1:
                title = getString(R.string.flex_signal_pair_brake_match_fail);
                content = getString(R.string.flex_signal_pair_brake_match_fail);
                break;
            case 2:
                title = getString(R.string.flex_signal_pair_left_match_fail);
                content = getString(R.string.flex_signal_pair_left_match_fail_content);
                break;
            case 3:
                title = getString(R.string.flex_signal_pair_right_match_fail);
                content = getString(R.string.flex_signal_pair_right_match_fail_content);
                break;
        }
        DialogUtils.showTipWithTitle(this, title,
                content,
                getString(R.string.flex_signal_pair_again),
                new Runnable() {
                    @Override
                    public void run() {
                        pairStatus = -1;
                        sendPairMessage();
                    }
                });
    }

    public final void updateCountdownText() {
        // Fills the localized template with countDown: 30 on entry, then one less per tick.
        String content = String.format(getString(R.string.flex_signal_matching_countdown),
                countDown);
        tv_count_down.setText(content);
    }
}
