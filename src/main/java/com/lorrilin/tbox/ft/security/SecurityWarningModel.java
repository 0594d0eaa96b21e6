/*
 * Builds, without subscribing, the network requests behind the security warning screen: warning
 * lists, fault alarm lists, read marks, deletes and fault alarm clearing. Each method only picks
 * an endpoint and forwards its arguments; the presenter that owns this model adds schedulers,
 * binds the request to the view's lifecycle and handles the response. When
 * `BleConnectionManager.isOversea()` is true, `requestWarning` and `warningDel` switch to separate
 * endpoints with different parameters. No state is kept between calls.
 */
package com.lorrilin.tbox.ft.security;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import io.reactivex.functions.Consumer;
import unnamed.NumberParser;
import unnamed.Request2;
import unnamed.ResponseFilter;

public class SecurityWarningModel extends BaseModel implements SecurityWarningContract.Model {

    @Override
    public Request2<JsonObject> clearFaultAlarm(String token,String faultId) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().clearFaultAlarm(token,faultId).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }

    @Override
    public Request2<JsonObject> queryTBoxFaultAlarmLists(String token,String deviceId, int index) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().queryTBoxFaultAlarmLists(token,deviceId,index).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }

    @Override
    public Request2<JsonObject> requestTBoxWarning(String token, String deviceId, int skip, int limit) {
        // The skip/limit pair is passed unchanged to the self TBox warn list endpoint; the
        // presenter reports it back to the view as the index/size of the page.
        return TBoxComponent.getIHttp().getSelfTBoxApi().queryTBoxWarnList(token, deviceId, skip, limit).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }

    /**
     * The uuid comes from the caller; the presenter passes the current center control UUID. Unlike
     * the other methods, the API's request is returned without adding a `doOnSubscribe` step.
     */
    public Request2<JsonObject> requestTBoxWarningRead(String token, String uuid, int warnId) {
        return TBoxComponent.getIHttp().getSelfTBoxApi().requestWarningRead(token, uuid, warnId);
    }

    @Override
    public Request2<JsonObject> requestWarning(String token, String deviceId, int index, int size, int type, long queryTime) {
        // Overseas accounts use a separate warning endpoint
        if (BleConnectionManager.isOversea()) {
            // This branch sends only type and index, in that order; size and queryTime are
            // dropped, so paging size and time filtering are left to the oversea endpoint.
            return TBoxComponent.getIHttp().getGpsApi().requestOverseWarning(token, deviceId, type, index);
        }
        return TBoxComponent.getIHttp().getGpsApi().requestWarning(token, deviceId, type, index, size, queryTime).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }

    @Override
    public Request2<JsonObject> warningDel(String token, String deviceId, String warnId) {
        if (BleConnectionManager.isOversea()) {
            // The oversea delete endpoint takes the warn id as an int, so the string is converted
            // with `NumberParser`; the GPS path below keeps the string as given.
            return TBoxComponent.getIHttp().getSelfTBoxApi().deleteOverseTBoxWarn(token, deviceId, NumberParser.parseInt(warnId)).doOnSubscribe(new Consumer<ResponseFilter>() {
                @Override
                public void accept(ResponseFilter filter) throws Exception {

                }
            });
        }
        return TBoxComponent.getIHttp().getGpsApi().warningDel(token, deviceId, warnId).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }

    @Override
    public Request2<JsonObject> warningRead(String token, String deviceId, int warnId) {
        // Takes the warn id as an int, whereas `warningDel` takes it as a string.
        return TBoxComponent.getIHttp().getGpsApi().warningRead(token, deviceId, warnId).doOnSubscribe(new Consumer<ResponseFilter>() {
            @Override
            public void accept(ResponseFilter filter) throws Exception {

            }
        });
    }
}
