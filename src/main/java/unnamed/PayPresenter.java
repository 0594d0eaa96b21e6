/*
 * Presenter for the pay cashier screen that uses JsonRequestService as its model. continuePay
 * sends the token, pay type and order number on the io scheduler. The result is mapped either to
 * onPayCompleted or to onOrderCreated, with a null argument on errors. Every callback checks
 * isAttached again because responses arrive asynchronously.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.motornavi.PayCashierActivity;

public class PayPresenter extends BasePresenter<PayCashierActivity, JsonRequestService> {
    @Override
    public JsonRequestService bindModel() {
        return new JsonRequestService();
    }

    /**
     * 继续支付
     */
    public void continuePay(int pay_type, String order_no) {
        // Without an attached view there is nowhere to report to, so no request is made.
        if (!isAttached()) {
            return;
        }
        LogWrapper.e("PayPresenter", "继续支付---->> " + pay_type + " - " + order_no);
        // bindAutoDispose ties the subscription to the view's lifecycle.
        mModel.fetchJsonData(AppContext.getToken3(), pay_type, order_no)
                .subscribeOn(RxSchedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new ResponseConsumer<String>(this::onPayResult), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached()) {
                            return;
                        }
                        // On any error the view receives null in place of the order content.
                        mView.onOrderCreated(null);
                    }
                });
    }

    private void onPayResult(ApiResponse t) {
        if (!isAttached()) {
            return;
        }
        // Status code 201 is the only one treated as a completed payment. Any other code passes
        // the content on, for example 200 with data content "x" gives onOrderCreated("x").
        if (t.getStatusCode() == 201) {
            mView.onPayCompleted();
        } else {
            // A response without data yields null instead of throwing.
            String res = t.getData() == null ? null : t.getData().getContent();
            mView.onOrderCreated(res);
        }
    }

}
