/*
 * Joins the Wi-Fi network whose name and password arrive in the launch intent, and shows an
 * animated icon while it waits. It finishes on success, on failure, after a 70-second timeout, or
 * when the user confirms leaving. onCreate attaches the device session, starts the connect through
 * WifiConnector and sets a timeout message. onDestroy removes pending messages, detaches the
 * session and stops the animation. On success it either sends a DVR instruction (connect tag 3) or
 * sets result 10102 for a caller that used request code 10101, then posts event 460. On failure it
 * shows a toast, opens the guide screen with the error code and finishes.
 */
package com.cytefen.thinkride.ft.wifiap.connecting;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.wifiap.failed.ConnectWIfiGuideActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

import unnamed.ConnectCallback;
import unnamed.DeviceSessionManager;
import unnamed.DialogHelper2;
import unnamed.EventDispatcher;
import unnamed.MessageEvent;
import unnamed.SavedWifiInfo;
import unnamed.ThemeColors;
import unnamed.ToastUtil;
import unnamed.WifiConnector;

public class WIfiConnectingActivity extends BaseActivity {

    public int connectTag;
    public String wifiName;
    public String wifiPassword;

    public QMUITopBarLayout topBar;

    /**
     * Wi-Fi信号动图
     */
    public ImageView connectingIcon;
    public AnimationDrawable animation;

