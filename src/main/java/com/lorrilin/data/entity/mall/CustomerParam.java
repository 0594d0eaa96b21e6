/*
 * Carries one ordered goods line: name, SKU name, count, cover image, order number, an after-sale
 * id and three prices held as doubles. getOriginalPrice and getPrice return the stored value.
 * getPayPrice and the three *Text getters round to two places, half-up, through BigDecimal.
 */
package com.lorrilin.data.entity.mall;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CustomerParam implements Serializable {
    private String goodsName;

    private int count;
    private String cover;
    private int afterSaleId;
    private String orderNo;
    private double payPrice;
    private double price;

    private String skuName;

    private double originalPrice;


    public int getAfterSaleId() {
        return afterSaleId;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getOriginalPrice(){
        return originalPrice;
    }

    public String getOriginalPriceText(){
        // new BigDecimal(double) uses the exact binary value, so 1.005 (stored just below 1.005)
        // becomes "1.00"; setScale pads short values, so 9.9 becomes "9.90".
        return new BigDecimal(originalPrice).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public double getPayPrice() {
        // Rounds and then converts back, e.g. 12.345678 gives 12.35; the double result still holds
        // only the nearest binary value to that two-place number.
        return new BigDecimal(payPrice).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public String getPayPriceText() {
        return new BigDecimal(payPrice).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public double getPrice() {
        return price;
    }

    public String getPriceText(){
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public String getSkuName() {
        return skuName;
    }

    public void setAfterSaleId(int afterSaleId) {
        this.afterSaleId = afterSaleId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginalPrice(double originalPrice){
        this.originalPrice = originalPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

}
