/*
 * Goods category enum keyed by integer code; get maps 1 to PHYSICAL and 2 to SERVICE, and any
 * other code, including 0 or an unknown value such as 7, yields ALL.
 */
package com.cytefen.thinkride.ft.order;

public enum GoodsType {

    ALL(0),
    /**
     * 实体商品
     */
    PHYSICAL(1),
    /**
     * 服务商品
     */
    SERVICE(2);

    private int type;

    GoodsType(int type) {
        this.type = type;
    }

    public static GoodsType get(int type) {
        switch (type) {
            case 1:
                return PHYSICAL;
            case 2:
                return SERVICE;
            default:
                return ALL;
        }
    }

    public int getType() {
        return type;
    }
}
