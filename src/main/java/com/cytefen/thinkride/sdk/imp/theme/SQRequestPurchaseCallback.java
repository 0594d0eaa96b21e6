package com.cytefen.thinkride.sdk.imp.theme;

/**
 * One of the two methods reports the outcome of a purchase request.
 */
public interface SQRequestPurchaseCallback {

    /**
     * 支付接口调用失败
     * */
    void onPaymentFail(String errorMsg);

    /**
     * 支付成功
     *
     * @param transactionId 交易流水号
     * @param orderId       订单号
     * */
    void onPaymentSuccess(String transactionId, String orderId);
}
