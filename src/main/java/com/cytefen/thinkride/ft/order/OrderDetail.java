/*
 * Holds one order's details as read from JSON by Gson, each field bound to a snake_case key
 * through its @SerializedName annotation. Most getters return stored values unchanged, but the two
 * invoice getters turn their 0/1 ints into booleans. isExpire measures the order's age against a
 * 15-minute limit, using the time from GlobalData. createCustomerParam copies order-level values
 * and one product's values into a CustomerParam. The setters store raw values without checks.
 */
package com.cytefen.thinkride.ft.order;

import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.entity.mall.CustomerParam;

import java.io.Serializable;
import java.util.List;

import unnamed.DeliveryAddress;
import unnamed.GlobalData;

/**
 * 订单详情
 */
public class OrderDetail implements Serializable {
  /**
   * If a key is missing from the JSON, the field keeps its Java default: 0 for numbers and null
   * for objects and lists.
   */
  @SerializedName("address")
  private DeliveryAddress address;
  @SerializedName("cancel_time")
  private long cancelTime;
  @SerializedName("cate")
  private int cate;
  @SerializedName("channel_price")
  private float channelPrice;
  @SerializedName("code")
  private String code;
  @SerializedName("coupon_money")
  private float couponMoney;
  @SerializedName("create_time")
  private long createTime;
  @SerializedName("freight_price")
  private float freightPrice;
  @SerializedName("goods_type")
  private int goodsType;
  @SerializedName("iccid_third")
  private int iccidThird;
  @SerializedName("iccid")
  private String iccid;

  @SerializedName("id")
  private int id;
  @SerializedName("is_invoice")
  private int isInvoice; // 是否索取发票 0未索取 1索取
  @SerializedName("is_show_invoice")
  private int isShowInvoice; // 是否展示发票信息, 0不展示 1展示
  @SerializedName("order_no")
  private String orderNo;
  @SerializedName("pay_price")
  private float payPrice;
  @SerializedName("pay_time")
  private long payTime;
  @SerializedName("products")
  private List<OrderDetailProductBean> products;
  @SerializedName("remarks")
  private String remarks;
  @SerializedName("send_time")
  private long sendTime;
  @SerializedName("status")
  private int status;
  @SerializedName("total_price")
  private float totalPrice;

  public DeliveryAddress getAddress() {
    return address;
  }

  public long getCancelTime() {
    return cancelTime;
  }

  public int getCate() {
    return cate;
  }

  public float getChannelPrice() {
    return channelPrice;
  }

  public String getCode() {
    return code;
  }

  public float getCouponMoney() {
    return couponMoney;
  }

  public long getCreateTime() {
    return createTime;
  }

  public float getFreightPrice() {
    return freightPrice;
  }

  @SerializedName("iccid")
  public long getSendTime() {
    return sendTime;
  }

  public int getGoodsType() {
    return goodsType;
  }

  public int getIccidThird() {
    return iccidThird;
  }

  public String getIccid() {
    return iccid;
  }

  public int getId() {
    return id;
  }

  /**
   * True only when the stored value is exactly 1. Zero, a missing key, or any other number gives
   * false.
   */
  public boolean getIsInvoice() {
    return isInvoice == 1;
  }

  /**
   * Uses the same rule as getIsInvoice: only 1 means the invoice information is shown.
   */
  public boolean getIsShowInvoice() {
    return isShowInvoice == 1;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public float getPayPrice() {
    return payPrice;
  }

  public long getPayTime() {
    return payTime;
  }

  public List<OrderDetailProductBean> getProducts() {
    // Returns the stored list itself, so changes made through it change this order. It is null if
    // the JSON had no products key.
    return products;
  }

  public String getRemarks() {
    return remarks;
  }

  public int getStatus() {
    return status;
  }

  public float getTotalPrice() {
    return totalPrice;
  }

  // 下单15分钟后订单过期 (createTime 以秒为单位)
  public boolean isExpire() {
    // createTime is multiplied by 1000 so it matches the millisecond scale of the synced time and
    // of 900000, which is 15 minutes. Example: createTime 1000 s is 1,000,000 ms. At a synced time
    // of 1,900,000 the elapsed time is 900,000, so time is 0.
    long time = 900000L - (GlobalData.getTimeSinceServerSync() - createTime * 1000);
    // The test is inclusive, so an order exactly 15 minutes old already counts as expired. One
    // millisecond earlier, time is 1 and the order is not expired.
    return time <= 0;
  }

  /**
   * product must not be null. The order number and the whole order's pay price go on every param,
   * while name, prices, cover, count and after-sale id come from this one product.
   */
  public CustomerParam createCustomerParam(OrderDetailProductBean product) {
    CustomerParam customerParam = new CustomerParam();
    customerParam.setOrderNo(getOrderNo());
    customerParam.setPayPrice(getPayPrice());
    customerParam.setGoodsName(product.getName());
    customerParam.setPrice(product.getPrice());
    customerParam.setOriginalPrice(product.getOriginalPrice());
    customerParam.setCover(product.getCover());
    customerParam.setCount(product.getNum());
    customerParam.setAfterSaleId(product.getAfterSalesId());
    return customerParam;
  }

  public void setAddress(DeliveryAddress address) {
    this.address = address;
  }

  public void setCancelTime(long cancelTime) {
    this.cancelTime = cancelTime;
  }

  public void setCate(int cate) {
    this.cate = cate;
  }

  public void setChannelPrice(float channelPrice) {
    this.channelPrice = channelPrice;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCouponMoney(float couponMoney) {
    this.couponMoney = couponMoney;
  }

  /**
   * Must be given seconds, because isExpire multiplies this value by 1000.
   */
  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setFreightPrice(float freightPrice) {
    this.freightPrice = freightPrice;
  }

  public void setGoodsType(int goodsType) {
    this.goodsType = goodsType;
  }

  public void setIccidThird(int iccidThird) {
    this.iccidThird = iccidThird;
  }

  public void setIccid(String iccid) {
    this.iccid = iccid;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Stores the raw int; getIsInvoice treats only 1 as true.
   */
  public void setIsInvoice(int isInvoice) {
    this.isInvoice = isInvoice;
  }

  public void setIsShowInvoice(int isShowInvoice) {
    this.isShowInvoice = isShowInvoice;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setPayPrice(float payPrice) {
    this.payPrice = payPrice;
  }

  public void setPayTime(long payTime) {
    this.payTime = payTime;
  }

  public void setProducts(List<OrderDetailProductBean> products) {
    this.products = products;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTotalPrice(float totalPrice) {
    this.totalPrice = totalPrice;
  }
}
