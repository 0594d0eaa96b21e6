/*
 * A plain Serializable row for one model entry of a guide. Its form matches the owning GuideInfo's
 * form, which GuideInfo.getModel uses to query these rows. cn, en and model are stored strings,
 * and the row has no DAO session or lazy loading.
 */
package com.lorrilin.data.entity;

import java.io.Serializable;

public class GuideModelInfo implements Serializable {

    private static final long serialVersionUID = -5302679025477337193L;

    public Long form;
    public String cn;
    public String en;
    public String model;

    public GuideModelInfo() {
    }

    public GuideModelInfo(Long form, String cn, String en, String model) {
        this.form = form;
        this.cn = cn;
        this.en = en;
        this.model = model;
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public Long getForm() {
        return form;
    }

    public String getModel() {
        return model;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setForm(Long form) {
        this.form = form;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
