/*
 * Connects the feedback screen to its model for two requests: one fetches an object-storage
 * credential for a given purpose string, and the other sends the finished report. Each request
 * runs on the io scheduler, and its subscription is tied to the view's lifecycle through
 * autoDispose. Each turns its outcome into one callback on the view, with null or false for a
 * non-200 status or an error. That callback is skipped once the view is detached.
 */
package com.cytefen.thinkride.ft.settings.reback;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.OSSSecret;

import unnamed.AppContext;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.FeedbackModel;
import unnamed.RxSchedulers;

public class ThinkRebackPresenter extends BasePresenter<ThinkRebackActivity, FeedbackModel> {

    @Override
    public FeedbackModel bindModel() {
        return new FeedbackModel();
    }

    /**
     * purpose is passed through to the model as is; the activity sends "app/images/feedback/".
     */
    public void requestOssSecret(String purpose) {
        mModel.getOssSecret(AppContext.getToken3(), purpose)
                .subscribeOn(RxSchedulers.io())
                .autoDispose(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<OSSSecret>>() {
                    @Override
                    public void onResponse(BaseBean<OSSSecret> response) {
                        // Skips the view call after detach, for example when the screen closed
                        // while the request was running.
                        if (!isAttached()) {
                            return;
                        }

                        // Only status 200 passes the data on, as returned by getData;
                        // onSecretReceived treats null the same as a failure.
                        if (response.getStatusCode() == 200) {
                            OSSSecret secret = response.getData();
                            mView.onSecretReceived(secret);
                        } else {
                            mView.onSecretReceived(null);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        LogWrapper.e("ThinkRebackPresenter", "请求错误::" + message);
                        // The error is logged first, even when the view is already detached.
                        if (!isAttached()) {
                            return;
                        }
                        mView.onSecretReceived(null);
                    }
                });
    }

    /**
     * Logs every field, then forwards them unchanged together with the user token; dataPath
     * receives the app name from the activity.
     */
    public void submitFeedback(String options,
                               String content,
                               long timestamp,
                               String images,
                               String phoneBrand,
                               String phoneModel,
                               String version,
                               String dataPath,
                               String isDebug,
                               String permissionInfo) {

        LogWrapper.e("ThinkRebackPresenter", "提交意见反馈=====>>> " + options
                + " - " + content
                + " - " + timestamp
                + " - " + images
                + " - " + phoneBrand
                + " - " + phoneModel
                + " - " + version
                + " - " + dataPath
                + " - " + isDebug
                + " - " + permissionInfo
        );

        mModel.submitFeedback(AppContext.getToken3(),
                options,
                content,
                timestamp,
                images,
                phoneBrand,
                phoneModel,
                version,
                dataPath,
                isDebug,
                permissionInfo)
                .subscribeOn(RxSchedulers.io())
                .autoDispose(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (!isAttached()) {
                            return;
                        }

                        // Maps status 200 to true and any other status to false; request errors
                        // below also give false, so the view gets one answer either way.
                        if (response.getStatusCode() == 200) {
                            mView.onCommitResult(true);
                        } else {
                            mView.onCommitResult(false);
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        LogWrapper.e("ThinkRebackPresenter", "请求错误::" + message);
                        if (!isAttached()) {
                            return;
                        }
                        mView.onCommitResult(false);
                    }
                });
    }
}
