/*
 * Drives the scene and signal settings screen: each public method starts one asynchronous server
 * request, through FlexScreenModel or straight through ApiService, and turns the result into a
 * single View2 callback. Requests run on the io scheduler and report on the Android main thread.
 * Most are tied to the view with bindAutoDispose; loadSessionInfo and applySceneSound are not, and
 * only write shared settings in AppManager and AppConfig. loadSceneDetail and applySceneSound both
 * refresh the global AppConfig.soundEnabled flag from a scene's sound status. Failures reach the
 * view as null data or a false flag rather than as exceptions.
 */
package com.lorrilin.flexiblescreen.mvp;

import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonElement;
import com.lorrilin.data.entity.OSSSecret;
import com.lorrilin.flexiblescreen.data.bean.SceneDetail;
import com.lorrilin.flexiblescreen.entity.SignalAction;
import com.lorrilin.flexiblescreen.entity.SignalImageResp;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.BasePresenter;
import unnamed.BleConnectionManager;
import io.reactivex.functions.Consumer;
import unnamed.ErrorHandler;
import unnamed.R;
import unnamed.ResponseFilter;
import unnamed.RxSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("all")
public class FlexScreenPresenter extends BasePresenter<FlexScreenContract.View2, FlexScreenModel> implements FlexScreenContract.Presenter{

    /**
     * Log tag shared by every LogWrapper.e call in this presenter.
     */
    private static final String TAG = "FlexScreenPresenter";

    //绑定Model
    @Override
    public FlexScreenModel bindModel() {
        // FlexScreenModel holds no fields, so a fresh instance per presenter shares nothing.
        return new FlexScreenModel();
    }

    @Override
    public void loadSceneDetail(int sceneId) {
        // The dialog is hidden again on both the success and the error path, but only while the
        // view is still attached.
        mView.showLoadingDialog();
        // Calls ApiService directly with the BleConnectionManager token instead of going through
        // mModel, which uses the data provider's token.
        AppManager.getDataProvider().getApi().getSceneDetail(
                BleConnectionManager.getInstance().getToken(), sceneId).doOnSubscribe(
                        new Consumer<ResponseFilter>() {
                            @Override
                            public void accept(ResponseFilter responseFilter) {

                            }
                        }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<SceneDetail>>(){
                    @Override
                    public void onResponse(BaseBean<SceneDetail> beans) {
                        // A detached view gets no further calls, including hideLoadingDialog.
                        if(!isAttached()){
                            return;
                        }
                        mView.hideLoadingDialog();
                        // A null bean, a failure flag and missing data are all handled as one
                        // error. The toast shows the server message, or an empty string when there
                        // is no bean at all.
                        if(beans == null  || !beans.isSuccess() || beans.getData() == null){
                            mView.showToast(beans == null ? "" : beans.getMsg());
                            return;
                        }

                        SceneDetail detail = beans.getData();
                        // Only a sound status of exactly 1 enables sound: 1 gives true, while 0, 2
                        // or any other value gives false. The flag is global, so it outlives this
                        // screen.
                        AppConfig.soundEnabled = detail.getSoundStatus() == 1;
                        LogWrapper.e(TAG,"设置音效控制::" + AppConfig.soundEnabled);
                        mView.showSceneDetail(detail);
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if(!isAttached()){
                            return;
                        }
                        mView.hideLoadingDialog();
                        // Transport errors show a fixed network error string rather than msg.
                        mView.showToast(R.string.network_error);

                    }
                }
        );
    }

    @Override
    public void fetchSettings() {
        // Unlike loadSceneDetail, this shows no loading dialog and goes through the model's token.
        mModel.fetchSettings().subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<JsonElement>>() {
                    @Override
                    public void onResponse(BaseBean<JsonElement> bean) {
                        if(!isAttached()){
                            return;
                        }
                        // A server-side failure reaches the view as null, the same as a transport
                        // error below.
                        if(!bean.isSuccess()){
                            mView.showFetchedSettings(null);
                        }else {
                            mView.showFetchedSettings(bean.getData());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        mView.showFetchedSettings(null);
                    }
                }
        );
    }

    @Override
    public void submitSceneUpdate(String enIcon, String icon, int index, String sceneId, String sceneName,
            int sndNum, int rcmd, String sndCmd, String brightCmd,
            String title, int soundLabel, int lightLabel) {
        // The twelve arguments are forwarded unchanged. The callback receives sceneId and sndCmd
        // taken from these parameters, not from the response.
        mModel.submitSceneUpdate(enIcon,icon,index,sceneId,sceneName, sndNum,rcmd,sndCmd,brightCmd,title,soundLabel,
                lightLabel
                 ).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean>(){
                    @Override
                    public void onResponse(BaseBean beans) {
                        if(!isAttached()){
                            return;
                        }
                        // Both branches report the same sceneId and sndCmd, differing only in the
                        // success flag.
                        if(!beans.isSuccess()){
                            mView.onSceneUpdated(false,sceneId, sndCmd);
                        }else{
                            mView.onSceneUpdated(true, sceneId, sndCmd);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        // A transport error reports failure with the same echoed ids, so the view
                        // handles it like a rejected update.
                        mView.onSceneUpdated(false,sceneId, sndCmd);
                    }
                }
        );
    }

