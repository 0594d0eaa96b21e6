/*
 * Builds the two server requests for a digital key, one to fetch its detail and one to save its
 * state and range. Each carries the account token from BleConnectionManager. The presenter
 * subscribes to the returned Request2 and chooses the threads.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.mvp;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.Request2;

public class DigitalKeySettingModel extends BaseModel<DigitalKeySettingPresenter> {

    public Request2<JsonObject> requestDigitalKeyDetail(String uuid) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestDigitalKeyDetail(BleConnectionManager.getAccountManager().getToken(), uuid);
    }

    /**
     * state and range are sent as given; the presenter copies them into its cached entity only
     * after the server reports success.
     */
    public Request2<JsonObject> requestDigitalKeySet(String uuid, int state, int range) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestDigitalKeySet(BleConnectionManager.getAccountManager().getToken(), uuid, state, range);
    }
}
