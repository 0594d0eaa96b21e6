/*
 * Plain holder for the outcome of a SIM order: its order type, an error code and the order itself,
 * set and read through accessors with no checks.
 */
package com.lorrilin.tbox.ft.sim.bean;

import unnamed.SimOrder;

public class SimOrderResult {

    private int orderType;
    private int errorCode;
    private SimOrder simOrder;

    public int getErrorCode() {
        return errorCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public SimOrder getSimOrder() {
        return simOrder;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSimOrder(SimOrder simOrder) {
        this.simOrder = simOrder;
    }
}
