/*
 * Wraps order-related calls of the default ApiService on behalf of an OrderPresenter. Most methods
 * only build a request and return it, adding no schedulers, so subscribing and threading are left
 * to the caller. submitWithCallback is the only method that subscribes itself: it runs the call on
 * an io scheduler, parses the JSON into a SimpleResponse on the Android main thread, and reports
 * the outcome to the presenter through showOrderNotice with a numeric code.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.JsonObject;

public class OrderModel extends BaseModel<OrderPresenter> {

    public OrderModel(OrderPresenter presenter) {
        super(presenter);
    }

    public Request2<JsonObject> requestWithParams(String params, String token,
                                         int pageIndex, int capacity, String state,
                                         int messageState){
        // The API is looked up from the ApiClientHolder singleton on every call rather than being
        // cached in the model.
        ApiService api = ApiClientHolder.getInstance().getDefaultApi();
        return api.queryOrders(params, token, pageIndex, capacity, state, messageState)
                .doOnNext(result -> {});
    }

    public Request2<JsonObject> requestPagedList(String wid, int capacity, int pageIndex, int orderType){
        ApiService api =  ApiClientHolder.getInstance().getDefaultApi();
        return api.getOrderPage(wid,capacity,pageIndex,orderType)
                .doOnNext(result -> {});
    }

    public Request2<JsonObject> requestByKeyPair(String key, String value){
        ApiService api =  ApiClientHolder.getInstance().getDefaultApi();
        return api.getOrderByKeyPair(key,value).doOnNext(result -> {});
    }

    public void submitWithCallback(final String orderId){
        ApiService api = ApiClientHolder.getInstance().getDefaultApi();

        // The request is sent with the token from AppContext.getToken3(). The callbacks run on the
        // main thread, so the presenter is called there.
        api.submitOrder(AppContext.getToken3(),orderId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObjectConsumer<>(SimpleResponse.class,
                                new JsonObjectConsumer.ParsedCallback<SimpleResponse>() {
                                    @Override
                                    public void onParsed(SimpleResponse apiResponse) {
                                        // With no presenter, the parsed response is dropped.
                                        if (null == mPresenter) return;
                                        // Status codes map to notice codes as follows: 200 becomes
                                        // 1 and 500 becomes 2. Any other status is reported as
                                        // 500, which differs from the status 500 case.
                                        if (apiResponse.getStatusCode() == 200) {
                                            mPresenter.showOrderNotice(1,apiResponse.getMsg(),orderId);
                                        }else if (apiResponse.getStatusCode() == 500) {
                                            mPresenter.showOrderNotice(2,apiResponse.getMsg(),orderId);
                                        }else {
                                            mPresenter.showOrderNotice(500,apiResponse.getMsg(),orderId);
                                        }
                                    }
                                }),
                        new ErrorHandler() {
                            @Override
                            public void handleError(String msg) {
                                if (null == mPresenter) return;
                                // A failed request is reported as code 3 with a null message, so
                                // the presenter can tell it apart from a server answer.
                                mPresenter.showOrderNotice(3,null,orderId);
                            }
                        });
    }

    public Request2<JsonObject> getOrderList(String token, int goodsType, int page, int pageSize) {
        // This returns the request without subscribing, as the other request methods do.
        return ApiClientHolder.getInstance().getDefaultApi().listOrders(token, goodsType, page, pageSize);
    }

    /** Whether the goods of the order were bought already (has_buy) and for life (is_dr). */
    public Request2<JsonObject> queryPurchaseState(String token, String productCode, int goodsType, int cate, String orderNo, int goodsId) {
        return ApiClientHolder.getInstance().getDefaultApi().checkHasBought(token, productCode, goodsType, cate, orderNo, goodsId);
    }

    /** Deletes the order on the server. */
    public Request2<JsonObject> deleteOrder(String token, String orderNo) {
        return ApiClientHolder.getInstance().getDefaultApi().deleteOrder(token, orderNo);
    }
}
