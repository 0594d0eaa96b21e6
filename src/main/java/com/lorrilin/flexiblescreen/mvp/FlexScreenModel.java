/*
 * Builds the HTTP requests behind the scene and signal settings screen. Every method takes the
 * shared ApiService and the login token from AppManager's data provider at call time. It passes
 * its arguments through unchanged and returns the request without subscribing to it.
 * FlexScreenPresenter adds threading, lifecycle binding and response handling.
 */
package com.lorrilin.flexiblescreen.mvp;

import com.google.gson.JsonObject;

import unnamed.ApiService;
import unnamed.AppManager;
import unnamed.BaseModel;
import io.reactivex.functions.Consumer;
import unnamed.Request2;
import unnamed.ResponseFilter;

public class FlexScreenModel extends BaseModel implements FlexScreenContract.Model {

    /**
     * Looked up on each call rather than stored in a field, so the model holds no state of its
     * own.
     */
    public final ApiService getApi() {
        return AppManager.getDataProvider().getApi();
    }

    /**
     * Read fresh for every request; the presenter's direct ApiService calls take their token from
     * BleConnectionManager instead.
     */
    public final String getToken() {
        return AppManager.getDataProvider().getToken();
    }

    /**
     * The parameters are named mId and enabled here, but they carry the interface's signalActionId
     * and value strings, in that order.
     */
    @Override
    public Request2<JsonObject> updateSignalSwitch(String mId, String enabled,String type) {
        return getApi().updateSignalSwitch(getToken(), mId, enabled,type).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    @Override
    public Request2<JsonObject> fetchOssSecret(String reportPath) {
        return getApi().getOssSecret(getToken(), reportPath).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    @Override
    public Request2<JsonObject> fetchSignalConfig() {
        return getApi().getSignalConfig(getToken()).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    @Override
    public Request2<JsonObject> loadSignalActions(String signalActionId) {
        return getApi().getSignalActions(getToken(), signalActionId).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    /**
     * All twelve arguments go to updateScene after the token, in declaration order. Reordering
     * parameters here or in the interface silently swaps values of the same type, e.g. icon with
     * enIcon or soundLabel with lightLabel.
     */
    @Override
    public Request2<JsonObject> submitSceneUpdate(String enIcon, String icon, int index,
            String sceneId, String sceneName, int sndNum, int rcmd, String sndCmd,
            String brightCmd, String title, int soundLabel, int lightLabel) {
        return getApi().updateScene(getToken(), enIcon, icon, index, sceneId, sceneName, sndNum, rcmd, sndCmd, brightCmd, title, soundLabel, lightLabel).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    /**
     * scene is sent as an int id; the presenter reads only the response status code, not its data.
     */
    @Override
    public Request2<JsonObject> checkSceneStatus(int scene) {
        return getApi().checkSceneStatus(getToken(), scene).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    @Override
    public Request2<JsonObject> saveSignalConfig(String type, int mId, int enabled, String images) {
        return getApi().saveSignalConfig(getToken(), type, mId, enabled, images).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    /**
     * dataIndex is only sent to the server here; the presenter keeps its own copy to route the
     * result.
     */
    @Override
    public Request2<JsonObject> loadSignalImage(int signalActionId, int dataIndex, int moduleType,
            String sceneId, String type) {
        return getApi().getSignalImage(getToken(), signalActionId, dataIndex, moduleType, sceneId, type).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

    /**
     * Despite the name, this issues the same getSessionInfo call that
     * FlexScreenPresenter.loadSessionInfo makes directly.
     */
    @Override
    public Request2<JsonObject> fetchSettings() {
        return getApi().getSessionInfo(getToken()).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }
        );
    }

}
