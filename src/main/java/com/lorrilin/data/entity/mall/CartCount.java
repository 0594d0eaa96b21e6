/*
 * Gson fills count from the JSON key "count"; a reply without that key leaves the int at 0.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the add-to-cart request: how many goods the cart holds now.
 */
public class CartCount {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
