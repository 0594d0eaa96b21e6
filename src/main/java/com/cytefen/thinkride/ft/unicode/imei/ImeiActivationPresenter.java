/*
 * Runs the two network calls behind the IMEI activation screen on the IO scheduler and hands each
 * outcome back to ImeiActivationFragment. requestActivation forwards the reply's message and
 * status code to onActivationResponse, or (null, 0) on error. queryActivationResult maps each poll
 * to onActivationResult. It passes true with the uuid only when the call succeeds and the data's
 * status is 1, false for any other reply, and null for an error. Every callback first checks
 * isAttached and drops the result when it is false.
 */
package com.cytefen.thinkride.ft.unicode.imei;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;

import unnamed.BasePresenter;
import unnamed.ConnectHelper;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorHandler;
import unnamed.ImeiActivationModel;
import io.reactivex.schedulers.Schedulers;
import unnamed.ToastUtil;

public class ImeiActivationPresenter extends BasePresenter<ImeiActivationFragment, ImeiActivationModel> {

    /**
     * Holds the latest poll subscription so that a new query can cancel one still running;
     * activation requests are not tracked here.
     */
    private Disposable mDisposable;

    @Override
    public ImeiActivationModel bindModel() {
        return new ImeiActivationModel();
    }

    /**
     * 查询激活结果
     */
    public void queryActivationResult(String token, String imei) {
        // 结束上一次查询
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = mModel.queryActivationResult(token, imei)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean<ImeiInfo.CarData>>() {
                    @Override
                    public void onResponse(BaseBean<ImeiInfo.CarData> baseBean) {
                        if (!isAttached()) {
                            return;
                        }

                        // 查询成功
                        if (baseBean.isSuccess()) {
                            // 设备已激活
                            if (baseBean.getData() != null && baseBean.getData().getStatus() == 1) {
                                // Status 1 means activated: the returned car data is stored for
                                // this IMEI before the fragment is told, with the uuid.
                                ConnectHelper.getInstance().updateCarInfo(imei, baseBean.getData());
                                ((ImeiActivationFragment) mView).onActivationResult(true, baseBean.getData().getUuid());
                                return;
                            }
                        }
                        // 查询出错
                        else {
                            // A failed reply shows its message but still falls through to false,
                            // so the fragment keeps polling until its count runs out.
                            ToastUtil.show(mView.getContext(), baseBean.getMsg());
                        }
                        ((ImeiActivationFragment) mView).onActivationResult(false, null);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        // Errors map to null, which makes the fragment stop polling instead of
                        // retrying.
                        if (!isAttached()) {
                            return;
                        }
                        ((ImeiActivationFragment) mView).onActivationResult(null, null);
                    }
                });
    }

    /**
     * 申请激活设备并更新UI。
     */
    public void requestActivation(String token, String imei) {
        mModel.requestActivation(token, imei)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean info) {
                        if (!isAttached()) {
                            return;
                        }
                        ((ImeiActivationFragment) mView).onActivationResponse(info.getMsg(), info.getStatusCode());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errorMessage) {
                        // An error reports code 0 with no message, which the fragment shows as a
                        // network error.
                        if (!isAttached()) {
                            return;
                        }
                        ((ImeiActivationFragment) mView).onActivationResponse(null, 0);
                    }
                });
    }
}
