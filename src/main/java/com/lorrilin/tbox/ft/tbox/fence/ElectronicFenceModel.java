/*
 * Model half of the fence screen, building the detail query and the save request from the shared
 * TBox HTTP API. Both methods only build the Request2; they pick no thread and run nothing, so the
 * presenter adds schedulers and subscribes. The token and tuc are passed through as given.
 */
package com.lorrilin.tbox.ft.tbox.fence;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;
import unnamed.Request2;
import unnamed.ResponseFilter;
import io.reactivex.functions.Consumer;

public class ElectronicFenceModel extends BaseModel<ElectronicFencePresenter> implements ElectronicFenceContract.Model {

    public ElectronicFenceModel(ElectronicFencePresenter presenter) {
        super(presenter);
    }

    @Override
    public Request2<JsonObject> requestDetail(String token, String tuc) {
        // The doOnSubscribe hook is given an empty callback, so subscribing triggers no extra action.
        return TBoxComponent.getIHttp().getSelfTBoxApi().queryTBoxElectronicFenceDetail(token, tuc)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) throws Exception {

                    }
                });
    }

    /**
     * Forwards the values in the same order the contract declares them, longitude before latitude,
     * so the server receives the centre point as entered.
     */
    @Override
    public Request2<JsonObject> saveSet(String token, String tuc, int fenceAlarm, int fenceAlarmType, int radius, double lng, double lat) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().saveConfigElectronicFence(token, tuc, fenceAlarm, fenceAlarmType, radius, lng, lat)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) throws Exception {

                    }
                });
    }
}
