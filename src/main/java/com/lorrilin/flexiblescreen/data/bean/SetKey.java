/*
 * Serializable pair of an int id and an image string, both set by the constructor and publicly
 * mutable.
 */
package com.lorrilin.flexiblescreen.data.bean;

import java.io.Serializable;

public class SetKey implements Serializable {
    public int id;
    public String img;

    public SetKey(int id, String img) {
        this.id = id;
        this.img = img;
    }
}
