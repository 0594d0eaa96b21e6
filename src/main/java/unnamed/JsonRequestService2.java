/*
 * Builds two JSON requests through the default API of the shared ApiClientHolder. Each method
 * passes its arguments straight to the matching API call. It then attaches a subscribe hook that
 * does nothing, so the returned Request2 behaves the same as the API's own.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.google.gson.JsonObject;

public class JsonRequestService2 extends BaseModel<FetchPwdPresenter> {

    /**
     * The type, latitude and longitude strings are passed through unchanged.
     */
    public Request2<JsonObject> fetchJson(String type, String latitude, String longitude) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getJson(type, latitude, longitude)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) {

                    }
                });
    }

    /**
     * All six arguments, including the int order, go to getJsonPaged in the same order.
     */
    public Request2<JsonObject> fetchJsonPaged(String type, String listType,
                                               String sortshStatus, String languagetype,
                                               String orderField, int order) {
        return ApiClientHolder.getInstance().getDefaultApi()
                .getJsonPaged(type, listType, sortshStatus, languagetype, orderField, order)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter disposable) {

                    }
                });
    }

}
