/*
 * Shows, for the device named by the "mac" extra, the action each of four short-press and four
 * long-press keys has in the current scene, and lets the user open per-key settings, switch scene
 * or re-pair keys. initView registers this activity as message and device-status listener,
 * resolves the in-use scene to a SceneData, fills the labels and, when connected, asks the device
 * for its key setup. onDestroy unregisters both listeners. Device replies go through onObjectEvent
 * to MessageParser and come back as EventMessage codes in onLedEvent, which update useScene, key
 * signals and labels. Pairing is a queue in pendingKeys: one command is sent per key, and each
 * key-match reply sends the next.
 */
package com.lorrilin.flexiblescreen.ui.keypair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.entity.KeyType;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.ui.scene.SceneSwitchActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.BleConnectionManager;
import unnamed.DeviceStatusListener;
import unnamed.DialogHelper;
import unnamed.DimenRes;
import unnamed.EventMessage;
import unnamed.FlexScreenManager;
import unnamed.KeyActionTextHelper;
import unnamed.KeyMatchResult;
import unnamed.KeySettingManager;
import unnamed.LedJsonBuilder;
import unnamed.MessageEventListener;
import unnamed.MessageParser;
import unnamed.ResultCallback2;
import unnamed.SceneManager;
import unnamed.SceneSwitchResult;
import org.greenrobot.eventbus.Subscribe;

public class KeyPairActivity extends BaseProActivity implements DeviceStatusListener, MessageEventListener {

    public TextView tvKeyShort1;
    public TextView tvKeyShort2;
    public TextView tvKeyShort3;
    public TextView tvKeyShort4;
    public TextView tvKeyLong1;
    public TextView tvKeyLong2;
    public TextView tvKeyLong3;
    public TextView tvKeyLong4;
    public TextView tvPairShortRestore;
    public TextView tvPairLongRestore;
    public TextView tvScene;
    public Button btBleConnect;
    public View rlKeyShort1;
    public View rlKeyShort2;
    public View rlKeyShort3;
    public View rlKeyShort4;
    public View rlKeyLong1;
    public View rlKeyLong2;
    public View rlKeyLong3;
    public View rlKeyLong4;

    /**
     * Device id used for every send and connection-state lookup; onObjectEvent also uses it to
     * drop messages from other devices.
     */
    public String macAddress;
    /**
     * Null until findCurrentScene finds a SceneData whose scene number equals useScene; onClick,
     * refreshKeyLabels and refreshSceneInfo return early while it is null.
     */
    public SceneData currentScene;
    /**
     * Starts at -1 until initView reads the device's in-use scene; a scene-switch result (code
     * 457) replaces it.
     */
    public int useScene = -1;
    // 是否正在配对
    public boolean pairing = false;
    /**
     * Keys still to send in the current pairing run, kept in ascending key order and consumed from
     * the head by sendNextPendingKey.
     */
    public ArrayList<KeyType> pendingKeys = new ArrayList<>();

