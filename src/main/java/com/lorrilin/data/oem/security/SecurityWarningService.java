/*
 * Builds the requests for device warnings: a paged warning list, one warning's detail, marking one
 * or all warnings read, and a warning status lookup. Each method takes an API proxy from the
 * BleConnectionManager singleton, calls one endpoint, and returns the Request2 after applyFilter
 * with a consumer that does nothing with the ResponseFilter it receives. The static
 * BleConnectionManager.isAlternateApi() flag chooses between two endpoints for the list, detail
 * and single-read calls. It is read on every call, so it can differ between requests.
 */
package com.lorrilin.data.oem.security;

import com.google.gson.JsonObject;

import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import io.reactivex.functions.Consumer;
import unnamed.Request2;
import unnamed.ResponseFilter;
import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;

public class SecurityWarningService extends BaseModel implements SecurityWarningContract.Api {

    @Override
    public Request2<JsonObject> requestWarning(String token, String sn, int type, int page, int numPer,long date) {
        if (BleConnectionManager.isAlternateApi()) {
            return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class).requestOverseWarning(token, sn, type, page)
                    .applyFilter(new Consumer<ResponseFilter>() {
                        @Override
                        public void accept(ResponseFilter responseFilter) throws Exception {
                        }
                    });
        }
        return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class).requestWarning(token, sn, type, page, numPer, date)
                .applyFilter(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                });
    }

    @Override
    public Request2<JsonObject> warningDetail(String token, String sn, int alarmId) {
        if (BleConnectionManager.isAlternateApi()) {
            // This branch gets the proxy through getApi rather than getGpsApi, as the single-read
            // branch below also does; the other branch here and both list branches use getGpsApi.
            return BleConnectionManager.getInstance().getApi(IGpsApi.class).warningOvesreDetail(token, sn, alarmId)
                    .applyFilter(new Consumer<ResponseFilter>() {
                        @Override
                        public void accept(ResponseFilter responseFilter) throws Exception {
                        }
                    });
        }
        return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class).warningDetail(token, sn, alarmId)
                .applyFilter(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                });
    }

    @Override
    public Request2<JsonObject> warningRead(String token, String sn, int alarmId) {
        if (BleConnectionManager.isAlternateApi()) {
            return BleConnectionManager.getInstance().getApi(IGpsApi.class).warningRead(token, sn, alarmId)
                    .applyFilter(new Consumer<ResponseFilter>() {
                        @Override
                        public void accept(ResponseFilter responseFilter) throws Exception {
                        }
                    });
        }
        return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class).warningRead(token, sn, alarmId)
                .applyFilter(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                });
    }

    @Override
    public Request2<JsonObject> warningReadAll(String token, String sn) {
        // There is no alternate branch: read-all always goes through getGpsApi, whatever
        // isAlternateApi() returns.
        return BleConnectionManager.getInstance().getGpsApi(IGpsApi.class).warningReadAll(token, sn)
                .applyFilter(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                });
    }

    @Override
    public Request2<JsonObject> queryWarningStatus(String token, String sn, int alarmId) {
        // Unlike the other methods, this one uses the ITBoxApi interface and its
        // queryTBoxWarnDetail endpoint, also with no alternate branch.
        return BleConnectionManager.getInstance().getApi(ITBoxApi.class).queryTBoxWarnDetail(token, sn, alarmId)
                .applyFilter(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {
                    }
                });
    }

}