    @Override
    public void loadSignalImage(int signalActionId, int dataIndex, int moduleType, String sceneId,
            String type) {
        // Both handlers capture dataIndex, so each result comes back tagged with the slot that
        // asked for it, even when several image requests are in flight.
        mModel.loadSignalImage(signalActionId, dataIndex, moduleType, sceneId, type).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<SignalImageResp>>(){
                    @Override
                    public void onResponse(BaseBean<SignalImageResp> beans) {
                        if(!isAttached()){
                            return;
                        }
                        // Success here is judged by the status code being exactly 200, not by
                        // isSuccess. A 500 or a 404 reaches the view as null image data for that
                        // index.
                        if (beans.getStatusCode() != 200) {
                            mView.showSignalImage(dataIndex, null);
                        } else {
                            // The data is passed through without a null check, so a 200 response
                            // without data still calls showSignalImage with null.
                            SignalImageResp data = beans.getData();
                            mView.showSignalImage(dataIndex, data);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        // A transport error gives the same null result as a non-200 status, so the
                        // view cannot tell the two apart.
                        mView.showSignalImage(dataIndex, null);
                    }
                }
        );
    }

    @Override
    public void fetchOssSecret(String reportPath) {
        // The view gets the OSSSecret on success and null otherwise; nothing is cached here.
        mModel.fetchOssSecret(reportPath).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<OSSSecret>>(){
                    @Override
                    public void onResponse(BaseBean<OSSSecret> bean) {
                        if(!isAttached()){
                            return;
                        }
                        if (bean.isSuccess()) {
                            mView.showOssSecret(bean.getData());
                        } else {
                            mView.showOssSecret(null);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        mView.showOssSecret(null);
                    }
                }
        );
    }

    @Override
    public void updateSignalSwitch(boolean enabled, String signalActionId, String value, String type) {
        // enabled stays local. The request carries only signalActionId, value and type, and
        // enabled is echoed to onSignalSwitched so the view learns which state the result refers
        // to.
        mModel.updateSignalSwitch(signalActionId, value,type).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean>(){
                    @Override
                    public void onResponse(BaseBean beans) {
                        if(!isAttached()){
                            return;
                        }
                        if(!beans.isSuccess()){
                            mView.onSignalSwitched(false, enabled);
                        }else{
                            mView.onSignalSwitched(true, enabled);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        // A transport error reports failure together with the same echoed state.
                        mView.onSignalSwitched(false, enabled);
                    }
                }


        );
    }

    @Override
    public void checkSceneStatus(int sceneId) {
        // The response is typed as SignalImageResp, but its data is never read; only the status
        // code decides the result.
        mModel.checkSceneStatus(sceneId).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<SignalImageResp>>(){
                    @Override
                    public void onResponse(BaseBean<SignalImageResp> beans) {
                        if(!isAttached()){
                            return;
                        }
                        // Status 200 maps to connected = true. Any other code, e.g. 401, maps to
                        // false, as does a transport error below.
                        if (beans.getStatusCode() != 200) {
                            mView.onStatusChecked(false);
                        } else {
                            mView.onStatusChecked(true);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        mView.onStatusChecked(false);
                    }
                }

        );
    }

    @Override
    public void fetchSignalConfig() {
        // Same shape as fetchSettings, but for the signal configuration: a failure flag or an
        // error gives null.
        mModel.fetchSignalConfig().subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<JsonElement>>() {
                    @Override
                    public void onResponse(BaseBean<JsonElement> bean) {
                        if(!isAttached()){
                            return;
                        }
                        if(!bean.isSuccess()){
                            mView.showSignalConfig(null);
                        }else {
                            mView.showSignalConfig(bean.getData());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        mView.showSignalConfig(null);
                    }
                }
        );
    }

    @Override
    public void loadSignalActions(String signalActionId) {
        mModel.loadSignalActions(signalActionId).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<List<SignalAction>>>(){
                    @Override
                    public void onResponse(BaseBean<List<SignalAction>> beans) {
                        if(!isAttached()){
                            return;
                        }
                        // On failure the view gets null. On success the list from getData is
                        // passed on without a null or empty check.
                        if(!beans.isSuccess()){
                            mView.showSignalActions(null);
                        }else{
                            List<SignalAction> data = beans.getData();
                            mView.showSignalActions(data);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        mView.showSignalActions(null);
                    }
                }
        );
    }

