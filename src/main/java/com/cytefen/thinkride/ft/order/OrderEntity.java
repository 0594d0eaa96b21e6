/*
 * Gson fills an order from the server's JSON, and the list screens read it through the getters;
 * setStatus and the two int setters change a loaded order in place. The static checks take only a
 * status code, so they work without an order object. getRemainingTime compares the clock from
 * GlobalData with the creation time to bound the payment window.
 */
package com.cytefen.thinkride.ft.order;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.GlobalData;

/**
 * One order of the order list. Status: 1 unpaid, 2 paid, 3 and 4 canceled, 5 waiting for
 * receipt, 6 successful; other codes are closed. The static rules say which actions a status
 * allows.
 */
public class OrderEntity implements Serializable {
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("status")
    private int status;
    @SerializedName("cate")
    private int cate;
    @SerializedName("goods_type")
    private int goodsType;
    @SerializedName("goods_id")
    private int goods_id;
    @SerializedName("num")
    private int num;
    @SerializedName("pay_price")
    private float payPrice;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("auto_send_time")
    private long autoSendTime;
    @SerializedName("logistics")
    private String logisticsText;
    @SerializedName("is_invoice")
    private int isInvoice;
    @SerializedName("is_show_invoice")
    private int isShowInvoice;
    @SerializedName("is_show_after_sales")
    private int isShowAfterSales;
    @SerializedName("products")
    private List<OrderListProductBean> products;

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCate() {
        return cate;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getNum() {
        return num;
    }

    public float getPayPrice() {
        return payPrice;
    }

    /** Seconds. */
    public long getCreateTime() {
        return createTime;
    }

    public long getAutoSendTime() {
        return autoSendTime;
    }

    public String getLogisticsText() {
        return logisticsText;
    }

    /**
     * Only the value 1 counts as true; 0, a missing key or any other value gives false.
     */
    public boolean getIsInvoice() {
        return isInvoice == 1;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public boolean getIsShowInvoice() {
        return isShowInvoice == 1;
    }

    public void setIsShowAfterSales(int isShowAfterSales) {
        this.isShowAfterSales = isShowAfterSales;
    }

    public List<OrderListProductBean> getProducts() {
        return products;
    }

    /** Milliseconds left of the 15 minutes an unpaid order may be paid in (server time). */
    public long getRemainingTime() {
        // createTime is in seconds, so it is scaled to milliseconds first. Example: an order
        // created at 1000 s, with the clock at 1,000,300 ms, has run for 300,000 ms, so 600,000 ms
        // (10 minutes) remain. Once more than 900,000 ms have passed, the result is negative.
        return 900000L - (GlobalData.getTimeSinceServerSync() - createTime * 1000);
    }

    public boolean isExpire() {
        // A remaining time of exactly zero already counts as expired.
        return getRemainingTime() <= 0;
    }

    /** Canceled, closed and finished orders may be deleted. */
    public static boolean checkSupportDelete(int status) {
        // Example: 3, 4, 6 and any unknown code allow delete, while 1, 2 and 5 do not.
        return status != 1 && status != 2 && status != 5;
    }

    /** Sent orders that have logistics text. */
    public static boolean isSupportViewLogistics(String logisticsText, int status) {
        // Example: status 6 with empty logistics text gives false, and status 2 with text also
        // gives false.
        return !TextUtils.isEmpty(logisticsText) && (status == 5 || status == 6);
    }

    public static boolean checkSupportConfirmReceipt(int status) {
        return status == 5;
    }

    public static boolean checkSupportPay(int status) {
        return status == 1;
    }
}
