/*
 * Screen that lists every known scene for one device, marks the current one, and switches the
 * device to a scene when the user taps it. The list of scenes comes from SceneManager, and the set
 * of scene numbers stored on the device comes from DeviceStorage under the MAC address passed in
 * start. An item is applied only if it has a resource and is either a default scene or one of the
 * stored numbers. Otherwise a dialog offers to open ScreenSettingActivity. EventBus events from
 * the device keep the stored list in sync, and local scene-data changes refresh the adapter.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.ui.scene.switchc.SceneSwitchPresenter;
import com.lorrilin.flexiblescreen.ui.screensetting.ScreenSettingActivity;
import com.lorrilin.flexiblescreen.widget.DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppManager;
import unnamed.AppResources;
import unnamed.DeviceStorage;
import unnamed.DialogHelper;
import unnamed.DimenRes;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.LedJsonBuilder;
import unnamed.ResultCallback2;
import unnamed.SceneChangeEvent;
import unnamed.SceneManager;
import org.greenrobot.eventbus.Subscribe;

/**
 * 场景切换
 *
 */

public class SceneSwitchActivity extends BaseProActivity<SceneSwitchPresenter> {

    /**
     * Scene numbers stored for this device, reloaded from DeviceStorage by loadSceneList, and null
     * until a stored list exists.
     */
    public List<Integer> sceneList=null;
    public SceneSwitchAdapter sceneAdapter;

    public RecyclerView recyclerView;
    /**
     * Scene number of the active scene, first read from the "scene" extra and then updated on each
     * successful tap.
     */
    public int currentScene;
    public String macAddress;

    /**
     * The extras written here under "scene" and "mac" are the keys initView reads back, so both
     * sides must change together.
     */
    public static void start(final Context context, String macAddress, int scene) {
        Intent starter = new Intent(context, SceneSwitchActivity.class);
        starter.putExtra("scene", scene);
        starter.putExtra("mac", macAddress);
        context.startActivity(starter);
    }

    //加载场景列表
    public final void loadSceneList(){
        //已存储场景列表
        sceneList=DeviceStorage.getSavedScenes(macAddress);
        LogWrapper.e(TAG, "场景列表---->>> "+sceneList);
    }

    @Override
    public int getLayoutId() {
        return DimenRes.layout.flex_activity_scene_switch;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(DimenRes.string.flex_scene_switch));
        // The extras must be read before loadSceneList, because that call looks up stored scenes
        // by macAddress.
        currentScene = getExtraInt("scene");
        macAddress = getExtraString("mac");
        //已存储的场景列表
        loadSceneList();
        recyclerView = findViewById(DimenRes.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 10));
        //列表数据
        List<SceneData> sceneDataList = SceneManager.getSceneList();
        // The adapter gets the full scene catalogue plus the stored numbers, and it uses the
        // stored numbers to decide which rows show a warning.
        sceneAdapter = new SceneSwitchAdapter(sceneDataList, sceneList);
        sceneAdapter.setCurrentScene(currentScene);
        recyclerView.setAdapter(sceneAdapter);

        sceneAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SceneData data = sceneAdapter.getItem(position);
                // Same rule as the adapter's warning: a scene with no resource, or a non-default
                // scene not stored on the device, is not applied.
                if(data.hasResource()&&isSceneUsable(data)) {
                    currentScene =  data.getScene();
                    sceneAdapter.setCurrentScene(currentScene);
                    //设置场景
                    EventBus.getDefault().post(new EventMessage(459, data));
                    mPresenter.switchScene(data.getId());
                }else {
                    showUnusableDialog(data);
                }
            }
        });
    }
    //弹框提示
    public final void showUnusableDialog(final SceneData scene){
        // Shows a tip dialog with a cancel button and a scene-setting button, keeping the tapped
        // scene for the callback.
        DialogHelper.showTipDialogWithButtons(this,getString(DimenRes.string.flex_scene_cannt_use),
                getString(DimenRes.string.flex_scene_cannt_use_content),
                getString(AppResources.StringResources.cancel),
                getString(DimenRes.string.flex_scene_setting),
                new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer response) {
                        // A response of 1 opens ScreenSettingActivity for this device and the
                        // scene that could not be used.
                        if(response==1){
                            ScreenSettingActivity.start(SceneSwitchActivity.this,macAddress,scene);
                        }
                    }
                });
    }
    /**
     * Default scenes always pass, and a null stored list rejects everything else. Example: stored
     * [1, 4] accepts a scene numbered 4 and rejects one numbered 3.
     */
    public final boolean isSceneUsable(SceneData data) {
        if(data.isDefault())
            return true;
        if(sceneList == null){
            return false;
        }
        for (int i:sceneList){
            if (i==data.getScene()){
                return true;
            }
        }
        return false;
    }

    @Override
    public SceneSwitchPresenter setPresenter() {
        // Called by the base activity to create the presenter that mPresenter refers to.
        return new SceneSwitchPresenter();
    }
    //蓝牙协议
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onLedEvent(SceneChangeEvent messageEvent) {
        // Events other than scene-list replies are ignored until a stored list exists, so a device
        // with no saved scenes never triggers a refresh request from here.
        if (sceneList == null && messageEvent.type != 2) {
            return;
        }
        // Type 0 reports a scene number from the device. Type 2 is the reply carrying the device's
        // stored scenes.
        switch (messageEvent.type) {
            case 0:
                loadSceneList();
                if (!TextUtils.isEmpty(messageEvent.data)) {
                    try {
                        // The event data is the scene number as text, and a value that is not
                        // numeric is caught below and only logged.
                        int scene = Integer.parseInt(messageEvent.data);
                        LogWrapper.e(TAG, "------->>>> " + scene+" - "+sceneList.contains(scene));
                        // Example: the device reports 7 while the stored list is [1, 4]. The list
                        // is stale, so the device is asked for its saved scenes, and the reply
                        // returns as type 2.
                        if (!sceneList.contains(scene)) {
                            //不包含该场景, 刷新场景列表
                            AppManager.getInstance().sendMessage(macAddress,LedJsonBuilder.buildGetSaveScene());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                loadSceneList();
                //场景指令返回
                sceneAdapter.setDeviceScenes(sceneList);
                LogWrapper.e(TAG, "设备信息---->>> "+sceneList);
                break;
        }
    }

    //创建场景events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLedEvent(EventMessage messageEvent){
        switch (messageEvent.getCode()) {
            case 462://场景数据发生变化
                LogWrapper.e(TAG, "场景数据发生变化--->>>"+sceneAdapter.getData()+" - "+SceneManager.getSceneList());
                // The catalogue is re-read from SceneManager and replaces the adapter data
                // outright, so edited or created scenes show up.
                sceneAdapter.setNewInstance(SceneManager.getSceneList());
                sceneAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public boolean preserveRootLayoutProperties() {
        return true;
    }

}
