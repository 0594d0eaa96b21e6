/*
 * Drives the overseas SIM purchase flow. createSimOrder asks the server for an order and hands the
 * order id and pay data to the page action's simPay. simPaySuccessNotify tells the server a
 * payment finished and then asks the page action to confirm the result. Both calls run on the io
 * scheduler, answer on the main thread, and ignore the answer when the page is null, finishing or
 * destroyed. Failure paths hide the loading dialog, but a successful createSimOrder leaves it
 * showing.
 */
package com.lorrilin.tbox.ft.sim.overseas;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.sim.SimCardInfoActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BleConnectionManager;
import unnamed.ErrorHandler;
import unnamed.RxSchedulers;
import com.lorrilin.tbox.ft.sim.bean.SimOrderResult;

public class OverseasBuySim {
    public static final int SMART_SERVICE_PACKS_CATE = 10;

    // 海外服务能力sim卡
    public static void createSimOrder(SimCardInfoActivity page, String deviceId, String goodsId, String payType, Integer payMode) {
        // payType is not sent to the server; it is only forwarded to simPay along with the
        // returned order.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestSimBuyOverseas(BleConnectionManager.getAccount().getToken(), goodsId, deviceId, payMode)
                .doOnSubscribe(filter -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<SimOrderResult>>() {
                    @Override
                    public void onResponse(BaseBean<SimOrderResult> response) {
                        // This check comes before any page call because the answer can arrive
                        // after the activity has gone away.
                        if (page == null || page.isFinishing() || page.isDestroyed()) {
                            return;
                        }
                        if (response == null) {
                            page.hideLoadingDialog();
                            page.showToast(R.string.network_error);
                            return;
                        }
                        if (response.isSuccess() && response.getData() != null) {
                            TBoxComponent.getPageAction().simPay(page, response.getData().getSimOrder().getOrderId(), response.getData().getSimOrder().getPayData(), payType);
                        } else {
                            page.hideLoadingDialog();
                            page.showToast(response.getMsg());
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        // A network error only closes the dialog; unlike a server rejection, it
                        // shows no toast.
                        if (page == null || page.isFinishing() || page.isDestroyed()) {
                            return;
                        }
                        page.hideLoadingDialog();
                    }
                });
    }


    public static void simPaySuccessNotify(final BaseActivity page, String overseasId, String deviceId, String payId) {
        // payId is not sent with this request and is kept only for simPayConfirmResult; the
        // platform goes as the fixed string android.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .requestPaySuccessNotifyOverseas(BleConnectionManager.getAccount().getToken(), overseasId, deviceId, "android")
                .doOnSubscribe(filter -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (page == null || page.isFinishing() || page.isDestroyed()) {
                            return;
                        }
                        // The dialog is hidden first, so every later branch, success included,
                        // leaves it closed.
                        page.hideLoadingDialog();
                        if (response == null) {
                            page.showToast(R.string.network_error);
                            return;
                        }
                        if (response.isSuccess()) {
                            // Only a SimCardInfoActivity page gets the confirm step; for any other
                            // BaseActivity the dialog just closes.
                            if (page instanceof SimCardInfoActivity) {
                                TBoxComponent.getPageAction().simPayConfirmResult((SimCardInfoActivity) page, overseasId, payId);
                            }
                            return;
                        }
                        page.showToast(response.getMsg());
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String s) {
                        if (page == null || page.isFinishing() || page.isDestroyed()) {
                            return;
                        }
                        page.hideLoadingDialog();
                    }
                });
    }
}
