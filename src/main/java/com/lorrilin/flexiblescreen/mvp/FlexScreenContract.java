/*
 * Defines the contract for a screen that manages scenes and signal settings. Presenter methods
 * return nothing and start server requests built by Model. Each result comes back through one
 * View2 callback, usually with null or false meaning failure.
 */
package com.lorrilin.flexiblescreen.mvp;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilin.data.entity.OSSSecret;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;
import com.lorrilin.flexiblescreen.entity.SignalAction;
import com.lorrilin.flexiblescreen.entity.SignalImageResp;

import java.util.List;

import unnamed.Request2;

@SuppressWarnings("ALL")
public class FlexScreenContract {
    /**
     * Every callback has an empty default body, so a view overrides only the ones its screen uses.
     */
    public interface View2 extends IBaseView{

        /**
         * dataIndex is echoed from the request so the view can tell which slot the image belongs
         * to.
         */
        default void showSignalImage(int dataIndex, SignalImageResp data) {

        }

        default void onSceneSaved() {

        }

        /**
         * enabled is the requested state echoed back by the presenter, not a value read from the
         * server.
         */
        default void onSignalSwitched(boolean success, boolean enabled) {

        }

        /**
         * sceneId and sceneCmd are the request's own arguments, returned so the view knows which
         * update finished.
         */
        default void onSceneUpdated(boolean success, String sceneId, String sceneCmd) {

        }

        default void showSignalActions(List<SignalAction> signalActions) {

        }

        default void showSceneDetail(SceneDetail data) {

        }

        default void showFetchedSettings(JsonElement data) {

        }

        default void onSaveResult(boolean success) {

        }

        default void onStatusChecked(boolean connected) {

        }

        default void showSignalConfig(JsonElement data) {

        }

        default void showOssSecret(OSSSecret data) {
        }

    }

    /**
     * Each method only builds a request whose payload is a JsonObject; the caller subscribes to it
     * and picks the threads.
     */
    public interface Model{

        Request2<JsonObject> updateSignalSwitch(String signalActionId, String value,String type);

        Request2<JsonObject> fetchOssSecret(String reportPath);

        Request2<JsonObject> fetchSignalConfig();

        Request2<JsonObject> loadSignalActions(String signalActionId);

        Request2<JsonObject> submitSceneUpdate(String enIcon, String icon, int index,
                String sceneId, String sceneName, int sndNum, int rcmd, String sndCmd,
                String brightCmd, String title, int soundLabel, int lightLabel);

        Request2<JsonObject> checkSceneStatus(int scene);

        Request2<JsonObject> saveSignalConfig(String type, int mId, int enabled, String images);

        Request2<JsonObject> loadSignalImage(int signalActionId, int dataIndex, int moduleType, String sceneId,
                String type);

        Request2<JsonObject> fetchSettings();

    }

    public interface Presenter extends IBasePresenter {
        /**
         * The first argument is an int despite its name and is sent to the save call as is.
         */
        void saveScene(int sceneName, int sndNum, int rcmd, String sceneId);

        void fetchSettings();

        void loadSessionInfo();

        void applySceneSound(int newSceneId);

        void checkSceneStatus(int scene);

        /**
         * enabled is not sent to the server; only the other three arguments are.
         */
        void updateSignalSwitch(boolean enabled, String signalActionId, String value,String type);

        void loadSceneDetail(int sceneId);

        void submitSceneUpdate(String enIcon, String icon, int index, String sceneId, String sceneName,
                int sndNum, int rcmd, String sndCmd, String brightCmd,
                String title, int soundLabel, int lightLabel);

        void fetchSignalConfig();

        void loadSignalActions(String signalActionId);

        void fetchOssSecret(String reportPath);

        void loadSignalImage(int signalActionId, int dataIndex, int moduleType, String sceneId,
                String type);

        void saveSignalConfig(String type, int mId, int enabled, String images);

    }
}