    /**
     * The device id is passed under the "mac" extra, and initView reads it back with the same key,
     * so the two keys must stay equal.
     */
    public static void start(Context context, String macAddress) {
        Intent intent = new Intent(context, KeyPairActivity.class);
        intent.putExtra("mac", macAddress);
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_key_pair;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both listeners are registered before the key query at the end of initView is sent;
        // onDestroy undoes both registrations.
        FlexScreenManager.addMessageEventListener(this);
        BleConnectionManager.addDeviceStatusListener(this);
        setTitle(DimenRes.string.flex_scene_switch);

        macAddress = getExtraString("mac");
        useScene = FlexScreenManager.getInstance().getUseScene(macAddress);
        // A cached key-settings JSON string is applied for this device and scene before the views
        // are filled. A parse or apply failure is only printed, and the screen still opens.
        String cacheSceneKey = FlexScreenManager.getInstance().getCacheSceneKey();
        try {
            LogWrapper.e(TAG, "场景按键信息::" + useScene + " - " + cacheSceneKey);
            if (!TextUtils.isEmpty(cacheSceneKey)) {
                KeySettingManager.applyKeySettings(macAddress, useScene, new JSONObject(cacheSceneKey), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btBleConnect = findViewById(DimenRes.id.bt_ble_connect);
        rlKeyShort1 = findViewById(DimenRes.id.rl_key_short_1);
        rlKeyShort2 = findViewById(DimenRes.id.rl_key_short_2);
        rlKeyShort3 = findViewById(DimenRes.id.rl_key_short_3);
        rlKeyShort4 = findViewById(DimenRes.id.rl_key_short_4);
        rlKeyLong1 = findViewById(DimenRes.id.rl_key_long_1);
        rlKeyLong2 = findViewById(DimenRes.id.rl_key_long_2);
        rlKeyLong3 = findViewById(DimenRes.id.rl_key_long_3);
        rlKeyLong4 = findViewById(DimenRes.id.rl_key_long_4);
        tvKeyShort1 = findViewById(DimenRes.id.tv_key_short_1);
        tvKeyShort2 = findViewById(DimenRes.id.tv_key_short_2);
        tvKeyShort3 = findViewById(DimenRes.id.tv_key_short_3);
        tvKeyShort4 = findViewById(DimenRes.id.tv_key_short_4);
        tvKeyLong1 = findViewById(DimenRes.id.tv_key_long_1);
        tvKeyLong2 = findViewById(DimenRes.id.tv_key_long_2);
        tvKeyLong3 = findViewById(DimenRes.id.tv_key_long_3);
        tvKeyLong4 = findViewById(DimenRes.id.tv_key_long_4);
        tvPairShortRestore = findViewById(DimenRes.id.tv_pair_short_restore);
        tvPairLongRestore = findViewById(DimenRes.id.tv_pair_long_restore);
        tvScene = findViewById(DimenRes.id.tv_scene);

        rlKeyShort1.setOnClickListener(this);
        rlKeyShort2.setOnClickListener(this);
        rlKeyShort3.setOnClickListener(this);
        rlKeyShort4.setOnClickListener(this);
        rlKeyLong1.setOnClickListener(this);
        rlKeyLong2.setOnClickListener(this);
        rlKeyLong3.setOnClickListener(this);
        rlKeyLong4.setOnClickListener(this);
        btBleConnect.setOnClickListener(this);
        // The scene row and both restore links share this activity's onClick, which tells them
        // apart by view id.
        findViewById(DimenRes.id.cl_scene_switch).setOnClickListener(this);
        findViewById(DimenRes.id.tv_pair_short_restore).setOnClickListener(this);
        findViewById(DimenRes.id.tv_pair_long_restore).setOnClickListener(this);

        // findCurrentScene must set currentScene first, because both refresh calls do nothing
        // while it is null.
        findCurrentScene();
        refreshKeyLabels();
        refreshSceneInfo();
        updateBleButton();

        // The device is asked for the key setup of useScene only when it is connected.
        if (isBleConnected()) {
            JSONObject jsonObject = LedJsonBuilder.buildGetLedKeyMessage(useScene);
            FlexScreenManager.getInstance().sendMessage(macAddress, jsonObject);
        }

    }

    /**
     * Takes the first scene from SceneManager whose number equals useScene; if none matches,
     * currentScene keeps whatever it held before.
     */
    public final void findCurrentScene() {
        for (SceneData data : SceneManager.getSceneList()) {
            LogWrapper.e(TAG, "后端场景信息::" + data);
            if (useScene == data.getScene()) {
                currentScene = data;
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The BLE button is handled before the connection check, so it stays usable while
        // disconnected: it either reports the connection or opens the connect screen.
        if (id == DimenRes.id.bt_ble_connect) {
            if (isBleConnected()) {
                showToast(getString(DimenRes.string.flex_ble_connected));
            } else {
                BleConnectionManager.getInstance().toBleConnectActivity(this);
            }
            return;
        }

        // Every other click needs a live connection.
        if (!isBleConnected()) {
            showToast(getString(DimenRes.string.flex_connect_ble_screen));
            return;
        }

        // SHORT_1 is only a starting value: each key row id overwrites it, and the scene and
        // restore ids return before it is used.
        KeyType keyType = KeyType.SHORT_1;
        if (id == DimenRes.id.cl_scene_switch) {
            SceneSwitchActivity.start(this, macAddress, this.useScene);
            return;
        } else if (id == DimenRes.id.tv_pair_short_restore) {
            startShortKeyPairing();
            return;
        } else if (id == DimenRes.id.tv_pair_long_restore) {
            startLongKeyPairing();
            return;
        } else if (id == DimenRes.id.rl_key_short_1) {
            keyType = KeyType.SHORT_1;
        } else if (id == DimenRes.id.rl_key_short_2) {
            keyType = KeyType.SHORT_2;
        } else if (id == DimenRes.id.rl_key_short_3) {
            keyType = KeyType.SHORT_3;
        } else if (id == DimenRes.id.rl_key_short_4) {
            keyType = KeyType.SHORT_4;
        } else if (id == DimenRes.id.rl_key_long_1) {
            keyType = KeyType.LONG_1;
        } else if (id == DimenRes.id.rl_key_long_2) {
            keyType = KeyType.LONG_2;
        } else if (id == DimenRes.id.rl_key_long_3) {
            keyType = KeyType.LONG_3;
        } else if (id == DimenRes.id.rl_key_long_4) {
            keyType = KeyType.LONG_4;
        }
        // Without a resolved scene the settings screen is not opened, and the click is dropped
        // silently.
        if (this.currentScene == null) {
            return;
        }
        KeyActionSettingActivity.start(this, keyType, this.macAddress, this.currentScene);
    }

    public final void updateBleButton() {
        if (isBleConnected()) {
            btBleConnect.setText(DimenRes.string.flex_ble_connected);
        } else {
            btBleConnect.setText(DimenRes.string.flex_ble_connect);
        }
        btBleConnect.setSelected(isBleConnected());
    }

    /**
     * Connection state 1 is the only value treated as connected.
     */
    public final boolean isBleConnected() {
        return FlexScreenManager.getInstance().getBleConnectState(macAddress) == 1;
    }

    /**
     * Queues SHORT_1 to SHORT_4, in that order, for each key where KeySettingManager.shouldSkipKey
     * returns true, then sends the first. The rest go out one per key-match reply (code 453) while
     * pairing stays true. If no key qualifies, nothing is sent and pairing is cleared.
     */
    public final void startShortKeyPairing() {
        pendingKeys.clear();
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.SHORT_1)) {
            pendingKeys.add(KeyType.SHORT_1);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.SHORT_2)) {
            pendingKeys.add(KeyType.SHORT_2);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.SHORT_3)) {
            pendingKeys.add(KeyType.SHORT_3);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.SHORT_4)) {
            pendingKeys.add(KeyType.SHORT_4);
        }
        if (pendingKeys.isEmpty()) {
            this.pairing = false;
        } else {
            this.pairing = true;
            this.sendNextPendingKey();
        }
    }

