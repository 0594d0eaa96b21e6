/*
 * Looks up a scene by id in SceneManager's list and sends its switch message to the address held
 * by the attached activity.
 */
package com.lorrilin.flexiblescreen.ui.scene.switchc;

import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.lorrilin.flexiblescreen.ui.scene.SceneSwitchActivity;

import java.util.List;

import unnamed.AppManager;
import unnamed.BaseModel;
import unnamed.BasePresenter;
import unnamed.LedJsonBuilder;
import unnamed.SceneManager;

/**
 * Switches the screen of the device that SceneSwitchActivity was opened for to another scene.
 */
public class SceneSwitchPresenter extends BasePresenter<SceneSwitchActivity, BaseModel> {

    /**
     * Sends the switch command for the scene with this id; an id that is not in the scene list
     * sends nothing.
     */
    public void switchScene(int sceneId) {
        // mView is read below, so nothing is sent once the activity has detached.
        if (!isAttached()) {
            return;
        }
        List<SceneData> scenes = SceneManager.getSceneList();
        if (scenes == null) {
            return;
        }
        for (SceneData data : scenes) {
            // Only the first scene with a matching id is sent; the loop returns right after it.
            if (data.getId() == sceneId) {
                AppManager.getInstance().sendMessage(mView.macAddress, LedJsonBuilder.buildSwitchScene(data.getScene()));
                return;
            }
        }
    }

    @Override
    public BaseModel bindModel() {
        // No model is bound; the presenter works only through its view and the static managers.
        return null;
    }
}
