/*
 * Lets the user pick one of four screen display modes for a connected recorder, identified by the
 * mac and tuc passed in the launching intent. onCreate asks the presenter for the device's current
 * period. Replies arrive as EventBus events and go through onPeriodSelected, which stores the
 * reported index as both selectedIndex (the device value) and currentIndex (the user's pick) and
 * moves the page to editing. Grid taps change only currentIndex. Confirming sends the byte for
 * that index and enters waiting, where a two-stage handler timeout first re-queries the device and
 * then gives up. The state field gates taps, confirm and back press, and every setState call
 * recolors the confirm button.
 */
package com.cytefen.thinkride.ft.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CirculatePeriodEvent;
import unnamed.BleDvrEvent;
import unnamed.ConnectChangeEvent;
import unnamed.ConnectHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.GridAdapter;
import unnamed.LoadingDialog;
import unnamed.ScreenItem;
import unnamed.ScreenSettingPresenter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

public class ScreenSettingActivity extends BaseActivity<ScreenSettingPresenter> implements AdapterView.OnItemClickListener {

    /**
     * Handler message codes: MSG_SET_TIME_OUT is the first stage after confirming,
     * MSG_WAITING_TIME_OUT the second, and MSG_INIT_TIME_OUT ends the initial wait.
     */
    private static final int MSG_WAITING_TIME_OUT = 3;
    private static final int MSG_SET_TIME_OUT = 2;

    /**
     * Arguments to handleSetResult, of which only RESULT_TIME_OUT reverts the pick; they share
     * numbers with the message codes but are never sent through the handler.
     */
    private static final int RESULT_TIME_OUT = 1;
    private static final int RESULT_MISMATCH = 2;
    private static final int MSG_INIT_TIME_OUT = 1;

    /**
     * INIT lasts until the device first reports, EDITING lets the user pick, WAITING follows a
     * confirm, and SCREEN_COMPLETE is set when the init timeout fires with no report; taps are
     * refused in INIT and SCREEN_COMPLETE.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_EDITING = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_SCREEN_COMPLETE = 4;

    /**
     * Both stay -1 until the first device report, which blocks taps and confirm; selectedIndex
     * then holds the reported value and currentIndex the user's pick.
     */
    public int selectedIndex = -1;
    public int currentIndex = -1;

    public int state =STATE_INIT;

    public QMUITopBarLayout topBar;
    public QMUIRoundButton confirmButton;
    public GridView gridView;
    public TextView tipView;
    public LoadingDialog loadingDialog;
    public GridAdapter adapter;

    public String mac;
    public String tuc;

    private static final String KEY_MAC = "mac";
    private static final String KEY_TUC = "tuc";

    /**
     * Both extras are read back in onCreate and used in every presenter request and event filter.
     */
    public static void start(Context context, String mac, String tuc) {
        Intent intent = new Intent(context, com.cytefen.thinkride.ft.screen.ScreenSettingActivity.class);
        intent.putExtra(KEY_MAC, mac);
        intent.putExtra(KEY_TUC, tuc);
        context.startActivity(intent);
    }

    public List<ScreenItem> screenItems;
    public java.util.ArrayList<String> tips;
    public java.util.ArrayList<String> titles;
    /**
     * Period bytes sent to the device, indexed like titles, tips and screenItems.
     */
    public java.util.ArrayList<Byte> values;

    @Override
    public ScreenSettingPresenter setPresenter() {
        return new ScreenSettingPresenter();
    }