    /**
     * Works like startShortKeyPairing, but for LONG_1 to LONG_4.
     */
    public final void startLongKeyPairing() {
        pendingKeys.clear();
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.LONG_1)) {
            pendingKeys.add(KeyType.LONG_1);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.LONG_2)) {
            pendingKeys.add(KeyType.LONG_2);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.LONG_3)) {
            pendingKeys.add(KeyType.LONG_3);
        }
        if (KeySettingManager.shouldSkipKey(currentScene, KeyType.LONG_4)) {
            pendingKeys.add(KeyType.LONG_4);
        }
        if (pendingKeys.isEmpty()) {
            this.pairing = false;
        } else {
            this.pairing = true;
            this.sendNextPendingKey();
        }
    }

    /**
     * Removes and sends the head of pendingKeys; an empty queue ends the run by clearing pairing.
     * For example, with queue [SHORT_2, SHORT_4] this call sends SHORT_2, the next reply sends
     * SHORT_4, and the reply after that clears pairing.
     */
    public final void sendNextPendingKey() {
        if (pendingKeys.isEmpty()) {
            this.pairing = false;
        } else {
            sendKeyCommand(pendingKeys.remove(0));
        }
    }

    public final void sendKeyCommand(KeyType keyType) {
        // Commands are sent only while useScene is 1. In any other scene the key has already left
        // the queue, but nothing is sent and pairing keeps its value.
        if (useScene != 1) {
            return;
        }
        int signal = keyType.getSignal();
        // The on flag is 0 only for signal 0 and 1 for any other signal: signal 0 gives on 0,
        // signal 7 gives on 1.
        int on = signal == 0 ? 0 : 1;
        // The scene number is taken from currentScene rather than useScene, and the slot from the
        // key's position.
        JSONObject jsonObject = LedJsonBuilder.buildGetLedWirelessBtn(currentScene.getScene(), keyType.getPosition(), on, signal);
        FlexScreenManager.getInstance().sendMessage(macAddress, jsonObject);
    }

    public final void refreshSceneInfo() {
        if (currentScene == null) return;
        // The restore links appear only for a default scene. INVISIBLE keeps their layout space,
        // so the rows around them do not move.
        if (currentScene.isDefault()) {
            tvPairShortRestore.setVisibility(View.VISIBLE);
            tvPairLongRestore.setVisibility(View.VISIBLE);
        } else {
            tvPairShortRestore.setVisibility(View.INVISIBLE);
            tvPairLongRestore.setVisibility(View.INVISIBLE);
        }
        this.tvScene.setText(this.currentScene.getTitle());
    }

    /**
     * Each label is the action text for the key pair stored for currentScene, so this must run
     * again after any change to key signals or scene.
     */
    public final void refreshKeyLabels() {
        if (this.currentScene == null) {
            return;
        }
        tvKeyShort1.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.SHORT_1)));
        tvKeyShort2.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.SHORT_2)));
        tvKeyShort3.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.SHORT_3)));
        tvKeyShort4.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.SHORT_4)));
        tvKeyLong1.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.LONG_1)));
        tvKeyLong2.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.LONG_2)));
        tvKeyLong3.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.LONG_3)));
        tvKeyLong4.setText(KeyActionTextHelper.getActionText(this, currentScene, KeySettingManager.getKeyPair(currentScene, KeyType.LONG_4)));
    }

    /**
     * A result of 0 finishes the activity; any other result leaves it open.
     */
    public final void showExitDialog() {
        DialogHelper.showTipDialogWithButtons(this,
                "",
                getString(DimenRes.string.flex_key_not_setting),
                getString(DimenRes.string.flex_exit),
                getString(DimenRes.string.flex_scene_setting),
                new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer which) {
                        if (which == 0) {
                            KeyPairActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    public void doOnBackPressed() {
        // Leaving is intercepted while KeySettingManager.isKeyAllowedInScene rejects the current
        // scene, so the user has to confirm the exit in the dialog.
        if (!KeySettingManager.isKeyAllowedInScene(this.currentScene)) {
            this.showExitDialog();
        } else {
            super.doOnBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in initView.
        FlexScreenManager.removeMessageEventListener(this);
        BleConnectionManager.removeDeviceStatusListener(this);
        super.onDestroy();
    }

    @Override
    public void onDeviceStatus(String deviceMacAddress, int mesh, int status) {
        // A status change from any device refreshes the button. updateBleButton re-reads the state
        // for macAddress, so the arguments are not needed.
        updateBleButton();
    }

    /**
     * Runs on the main thread, so each branch can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        switch (event.getCode()) {
            // Scene-switch result: only results 0 and 1 are accepted. The new scene is then
            // resolved, shown, saved for this device, and its key setup is requested; key labels
            // are not refreshed in this branch.
            case 457:
                SceneSwitchResult sceneResult = (SceneSwitchResult) event.getData();
                if (sceneResult.getResult() != 0 && sceneResult.getResult() != 1) {
                    return;
                }
                this.useScene = sceneResult.getScene();
                this.findCurrentScene();
                this.refreshSceneInfo();
                FlexScreenManager.getInstance().updateUseScene(macAddress, "", useScene, "");
                JSONObject jsonObject = LedJsonBuilder.buildGetLedKeyMessage(useScene);
                FlexScreenManager.getInstance().sendMessage(macAddress, jsonObject);
                return;
            // Key-match result: stores the signal for the matched key, refreshes the labels and,
            // during pairing, sends the next queued key. This branch is what moves the pairing
            // queue forward.
            case 453:
                KeyMatchResult matchEvent = (KeyMatchResult) event.getData();
                LogWrapper.e(TAG, "匹配结果:" + matchEvent);
                KeySettingManager.setKeySignal(KeyType.getKeyType(matchEvent.getKeyCode()), matchEvent.getSignal());
                refreshKeyLabels();
                if (pairing) {
                    sendNextPendingKey();
                }
                break;
            // Only the labels are refreshed.
            case 454:
                refreshKeyLabels();
                break;
            // Asks the device to switch to the scene carried in the event. useScene is not changed
            // here; only a 457 event changes it.
            case 459:
                SceneData data = (SceneData) event.getData();
                FlexScreenManager.getInstance().sendMessage(macAddress, LedJsonBuilder.buildSwitchScene(data.getScene()));
                break;
        }
    }

    @Override
    public void onObjectEvent(String devId, Object data) {
        // Only messages from the device this screen was opened for go on to the parser.
        if (!Objects.equals(devId, macAddress)) {
            return;
        }
        // Payloads that are not JSON are ignored.
        if (data instanceof JSONObject) {
            MessageParser.parse(devId, (JSONObject) data);
        }
    }
}
