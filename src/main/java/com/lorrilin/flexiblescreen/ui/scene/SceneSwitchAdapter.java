/*
 * Binds each SceneData to a row that shows its title, a mark when it is the current scene, and a
 * warning when it cannot be used. Usability follows the same rule as the activity: the scene has a
 * resource and is either a default scene or one of the device's stored scene numbers. Both setters
 * redraw every row, because either change can alter any row.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.LogWrapper;

import java.util.List;

import unnamed.DimenRes;

/**
 * 场景切换
 *
 */

public class SceneSwitchAdapter extends BaseQuickAdapter<SceneData, BaseViewHolder> {

    public int currentScene;
    /**
     * Scene numbers stored on the device, and possibly null, in which case only default scenes
     * count as available.
     */
    public List<Integer> deviceScenes;

    public SceneSwitchAdapter(@Nullable List<SceneData> data, List<Integer> scenes) {
        super(DimenRes.layout.flex_adapter_scene_item, data);
        this.deviceScenes = scenes;
        LogWrapper.e("SceneSwitchAdapter","场景列表----->>> "+scenes);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SceneData item) {
        //标题
        helper.setText(DimenRes.id.tv_title, item.getTitle());
        LogWrapper.e("SceneSwitchAdapter","scene----->>> "+currentScene +" - "+item);
        // Rows are matched on the scene number, not the id, so every row with the current number
        // shows the mark.
        boolean isCurrent = item.getScene() == this.currentScene;
        //是否选中
        helper.setVisible(DimenRes.id.iv_mark,isCurrent);

        if (item.hasResource() && isSceneAvailable(item)){
            //图片存在, 不存在默认不可用
            helper.setVisible(DimenRes.id.tv_warning,false);
        }else {
            helper.setVisible(DimenRes.id.tv_warning,true);
        }
    }

    /**
     * Example: with deviceScenes [2, 5], a non-default scene numbered 5 is available and one
     * numbered 3 is not.
     */
    public final boolean isSceneAvailable(SceneData data) {
        if(data.isDefault())
            return true;
        if(deviceScenes == null){
            return false;
        }
        for (int i:deviceScenes){
            if (i==data.getScene()){
                return true;
            }
        }
        return false;
    }


    public List<Integer> getDeviceScenes() {
        return this.deviceScenes;
    }
    public int getCurrentScene() {
        return currentScene;
    }
    public void setCurrentScene(int currentScene) {
        this.currentScene = currentScene;
        notifyDataSetChanged();
    }

    public void setDeviceScenes(List<Integer> scenes) {
        this.deviceScenes = scenes;
        notifyDataSetChanged();
    }
}