    @Override
    public void loadSessionInfo(){
        // TextUtils.isEmpty is true for both null and "", so the request runs only when no session
        // id is set yet; a non-empty id skips it.
        if(!TextUtils.isEmpty(AppConfig.sessionId)){
            return;
        }
        //获取sessionId
        AppManager.getDataProvider().getApi().getSessionInfo(AppManager.getDataProvider().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                        new Consumer<ResponseFilter>() {
                            @Override
                            public void accept(ResponseFilter responseFilter) {

                            }
                        }).subscribe(
                new ConvertConsumer<BaseBean<JsonElement>>() {
                    @Override
                    public void onResponse(BaseBean<JsonElement> bean) {
                        // The payload is stored without checking isSuccess. No isAttached check is
                        // needed, because the result touches only AppManager and never the view.
                        AppManager.setSessionInfo(bean.getData());
                    }
                }, new ErrorHandler() {
                    // Errors are dropped silently; because the guard above checks
                    // AppConfig.sessionId, a later call retries whenever it is still empty.
                    @Override
                    public void handleError(String msg) {
                    }
                }
        );
    }

    @Override
    public void applySceneSound(int newSceneId) {
        // Negative ids are logged and ignored; 0 and above are sent, so 0 counts as a valid scene
        // id.
        if(newSceneId < 0){
            LogWrapper.e(TAG, "车辆转向场景id有误::" + newSceneId);
            return;
        }
        // Same scene-detail request as loadSceneDetail, but with no dialog, no view callback and
        // no lifecycle binding; its only effect is the global sound flag.
        AppManager.getDataProvider().getApi().getSceneDetail(BleConnectionManager.getInstance().getToken(),
                newSceneId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                        new Consumer<ResponseFilter>() {
                            @Override
                            public void accept(ResponseFilter responseFilter) {

                            }
                        }).subscribe(
                new ConvertConsumer<BaseBean<SceneDetail>>() {
                    @Override
                    public void onResponse(BaseBean<SceneDetail> bean) {
                        SceneDetail data = bean.getData();
                        // When data is null, the previous flag value is kept instead of being
                        // reset.
                        if(data != null){
                            AppConfig.soundEnabled = data.getSoundStatus() == 1;
                            LogWrapper.e(TAG, "设置音效控制::" + AppConfig.soundEnabled);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                    }
                }
        );
    }

    @Override
    public void saveScene(int name, int sndNum, int rcmd, String sceneId) {
        // Paired with hideLoadingDialog in both handlers below, as in loadSceneDetail.
        mView.showLoadingDialog();
        // The int named name here is the interface's sceneName argument, sent with sndNum, rcmd
        // and sceneId under the BleConnectionManager token.
        AppManager.getDataProvider().getApi().saveScene(BleConnectionManager.getInstance().getToken(), name, sndNum,rcmd,sceneId).doOnSubscribe(
                new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) {

                    }
                }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean<SceneDetail>>() {
                    @Override
                    public void onResponse(BaseBean<SceneDetail> bean) {
                        if(!isAttached()){
                            return;
                        }
                        mView.hideLoadingDialog();
                        // Unlike loadSceneDetail, missing data is not an error here: the response
                        // is typed as SceneDetail, but a successful save is reported without
                        // reading it.
                        if(bean == null || !bean.isSuccess()){
                            mView.showToast(bean == null ? "" : bean.getMsg());
                            return;
                        }

                        mView.onSceneSaved();

                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        if(!isAttached()){
                            return;
                        }
                        mView.hideLoadingDialog();
                        mView.showToast(R.string.network_error);
                    }
                }
        );
    }

    @Override
    public void saveSignalConfig(String type, int mId, int enabled, String images) {
        // The save result reaches the view only as a boolean; the server message is not shown.
        mModel.saveSignalConfig(type, mId, enabled, images).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(mView.bindAutoDispose()).subscribe(
                new ConvertConsumer<BaseBean>(){
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if(!isAttached()){
                            return;
                        }
                        if(!baseBean.isSuccess()){
                            mView.onSaveResult(false);
                        }else{
                            mView.onSaveResult(true);
                        }
                    }
                },new ErrorHandler() {
                    @Override
                    public void handleError(String msg) {
                        LogWrapper.e(TAG, "请求错误::" + msg);
                        // A transport error is logged and reported as a failed save, the same as a
                        // rejected one.
                        mView.onSaveResult(false);
                    }
                }
        );
    }

}
