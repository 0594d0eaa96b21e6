/*
 * Carries the is_ota value as a raw int. The bean does not turn it into a boolean, so callers
 * decide which values count.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe:查询TBox是否有OTA任务
 */

public class TBoxHasOtaBean implements Serializable {

    /**
     * 是否有OTA任务标志符
     */
    @SerializedName("is_ota")
    private int isOta;

    public int getIsOta() {
        return isOta;
    }

    public void setIsOta(int isOta) {
        this.isOta = isOta;
    }
}