    public Handler timeoutHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connecting);

        // A missing tag defaults to 1, which takes the startActivityForResult and setResult path.
        connectTag = getIntent().getIntExtra("connect_tag", 1);
        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");

        initViews();
        initTopBar();

        DeviceSessionManager.getInstance().attach();
        connectWifi();
        startAnimation();

        // The handler is bound to the current looper, which for onCreate is the main thread.
        timeoutHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (0 == msg.what) {
                    // At timeout, success is judged by the device session's connection state
                    // rather than by a Wi-Fi callback. A connected session finishes as success;
                    // otherwise the screen fails with error code 4.
                    boolean needExit = DeviceSessionManager.getInstance().isConnected();

                    if (needExit) {
                        if (connectTag == 3) {
                            DvrWrapper.getInstance().sendWifiSuccessInstruction();
                        } else {
                            setResult(10102);
                        }
                        finish();
                        EventBus.getDefault().post(new MessageEvent(460));
                    } else {
                        failConnect(WIfiConnectingActivity.this, 4);
                    }
                }
            }
        };
        // A delay of 70000 ms sets the overall connection timeout to 70 seconds.
        timeoutHandler.sendEmptyMessageDelayed(0, 70000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != timeoutHandler) {
            // A null token removes every pending message, so the timeout cannot fire after
            // destroy.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        DeviceSessionManager.getInstance().detach();
        stopAnimation();
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    /**
     * Tag 3 starts the activity directly. Any other tag casts the context to Activity, so a
     * non-activity context works only with tag 3.
     */
    public static void launch(@NonNull Context context, int connectTag, String wifiName, String wifiPassword) {
        Intent intent = new Intent(context, WIfiConnectingActivity.class);
        intent.putExtra("connect_tag", connectTag);
        intent.putExtra("wifi_name", wifiName);
        intent.putExtra("wifi_password", wifiPassword);
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (connectTag == 3) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 10101);
        }
    }

    public void initViews() {
        topBar = findViewById(R.id.top_bar);
        connectingIcon = findViewById(R.id.iv_wifi_connecting);

        // Both clicks go to this activity's onClick, which the base class dispatches.
        findViewById(R.id.top_bar_right_title_tv).setOnClickListener(this);
        findViewById(R.id.tv_close_page).setOnClickListener(this);
    }

    public void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        topBar.updateBottomSeparatorColor(Color.WHITE);
        // The back button asks for confirmation instead of finishing at once.
        topBar.addLeftImageButton(R.drawable.sq_icon_back, unnamed.ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
    }

    /**
     * activity显示时，连接面板产生的wifi
     */
    public void connectWifi() {
        // 标记已经使用过面板AP了
        PreferencesManager.savePanelApSupport(true);

        SavedWifiInfo wifiInfo = new SavedWifiInfo(wifiName, wifiPassword, null);
        // The callback's inner methods call back into this activity, so each of them first checks
        // isDestroyed and isFinishing, because the connect can outlive the screen.
        WifiConnector.connect(getApplicationContext(), wifiInfo, new ConnectCallback() {

            @Override
            public void onConnected(SavedWifiInfo wifiInfo) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                LogWrapper.e("WIfiConnectingActivity", "WiFi连接成功回调::" + wifiInfo);

                runOnUiThread(() -> finishWithSuccess());
            }

            @Override
            public void onFailed(int errorCode) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                LogWrapper.e("WIfiConnectingActivity", "WiFi连接失败::" + errorCode);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs again inside the posted runnable, because the activity
                        // may finish between posting and running.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        // WiFi连接失败
                        failConnect(WIfiConnectingActivity.this, errorCode);
                    }
                });
            }

            @Override
            public void onRetryRequested(SavedWifiInfo savedWifiInfo) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // The retry dialog's button schedules a reconnect with the same saved network
                // after 1.5 seconds.
                DialogHelper2.showRetryDialog(WIfiConnectingActivity.this, view -> scheduleReconnect(savedWifiInfo, view));
            }

            private void finishWithSuccess() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // Same branch as the timeout handler: tag 3 notifies the DVR, and other tags
                // report 10102 to the caller.
                if (getConnectTag(WIfiConnectingActivity.this) == 3) {
                    DvrWrapper.getInstance().sendWifiSuccessInstruction();
                } else {
                    setResult(10102);
                }
                finish();

                EventBus.getDefault().post(new MessageEvent(460));
            }

            private void scheduleReconnect(SavedWifiInfo savedWifiInfo, View view) {
                // The delayed post is not removed in onDestroy, which is why reconnect checks the
                // activity state again.
                new Handler().postDelayed(() -> reconnect(savedWifiInfo), 1500);
            }

            private void reconnect(SavedWifiInfo savedWifiInfo) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // Passing this callback routes retry results back through the same onConnected,
                // onFailed and onRetryRequested.
                DeviceSessionManager.getInstance().retryConnect(savedWifiInfo, this);
            }

        });
    }

    /**
     * WiFi连接失败
     */
    public static void failConnect(WIfiConnectingActivity activity, int errorCode) {
        activity.showConnectFailed(errorCode);
    }

    public final void showConnectFailed(int errorCode) {
        unnamed.ToastUtil.show(this, R.string.wifi_ap_connected_failed);

        ConnectWIfiGuideActivity.launchWithErrorCode(this, errorCode);

        // Finishing here makes any later connect callbacks and the timeout return early or get
        // cleared.
        finish();
    }

    public static int getConnectTag(WIfiConnectingActivity instance) {
        return instance.connectTag;
    }

    public void startAnimation() {
        // The guard makes the call idempotent; a second start does not restart the drawable.
        if (animation != null) {
            return;
        }

        if (connectingIcon == null) {
            return;
        }

        // This requires the icon's background to be an AnimationDrawable, or the cast throws.
        animation = (AnimationDrawable) connectingIcon.getBackground();
        animation.start();
    }

    public void stopAnimation() {
        if (animation == null) {
            return;
        }

        animation.stop();
        // Clearing the field lets startAnimation run again later.
        animation = null;
    }

    public void showCloseDialog() {
        // The cancel callback is empty, so cancel only closes the dialog, while confirm finishes
        // the screen.
        CloseWifiDialog dialog = new CloseWifiDialog(WIfiConnectingActivity.this, () -> exit(), () -> {
        });
        dialog.show();
    }

    private void exit() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.top_bar_right_title_tv) {
            // Opens the guide without an error code (-1) and leaves this screen and its connect
            // attempt running.
            ConnectWIfiGuideActivity.launch(this);
        } else if (id == R.id.tv_close_page) {
            showCloseDialog();
        }
    }

}
