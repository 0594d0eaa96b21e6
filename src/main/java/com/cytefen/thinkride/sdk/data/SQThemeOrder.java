/*
 * Serializable order record for a paid theme. The constructor sets only the order number, and
 * nothing in this class assigns sign, so a newly constructed instance returns null from getSign
 * and toString prints sign='null'.
 */
package com.cytefen.thinkride.sdk.data;

import java.io.Serializable;

/**
 * 付费主题订单信息，主要是返回订单号码与生成的签名（sign）。
 */
public class SQThemeOrder implements Serializable {
    /**
     * 订单号
     */
    private String oderNo;
    /**
     * 签名
     */
    private String sign;

    public SQThemeOrder(String oderNo) {
        this.oderNo = oderNo;
    }

    public String getOderNo() {
        return oderNo;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "SQThemeOrder{" +
                "oderNo='" + oderNo + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
