/*
 * Reads the device address and the scene from the intent, lists the scene's keys in a three-column
 * grid, and starts the picker with a key's channel when it is tapped. The pick comes back as event
 * 433, and send downloads its image, parses it into a screen file sized by ScreenConfig and sends
 * it, remembering the action in sending. Event 460 then writes the image onto the key, refreshes
 * the grid, and saveKeys posts the whole key list to the server. sending is the only state these
 * steps share.
 */
package com.lorrilin.flexiblescreen.ui.screensetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrilin.flexiblescreen.entity.ActionTab;
import com.lorrilin.flexiblescreen.entity.KeyPosition;
import com.lorrilin.flexiblescreen.entity.SignalAction;
import com.lorrilin.flexiblescreen.mvp.FlexScreenPresenter;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.ui.scene.SceneDataAdapter;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.BleConnectionManager;
import unnamed.DeviceStorage;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.FileParser;
import unnamed.FlexFile;
import unnamed.R;
import unnamed.RxSchedulers;
import unnamed.SceneChangeEvent;
import unnamed.ScreenConfig;
import unnamed.SpeedConverter;
import unnamed.UiSchedulers;

/**
 * The screen setting of one scene: its keys get their animations. A key opens the gallery
 * (ActionImagePickActivity, with the key's number as its channel); the picked animation (433) is
 * sent to the screen as that key's file of the scene, and once the screen reports it holds the
 * scene (460) the keys' animations are saved with the scene (api/edit_scene). Opened from the scene
 * panel, the scene editor and the scene switch list.
 */
public class ScreenSettingActivity extends BaseProActivity<FlexScreenPresenter> {

    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_SCENE = "scene_data";

    public String macAddress;
    public SceneData sceneData;
    public RecyclerView keysView;
    /** The animation on its way to the screen, saved with the scene once the screen keeps it. */
    public SignalAction sending;

    public static void start(Context context, String macAddress, SceneData sceneData) {
        Intent starter = new Intent(context, ScreenSettingActivity.class);
        starter.putExtra(EXTRA_MAC, macAddress);
        starter.putExtra(EXTRA_SCENE, sceneData);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flex_activity_screen_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.flex_settings));
        macAddress = getExtraString(EXTRA_MAC);
        // A missing scene leaves the title blank and the grid without an adapter; since send is
        // then never reached, a 460 is ignored too.
        sceneData = (SceneData) getIntent().getSerializableExtra(EXTRA_SCENE);
        TextView titleView = findViewById(R.id.tv_scene_title);
        keysView = findViewById(R.id.recycler_view);
        if (sceneData == null) {
            return;
        }
        titleView.setText(sceneData.getTitle());
        keysView.setLayoutManager(new GridLayoutManager(this, 3));
        SceneDataAdapter adapter = new SceneDataAdapter(sceneData.getDatas());
        // channel 0 is the default signal, so key i picks on channel i + 1
        adapter.setOnItemClickListener((a, view, position) -> ActionImagePickActivity.start(this, position + 1,
                new ActionTab(1002, R.drawable.flex_action_anim_selector, getString(R.string.flex_animation))));
        keysView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage event) {
        // The payload must be a SignalAction; any other data with this code is dropped.
        if (event.getCode() == 433 && event.getData() instanceof SignalAction && sceneData != null) {
            send((SignalAction) event.getData());
        } else if (event.getCode() == 460 && sending != null) {
            // sceneIndex was set in send from the signal type, so this is the key that was tapped.
            KeyPosition key = sceneData.getDatas().get(sending.getSceneIndex());
            key.setImg(sending.getImg().getImage());
            // Cleared before saving so a repeated 460 does not save the same image twice.
            sending = null;
            keysView.getAdapter().notifyDataSetChanged();
            saveKeys();
        }
    }

    /** The picked animation goes to the screen as the file of its key in this scene. */
    public final void send(SignalAction action) {
        action.setScene(sceneData.getScene());
        // Reverses the +1 added when the picker was started: a tap on key index 2 opens channel 3,
        // which comes back as index 2.
        action.setSceneIndex(action.getSignalType() - 1);
        // Set before the download so the 460 handler can find it; a second pick before that
        // replaces it, and a failed download leaves it set.
        sending = action;
        AppManager.getInstance().downloadFile(action.getImg().getImage(), path -> {
            // An empty path from the download yields no file, so nothing is sent.
            FlexFile file = TextUtils.isEmpty(path) ? null : FileParser.parse(action.getSignalType(), path, ScreenConfig.getColumnCount(),
                    ScreenConfig.getRowCount(), ScreenConfig.getScreenSize(), SpeedConverter.convert(action.getImg().getSpeed()));
            if (file != null) {
                // The file is tagged with the same scene and key index the action got above.
                file.setScene(action.getScene());
                file.setSceneIndex(action.getSceneIndex());
                // the screen this setting was opened for, else the default one
                AppManager.getInstance().sendFile(TextUtils.isEmpty(macAddress) ? ScreenConfig.getDefaultAddress() : macAddress, file, null);
            }
        });
    }

    /** Saves the scene with its keys' animations; the scene lists then load it again. */
    public final void saveKeys() {
        List<String> names = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // names and images are parallel lists: a key without a resource adds an empty string so
        // positions stay aligned, e.g. three keys with only the middle one set join to ",x,".
        for (KeyPosition key : sceneData.getDatas()) {
            names.add(key.getName());
            images.add(key.hasResource() ? key.getImg() : "");
        }
        // The key count sent is names.size(), and the scene's other fields are sent back unchanged
        // along with the user's token.
        AppManager.getDataProvider().getApi()
                .updateSceneKeys(BleConnectionManager.getUserManager().getToken(), sceneData.getTitle(), sceneData.getDescribe(),
                        names.size(), TextUtils.join(",", names), sceneData.getActive(), sceneData.getId(),
                        DeviceStorage.getSceneMode(), TextUtils.join(",", images))
                .subscribeOn(RxSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<JsonObject>>() {
                    @Override
                    public void onResponse(BaseBean<JsonObject> result) {
                        if (result != null && result.isSuccess()) {
                            // On success only an event is posted; nothing on this screen changes.
                            EventBus.getDefault().post(new SceneChangeEvent(null));
                        } else {
                            // A null result falls back to the no_data string.
                            showToast(result != null ? result.getMsg() : getString(R.string.no_data));
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        showToast(R.string.network_error);
                    }
                });
    }

    @Override
    public FlexScreenPresenter setPresenter() {
        return new FlexScreenPresenter();
    }
}
