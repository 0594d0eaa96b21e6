package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.JsonObject;

public class OrderModel extends BaseModel<OrderPresenter> {

    public OrderModel(OrderPresenter presenter) {
        super(presenter);
    }

    public ApiRequest<JsonObject> requestWithParams(String params, String token,
                                         int pageIndex, int capacity, String state,
                                         int messageState){
        ApiService api = ApiClient.getInstance().getDefaultApi();
        // The result handler is a no-op. The returned request carries the response to whoever
        // subscribes.
        return api.queryOrders(params, token, pageIndex, capacity, state, messageState)
                .setResultHandler(result -> {});
    }

    public ApiRequest<JsonObject> requestPagedList(String wid, int capacity, int pageIndex, int orderType){
        ApiService api =  ApiClient.getInstance().getDefaultApi();
        return api.getOrderPage(wid,capacity,pageIndex,orderType)
                .setResultHandler(result -> {});
    }

    public ApiRequest<JsonObject> requestByKeyPair(String key, String value){
        ApiService api =  ApiClient.getInstance().getDefaultApi();
        return api.getOrderByKeyPair(key,value).setResultHandler(result -> {});
    }

    public void submitWithCallback(final String orderId){
        ApiService api = ApiClient.getInstance().getDefaultApi();

        // The request runs on the io scheduler. Callbacks run on the main thread, so the presenter
        // can touch UI.
        api.submitOrder(AppContext.getToken3(),orderId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObjectConsumer<>(ApiResponse.class,
                                new JsonObjectConsumer.ParsedCallback<ApiResponse>() {
                                    @Override
                                    public void onParsed(ApiResponse apiResponse) {
                                        // Responses may arrive after mPresenter became null; they
                                        // are dropped then.
                                        if (null == mPresenter) return;
                                        // The notice code is 1 for status 200, 2 for status 500
                                        // and 500 for any other status. Transport errors use code
                                        // 3.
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
                                // No server message is available on error, so null is passed.
                                mPresenter.showOrderNotice(3,null,orderId);
                            }
                        });
    }
}
