/*
 * Sends a merge of the given record ids to the server through MergeModel and reports the outcome
 * to the view as a boolean through onMergeResult. A response maps to the bean's success flag, and
 * any error handled by ErrorHandler maps to false. The subscription is bound to the view's
 * lifecycle with bindAutoDispose.
 */
package com.cytefen.thinkride.ft.record.merge;

import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;

import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.MergeModel;
import unnamed.MergeView;
import unnamed.AppContext;

public class RideRecordMergePresenter extends BasePresenter<MergeView, MergeModel> {

    @Override
    public MergeModel bindModel() {
        return new MergeModel();
    }

    public void mergeRecords(String deviceType, String ids, String key) {
        // Without a stored token, no request is made and the view gets no callback.
        if (TextUtils.isEmpty(AppContext.getToken3())) {
            return;
        }
        mModel.requestMerge(AppContext.getToken3(), deviceType, ids, key)
                .as(mView.bindAutoDispose())
                .subscribe(new ConvertConsumer<BaseBean>() {
                                @Override
                                public void onResponse(BaseBean baseBean) {
                                    mView.onMergeResult(baseBean.isSuccess());
                                }
                            },
                            new ErrorHandler() {
                                @Override
                                public void handleError(String msg) {
                                    mView.onMergeResult(false);
                                }
                            }
                        );
    }

}
