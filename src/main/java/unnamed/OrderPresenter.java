/*
 * Presenter that links ServiceOrderFragment to OrderModel for the order screen. Each request
 * method returns at once when the view is detached, runs the model call on Schedulers.io, and ties
 * the subscription to the scope from the view's bindAutoDispose. Every callback checks attachment
 * again, because a response can arrive after the view has gone. Server time from order and
 * purchase responses is stored through AppContext.setServerTimeOffset. Failures lead to the same
 * view calls as an empty result, so an attached view gets one answer per request.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.cytefen.thinkride.ft.order.OrderConsumer;
import com.cytefen.thinkride.ft.order.OrderEntity;
import com.cytefen.thinkride.ft.order.ServiceOrderFragment;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class OrderPresenter extends BasePresenter<ServiceOrderFragment, OrderModel> {
    @Override
    public OrderModel bindModel() {
        // Hands the model a reference to this presenter.
        return new OrderModel(this);
    }

    /**
     * If the view is attached, this ends in one startPayment call: hasBuy and isDr are true only
     * when the matching result field equals 1, and both are false for a null result or an error.
     */
    public void submitOrderPayment(OrderEntity order, String payType) {
        if (!isAttached()) return;
        mModel.queryPurchaseState(AppContext.getToken3(), payType, order.getGoodsType(),
                order.getCate(), order.getOrderNo(), order.getGoods_id())
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new UserDeviceInfoConsumer(new RankCallback<UserDeviceInfo>() {
                    @Override
                    public void onServerTime(long time) {
                        AppContext.setServerTimeOffset(time);
                    }

                    @Override
                    public void onResult(@Nullable UserDeviceInfo result) {
                        if (!isAttached()) return;
                        if (result == null) {
                            mView.startPayment(order,  false, false);
                        } else {
                            mView.startPayment(order, result.getHasBuy() == 1, result.getIsDr() == 1);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) return;
                        mView.startPayment(order, false, false);
                    }
                });
    }

    /**
     * The result pair's first value goes to onPageLoaded as the count and its second as the list;
     * a null result or an error sends 0 and null for the same page number.
     */
    public void loadOrders(int type, int page, int pageSize) {
        if (!isAttached()) return;
        mModel.getOrderList(AppContext.getToken3(), type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new OrderConsumer(new RankCallback<Pair<Integer, List<OrderEntity>>>() {
                    @Override
                    public void onServerTime(long time) {
                        AppContext.setServerTimeOffset(time);
                    }

                    @Override
                    public void onResult(@Nullable Pair<Integer, List<OrderEntity>> result) {
                        if (!isAttached()) return;
                        if (result == null) {
                            mView.onPageLoaded(page, 0, null);
                        } else {
                            mView.onPageLoaded(page, result.first, result.second);
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) return;

                        mView.onPageLoaded(page, 0, null);
                    }
                });
    }

    /**
     * Success goes through StatusCodeObserver to showResult, which passes its Boolean to
     * onDeleteResult; an error reports false.
     */
    public void deleteOrder(String orderNo) {
        if (!isAttached()) return;
        mModel.deleteOrder(AppContext.getToken3(), orderNo)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new StatusCodeObserver(OrderPresenter.this::showResult), new ErrorHandler() {
                    @Override
                    public void handleError(String error) {
                        if (!isAttached()) return;
                        mView.onDeleteResult(false);
                    }
                });
    }

    /**
     * Unlike the other requests, this does no isAttached check and passes the order number
     * straight to the model.
     */
    public void confirmReceipt(String orderNo) {
        mModel.submitWithCallback(orderNo);
    }

    private void showResult(Boolean result) {
        if (!isAttached()) return;
        mView.onDeleteResult(result);
    }


    /**
     * Does nothing once the view has detached, since a model callback may arrive after that.
     */
    public void showOrderNotice(int result, String content, String orderNo) {
        if (!isAttached()) return;
        mView.showResult(result, content, orderNo);
    }
}
