package com.lorrilin.tbox.ft.tbox.alarm;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.Request2;

/**
 * Builds the two alarm-setting HTTP requests through TBoxComponent's self TBox API, and the
 * presenter subscribes to them. Both requests read the current token from BleConnectionManager at
 * build time. requestSetInfo passes the token and uuid as separate arguments, while saveSetInfo
 * posts a map of token, uuid and the single setting named by type.
 */
public class TBoxAlarmSetModel extends BaseModel<TBoxAlarmSetPresenter> implements TBoxAlarmSetContract.Model {
    public TBoxAlarmSetModel(TBoxAlarmSetPresenter presenter) {
        super(presenter);
    }


    @Override
    public Request2<JsonObject> requestSetInfo(String uuid) {
        return TBoxComponent.getIHttp()
                            .getSelfTBoxApi()
                            .requestTBoxAlarmSetConfig(BleConnectionManager.getInstance().getToken(), uuid)
                            .doOnSubscribe(disposable -> {
                            });
    }

    @Override
    public Request2<JsonObject> saveSetInfo(String uuid, String type, String value) {
        Map<String, String> post = new HashMap<>();
        post.put("token", BleConnectionManager.getInstance().getToken());
        post.put("uuid", uuid);
        // Put last, so a type of "token" or "uuid" would overwrite that entry.
        post.put(type, value);
        return TBoxComponent.getIHttp()
                            .getSelfTBoxApi()
                            .saveTBoxAlarmSetConfig(post)
                            .doOnSubscribe(disposable -> {

                            });
    }


}
