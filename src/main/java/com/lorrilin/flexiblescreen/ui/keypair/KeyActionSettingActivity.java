/*
 * Lets the user pick the action bound to one wireless key within a scene and pushes that choice to
 * the device at `mac`. Tapping a row selects it and sends a JSON command, then starts a timeout
 * under code 453. A 453 EventBus reply cancels the timeout, stores the action and type the device
 * reported, and posts code 454. If the timeout fires first, a dialog offers to open the Bluetooth
 * connection screen. The device status listener added in `initView` is removed in `onDestroy`
 * along with the pending timeout.
 */
package com.lorrilin.flexiblescreen.ui.keypair;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.entity.KeySetting;
import com.lorrilin.flexiblescreen.entity.KeyType;
import com.lorrilin.flexiblescreen.ui.adapter.KeyActionSettingAdapter;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.widget.DividerItemDecoration;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppManager;
import unnamed.BleConnectionManager;
import unnamed.DeviceStatusListener;
import unnamed.DialogHelper;
import unnamed.ResultCallback2;
import unnamed.EventDispatcher;
import unnamed.EventMessage;
import unnamed.KeyMatchResult;
import unnamed.KeyResources;
import unnamed.KeySettingManager;
import unnamed.LedJsonBuilder;
import unnamed.R;
import unnamed.ResultCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimeoutHelper;

/**
 * 按键动作设置界面
 */
public class KeyActionSettingActivity extends BaseProActivity implements DeviceStatusListener {

    public TextView startButton;
    public ImageView coverImage;
    public ImageView iconImage;
    public RecyclerView recyclerView;
    public KeyActionSettingAdapter adapter;

    /**
     * Replaced in `initView` by the "key_type" extra, which must be present because its type is
     * read straight away.
     */
    public KeyType keyType = KeyType.SHORT_1;
    public String mac = "";
    public SceneData scene;

    /**
     * `keyType` and `scene` travel as Serializable extras and are read back with
     * `getSerializableExtra`.
     */
    public static void start(Context context, KeyType keyType, String mac, SceneData scene) {
        Intent intent = new Intent(context, KeyActionSettingActivity.class);
        intent.putExtra("key_type", keyType);
        intent.putExtra("mac", mac);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_key_action_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BleConnectionManager.addDeviceStatusListener(this);
        keyType = (KeyType) getIntent().getSerializableExtra("key_type");
        // Type 1 picks the short-press title, and any other type picks the long-press one; the
        // start text below uses the same test.
        setTitle(keyType.getType() == 1 ? getString(R.string.flex_key_action_setting_short) :
                getString(R.string.flex_key_action_setting_long));
        mac = getExtraString("mac");
        scene = (SceneData) getIntent().getSerializableExtra("scene");

        startButton = findViewById(R.id.tv_key_action_start);
        coverImage = findViewById(R.id.iv_key_cover);
        iconImage = findViewById(R.id.iv_key_icon);

        String startText = getString(keyType.getType() == 1 ? R.string.flex_key_action_short :
                R.string.flex_key_action_long);
        startButton.setText(startText);
        coverImage.setImageResource(KeyResources.getKeyCoverRes(keyType));
        iconImage.setImageResource(KeyResources.getKeyIconRes(keyType));

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL, 10));
        // The rows come from the scene. The pair saved for this scene and key is then marked
        // selected before the adapter is attached.
        adapter = new KeyActionSettingAdapter(KeyResources.getSettingItems(this, scene));
        Pair<Integer, Integer> selection = KeySettingManager.getKeyPair(scene, keyType);
        adapter.selectByPair(selection);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Rows whose `getKeySetting` is null are ignored, so tapping them neither moves
                // the selection nor sends anything.
                KeySetting keySetting = KeyActionSettingActivity.this.adapter.getItem(position).getKeySetting();
                if (keySetting != null) {
                    // Clearing before selecting keeps a single row selected. The list updates
                    // before the device confirms.
                    KeyActionSettingActivity.this.adapter.clearSelection();
                    keySetting.setSelected(true);
                    KeyActionSettingActivity.this.adapter.notifyDataSetChanged();
                    sendSetting(keySetting);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        BleConnectionManager.removeDeviceStatusListener(this);
        // Cancelling stops the timeout callback from opening a dialog after the activity is gone.
        TimeoutHelper.cancel(453);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 453:
                // Cancelled first so the failure dialog does not follow a reply that did arrive.
                TimeoutHelper.cancel(453);
                KeyMatchResult matchInfo = (KeyMatchResult) eventMessage.getPayload();
                LogWrapper.e("KeyActionSettingActivity", "匹配结果:" + matchInfo);
                // Stores what the device reported rather than what was tapped, so the saved pair
                // matches the device.
                KeySettingManager.putKeySetting(keyType, matchInfo.getAction(), matchInfo.getType());
                EventBus.getDefault().post(new EventMessage(454));
                break;
        }
    }

    public final boolean isBleConnected() {
        // Connected only when the reported state equals 1.
        return AppManager.getInstance().getBleConnectState(mac) == 1;
    }

    public final void showConnectFailDialog() {
        DialogHelper.showTipDialogWithButtons(this, getString(R.string.flex_key_action_setting_fail),
                getString(R.string.flex_key_action_setting_fail_content),
                getString(R.string.flex_key_say_later),
                getString(R.string.flex_key_connect_bluetooth),
                new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer what) {
                        // Only result 1 acts, and it opens the connection screen only when the
                        // device is not already connected.
                        if (what == 1) {
                            if (!isBleConnected()) {
                                BleConnectionManager.getInstance().toBleConnectActivity(KeyActionSettingActivity.this);
                            }
                        }
                    }
                });
    }

    public final void sendSetting(KeySetting keySetting) {
        int type = keySetting.getType();
        int action = keySetting.getAction();
        // The command carries the scene id, the key's position, and the chosen type and action.
        JSONObject jsonObject = LedJsonBuilder.buildGetLedWirelessBtn(scene.getScene(),
                keyType.getPosition(), type, action);
        AppManager.getInstance().sendMessage(mac, jsonObject);
        // show the failure dialog if the device does not answer in time
        TimeoutHelper.start(453, new ResultCallback<Integer>() {
            @Override
            public void result(Integer event) {
                LogWrapper.e("KeyActionSettingActivity", "超时::" + event);
                showConnectFailDialog();
            }
        });
    }

    @Override
    public void onDeviceStatus(String mac, int status, int error) {

    }
}
