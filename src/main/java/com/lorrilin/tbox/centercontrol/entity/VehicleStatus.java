/*
 * Serializable name and value pair for one row of the vehicle status list, with both fields kept
 * as display text.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

/**
 * One reading of the vehicle status list: its display name and its value as text.
 */
public class VehicleStatus implements Serializable {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
