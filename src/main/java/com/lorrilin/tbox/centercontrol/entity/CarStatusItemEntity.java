/*
 * Serializable holder for one self-inspection subject, with plain getters and setters for its
 * name, icon, alias and result. Being Serializable lets it travel in intents and bundles.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

/**
 * One self-inspection subject of the product: its name, icon URL and the alias that the
 * inspection result map is keyed by. status holds the result text once it is known.
 */
public class CarStatusItemEntity implements Serializable {

    private String name;

    private String icon;

    private String alias;

    /**
     * Null until a result has been set.
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
