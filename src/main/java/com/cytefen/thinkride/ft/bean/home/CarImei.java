/*
 * Gson model for the car IMEI list reply. getImeis returns the parsed list, or null when the reply
 * has no "imeis" field.
 */
package com.cytefen.thinkride.ft.bean.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The IMEIs of the T-Box units bound to the user's cars (api/get_car_imeis).
 */
public class CarImei {
    @SerializedName("imeis")
    private List<String> imeis;

    public List<String> getImeis() {
        return imeis;
    }
}
