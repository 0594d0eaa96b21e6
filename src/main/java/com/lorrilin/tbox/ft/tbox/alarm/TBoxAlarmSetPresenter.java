/*
 * Runs the model's alarm-setting requests and delivers their results to the bound view on the
 * Android main thread. Each subscription is tied to the view's lifecycle through bindAutoDispose.
 * A successful fetch or save both end in View.onAlarmConfig with the returned config. Only saves
 * show and hide a loading indicator and toast failures. Every response and error handler returns
 * early when isAttached is false, so no view method is called after detach.
 */
package com.lorrilin.tbox.ft.tbox.alarm;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;

/**
 * 处理接收view的接口
 * model回调view的接口
 */
public class TBoxAlarmSetPresenter extends BasePresenter<TBoxAlarmSetContract.View, TBoxAlarmSetModel> implements
        TBoxAlarmSetContract.Presenter {

    @Override
    public TBoxAlarmSetModel bindModel() {
        return new TBoxAlarmSetModel(this);
    }

    public static final String TAG = "HomeFraPresenter";


    @Override
    public void requestSetInfo(String tuc) {
        mModel.requestSetInfo(tuc)
              .observeOn(AndroidSchedulers.mainThread())
              .as(mView.bindAutoDispose())
              .subscribe(new ConvertConsumer<BaseBean<AlarmSetConfig>>() {
                  @Override
                  public void onResponse(BaseBean<AlarmSetConfig> result) {
                      // A failed fetch, or a successful one with null data, is dropped silently
                      // and the view keeps its current state.
                      if (!isAttached()) return;
                      if (result.isSuccess() && result.getData() != null) {
                          mView.onAlarmConfig(result.getData());
                      }
                  }
              }, new ErrorHandler() {
                  @Override
                  public void handleError(String msg) {
                      // Fetch errors are ignored after the attachment check; nothing is shown to
                      // the user.
                      if (!isAttached()) return;
                  }
              });
    }

    @Override
    public void saveSetInfo(String tuc, String type, String value) {
        // Called before subscribing. Both the response and error paths hide the indicator, but
        // only while the view is still attached.
        mView.showLoading("");
        mModel.saveSetInfo(tuc, type, value)
              .observeOn(AndroidSchedulers.mainThread())
              .as(mView.bindAutoDispose())
              .subscribe(new ConvertConsumer<BaseBean<AlarmSetConfig>>() {
                  @Override
                  public void onResponse(BaseBean<AlarmSetConfig> result) {
                      if (!isAttached()) return;
                      mView.hideLoading();
                      // A success flag with null data also goes to the error toast, using the
                      // result's message.
                      if (result.isSuccess() && result.getData() != null) {
                          // 请求成功
                          mView.onAlarmConfig(result.getData());
                      } else {
                          // 请求失败
                          mView.showErrorToast(result.getMsg());
                      }
                  }
              }, new ErrorHandler() {
                  @Override
                  public void handleError(String msg) {
                      if (!isAttached()) return;
                      if (mView != null) {
                          mView.hideLoading();
                          mView.showErrorToast(msg);
                      }
                  }
              });
    }
}
