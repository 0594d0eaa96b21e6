/*
 * Serializable description of a display mode effect, holding an id, a device id, a stored name and
 * three id strings. getName derives its text from the id alone through localized resources, so the
 * stored name is read only by toString.
 */
package com.cytefen.thinkride.ft.home.function;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;

import java.io.Serializable;

import unnamed.AppContext;

public class ModeEffect implements Serializable {
    public int id;
    public long deviceId;
    private String name;
    public String idFrame;
    public String idFont;
    public String idBack;

    public ModeEffect() {
    }

    public ModeEffect(int id, long deviceId, String name, String idFrame, String idFont, String idBack) {
        this.id = id;
        this.deviceId = deviceId;
        this.name = name;
        this.idFrame = idFrame;
        this.idFont = idFont;
        this.idBack = idBack;
    }

    /**
     * Maps id 0, 1 and -2 to localized strings using the application context; any other id, for
     * example 5, yields an empty string.
     */
    public String getName() {
        if (this.id == 0) {
            return LocaleUtils.getLocalizedResources(AppContext.getAppContext()).getString(R.string.model_effect_1);
        } else if (this.id == 1) {
            return LocaleUtils.getLocalizedResources(AppContext.getAppContext()).getString(R.string.model_effect_2);
        } else if (this.id == -2) {
            return LocaleUtils.getLocalizedResources(AppContext.getAppContext()).getString(R.string.hide_renderings);
        }
        return "";
    }

    @Override
    public String toString() {
        return "ModeEffect{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", name='" + name + '\'' +
                ", idFrame='" + idFrame + '\'' +
                ", idFont='" + idFont + '\'' +
                ", idBack='" + idBack + '\'' +
                '}';
    }
}
