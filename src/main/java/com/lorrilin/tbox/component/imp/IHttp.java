/*
 * Supplies the shared request headers and base URL plus the API objects used for TBox, pioneer and
 * GPS calls.
 */
package com.lorrilin.tbox.component.imp;

import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;

import okhttp3.Headers;

public interface IHttp {
    Headers getHeaders();

    String getBaseUrl();

    ITBoxApi getSelfTBoxApi();

    TBoxPioneerApi getTBoxPioneerApi();

    IGpsApi getGpsApi();
}
