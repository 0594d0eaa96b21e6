/*
 * Supplies the network call that stores a fence configuration: it gets the T-box API from the
 * shared API manager and passes every argument straight through, in the contract's order. The
 * returned request is not subscribed here, and the presenter chooses the threads and handles the
 * result.
 */
package com.lorrilin.map.gaode.ui.tbox;

import com.pelnorex.thinkride.base.IBasePresenter;
import com.google.gson.JsonObject;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import io.reactivex.functions.Consumer;
import unnamed.Request2;
import unnamed.ResponseFilter;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;

/**
 * desc: 调整围栏模块 Model
 */
public class FenceSetModel extends BaseModel
    implements FenceSetContract.Api
{
    public FenceSetModel(IBasePresenter presenter)
    {
        super(presenter);
    }

    @Override
    public Request2<JsonObject> saveSet(String token,
                                                       String tboxCode,
                                                       int opened,
                                                       int alarmType,
                                                       int fenceAlarmKm,
                                                       double longitude,
                                                       double latitude)
    {
        // The API is fetched from the manager on each call, so the model holds no API instance of
        // its own.
        return BleConnectionManager.getApiManager().getApi(ITBoxApi.class)
                .saveConfigElectronicFence(token, tboxCode, opened, alarmType, fenceAlarmKm, longitude,
                        latitude)
                .applyFilter(new Consumer<ResponseFilter>()
                {
                    @Override
                    public void accept(ResponseFilter response) throws Exception
                    {
                        // 此处不添加消息提示，统一由 presenter 处理
                        // 如要预先拦截数据可在此添加
                    }
                });
    }
}