    @Override
    public void doOnBackPressed() {
        // Back press does nothing until the device has reported a period; the top bar back button
        // still finishes.
        if (state == STATE_INIT) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        onBtnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_screen_settings, null));
        initViews();
        mac = getIntent().getStringExtra(KEY_MAC);
        tuc = getIntent().getStringExtra(KEY_TUC);

        initTopBar();

        initData();
        initValues();
        initTitles();
        initTips();
        initScreenItems();
        initGridView();
        // Registered before the first request, since the reply reaches onPeriodSelected only
        // through these subscribed events.
        EventBus.getDefault().register(this);

        mPresenter.requestPeriod(mac, tuc);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int dragBackDirection() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (loadingDialog != null) {
            loadingDialog = null;
        }
        // Dropping queued messages and nulling the handler keeps a pending timeout from touching
        // the presenter or views after the page is gone; every other handler use checks for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectChanged(ConnectChangeEvent event) {
        // Finishes only when the event is for this page's mac and the helper says that device is
        // no longer actually connected.
        if (!TextUtils.isEmpty(mac) && mac.equals(event.getMac())) {
            if (!ConnectHelper.getInstance().isActuallyConnected(mac)) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBleDvrMsg(BleDvrEvent ble) {
        // Only type 2 events for this mac carry a period, which is used directly as a grid index.
        if (ble.getType() == 2) {
            if (!TextUtils.isEmpty(mac) && mac.equals(ble.getMac())) {
                int num = ble.getPeriod();
                onPeriodSelected(num);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCirculatePeriodGet(CirculatePeriodEvent ble){
        // Checked against the connection of the device matching both mac and tuc rather than
        // against a mac in the event.
        if(!DeviceWrapper.INSTANCE.isDeviceConnectByTucAndMac(mac,tuc)){
            return;
        }
        int num = ble.getPeriod();
        onPeriodSelected(num);
    }

    public void initTopBar() {

        TextView titleTextView = getTitleView();
        topBar.setCenterView(titleTextView);

        //添加 left back 返回按钮
        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    public TextView getTitleView(){
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.screen_display));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(getResources().getColor(R.color.textColor));
        return textView;
    }

    public void initData() {

    }

    public void initValues() {
        values = new java.util.ArrayList<>();
        // Position i maps to byte i, so picking index 2 sends 0x02.
        values.add((byte) 0x00);
        values.add((byte) 0x01);
        values.add((byte) 0x02);
        values.add((byte) 0x03);
    }

    public void initTitles() {
        titles = new java.util.ArrayList<>();
        titles.add(getString(R.string.front_screen));
        titles.add(getString(R.string.post_screen));
        titles.add(getString(R.string.composite_picture_a));
        titles.add(getString(R.string.composite_picture_b));
    }

    public void initTips() {
        tips = new ArrayList<>();
        tips.add(getString(R.string.screen_tip_front));
        tips.add(getString(R.string.screen_tip_post));
        tips.add(getString(R.string.screen_tip_composite_pic_a));
        tips.add(getString(R.string.screen_tip_composite_pic_b));
    }

    public void initScreenItems() {
        int[] images = {R.drawable.icon_front_screen, R.drawable.icon_post_screen, R.drawable.icon_composite_picture_a, R.drawable.icon_composite_picture_b};
        screenItems = new ArrayList<>();

        // The bound of 4 matches the four images, titles, tips and values; grid position indexes
        // all of these lists, so they must stay the same length.
        for (int i = 0; i < 4; i++) {
            ScreenItem item = new ScreenItem(images[i]);
            screenItems.add(item);
        }
    }

    public void initGridView() {
        gridView = findViewById(R.id.screen_gv);
        adapter = new GridAdapter(this, screenItems, titles);
        gridView.setAdapter(adapter);
        // The tip stays empty until the user taps an item.
        tipView.setText("");
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(this);
    }

    public final void initViews() {
        topBar = findViewById(R.id.topbar);
        gridView = findViewById(R.id.screen_gv);
        confirmButton = (QMUIRoundButton) findViewById(R.id.confirm_bt);
        tipView = (TextView) findViewById(R.id.screen_tip_tv);
        findViewById(R.id.confirm_bt).setOnClickListener(this);
    }

    public void onBtnClick(View view) {
        if (view.getId() == R.id.confirm_bt) {
            confirmSelection();
        }
    }

    /**
     * Reached on failure from either the second timeout stage or a mismatching reply. It always
     * shows the failure toast, closes the dialog and returns to editing so the user can retry.
     */
    public void handleSetResult(int what) {
        // On timeout, fall back to the period last reported by the device
        if (what == RESULT_TIME_OUT) {
            currentIndex = selectedIndex;
            adapter.setSelected(currentIndex);
            adapter.notifyDataSetChanged();
        }

        ToastUtil.showLong(this, R.string.dvr_period_failed_set_tip);
        dismissLoading();
        setState(STATE_EDITING);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a set is in flight.
        if (state == STATE_WAITING) {
            return;
        }
        //行车记录仪没有设置周期
        if (this.selectedIndex == -1 || state == STATE_INIT || state == STATE_SCREEN_COMPLETE) {
            ToastUtil.showShort(this, getString(R.string.no_device_status));
            return;
        }
        // Only the pick changes and selectedIndex keeps the device value, so the two now differ
        // and the confirm button can turn dark.
        currentIndex = position;
        tipView.setText(tips.get(position));
        adapter.setSelected(currentIndex);
        adapter.notifyDataSetChanged();
        setState(STATE_EDITING);
    }

    public void setState(int state) {
        this.state = state;
        // For example, with the device at 1, picking 3 while editing turns the button dark and
        // picking 1 again turns it grey.
        confirmButton.setBackgroundColor(Color.parseColor(state == STATE_EDITING && (selectedIndex != currentIndex && currentIndex != -1 )? "#0c0c0c" : "#858585"));
    }

    public void confirmSelection() {
        // Sends only if the device has reported, the pick differs from the device value and the
        // page is editing.
        if (this.selectedIndex == -1) {
            return;
        }
        if (selectedIndex == currentIndex) {
            return;
        }
        if (state != STATE_EDITING) {
            return;
        }
        setState(STATE_WAITING);
        startWaiting();
        // For example, currentIndex 3 sends values.get(3), which is 0x03, along with the index
        // itself.
        mPresenter.setPeriod(mac, tuc, values.get(currentIndex), currentIndex);
    }

    /**
     * Called from the first timeout stage. In WAITING it arms the second 5 s stage, so a set gives
     * up 10 s after confirming; in any other state it drops to INIT and arms the init timeout.
     */
    public void startTimeout() {
        if (handler == null) {
            return;
        }
        if (state == STATE_WAITING) {
            handler.sendEmptyMessageDelayed(MSG_WAITING_TIME_OUT, 5 * 1000);
            return;
        }
        setState(STATE_INIT);
        handler.sendEmptyMessageDelayed(MSG_INIT_TIME_OUT, 5 * 1000);
    }

    public void showSuccessTip() {
        ToastUtil.showLong(this, R.string.dvr_period_succeed_set_tip);
        dismissLoading();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_INIT_TIME_OUT:
                    // Reached only if no report cancelled the message first; the page then refuses
                    // taps.
                    setState(STATE_SCREEN_COMPLETE);
                    break;
                case MSG_SET_TIME_OUT:
                    // First stage: ask the device for its period again in case the reply to the
                    // set was missed.
                    mPresenter.requestPeriod(mac, tuc);
                    startTimeout();
                    break;
                case MSG_WAITING_TIME_OUT:
                    handleSetResult(RESULT_TIME_OUT);
                    break;
            }
        }
    };

    public void startWaiting() {
        if (handler != null) {
            // First 5 s stage; skipped once onDestroy has nulled the handler.
            handler.sendEmptyMessageDelayed(MSG_SET_TIME_OUT, 5 * 1000);
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        // Nulled so the next startWaiting builds a new dialog.
        loadingDialog = null;
    }

    /**
     * Handles every report, both the first one and replies after a set. In WAITING it cancels both
     * timeout stages and compares the report with the pick. Either way the reported value then
     * becomes both indices. For example, pick 3 with device reporting 1 shows the failure toast
     * and the grid returns to 1.
     */
    public void onPeriodSelected(int num) {
        if (state == STATE_WAITING) {
            if (handler != null) {
                handler.removeMessages(MSG_SET_TIME_OUT);
                handler.removeMessages(MSG_WAITING_TIME_OUT);
            }

            if (num != currentIndex) {
                handleSetResult(RESULT_MISMATCH);
            } else {
                showSuccessTip();
            }
        }

        this.selectedIndex = num;
        currentIndex = num;
        adapter.setSelected(currentIndex);
        adapter.notifyDataSetChanged();
        if (handler != null) {
            // A report also cancels any pending init timeout, so the page does not fall into
            // SCREEN_COMPLETE.
            handler.removeMessages(MSG_INIT_TIME_OUT);
        }
        setState(STATE_EDITING);
    }
}
