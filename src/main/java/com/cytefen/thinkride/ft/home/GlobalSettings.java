/*
 * Holds app-wide settings parsed from a server JSON response. Each @SerializedName maps a
 * snake_case key onto a field, and plain getters and setters wrap the fields.
 * HomePresenter.requestGlobalSettings reads every value and copies it into PreferencesManager or
 * AppConfig, so in that flow the object only carries values. Field initializers act as fallbacks:
 * Gson builds the object through the implicit no-argument constructor, so keys missing from the
 * JSON keep those values. The nested GifBean groups the permission-guide GIF locations, and a
 * freshly constructed GifBean is also the source of the default locations.
 */
package com.cytefen.thinkride.ft.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalSettings implements Serializable {
    @SerializedName("after_sales_mobile")
    private String afterSalesMobile;
    @SerializedName("after_sales_phone")
    private String afterSalesPhone;
    @SerializedName("sale_freight_price")
    private float saleFreightPrice;

    @SerializedName("voice_assistant_name")
    private String voiceAssistantName;

    @SerializedName("pre_sales_mobile")
    private String preSalesMobile;

    @SerializedName("map_share_text")
    private String mapShareText;

    @SerializedName("ota_upgrade_min_battery")
    private int otaUpgradeMinBattery = 40;

    @SerializedName("has_burying_point")
    private int hasBuryingPoint;


    @SerializedName("is_support_wallpaper_customize_entry")
    private boolean isSupportWallpaperCustomizeEntry;


    @SerializedName("is_free_wallpaper_mode")
    private boolean isFreeWallpaperMode;

    private GifBean gif_android;


    public String getAfterSalesMobile() {
        return afterSalesMobile;
    }

    public void setAfterSalesMobile(String afterSalesMobile) {
        this.afterSalesMobile = afterSalesMobile;
    }

    public String getAfterSalesPhone() {
        return afterSalesPhone;
    }

    public void setAfterSalesPhone(String afterSalesPhone) {
        this.afterSalesPhone = afterSalesPhone;
    }

    public float getSaleFreightPrice() {
        return saleFreightPrice;
    }

    public void setSaleFreightPrice(float saleFreightPrice) {
        this.saleFreightPrice = saleFreightPrice;
    }

    public String getVoiceAssistantName() {
        return voiceAssistantName;
    }

    public void setVoiceAssistantName(String voiceAssistantName) {
        this.voiceAssistantName = voiceAssistantName;
    }

    public String getPreSalesMobile() {
        return preSalesMobile;
    }

    public void setPreSalesMobile(String preSalesMobile) {
        this.preSalesMobile = preSalesMobile;
    }

    public int getOtaUpgradeMinBattery() {
        return otaUpgradeMinBattery;
    }

    public void setOtaUpgradeMinBattery(int otaUpgradeMinBattery) {
        this.otaUpgradeMinBattery = otaUpgradeMinBattery;
    }

    public GifBean getGif_android() {
        return gif_android;
    }

    public void setGif_android(GifBean gif_android) {
        this.gif_android = gif_android;
    }

    public String getMapShareText() {
        return mapShareText;
    }

    public void setMapShareText(String mapShareText) {
        this.mapShareText = mapShareText;
    }

    public int getHasBuryingPoint() {
        return hasBuryingPoint;
    }

    public void setHasBuryingPoint(int hasBuryingPoint) {
        this.hasBuryingPoint = hasBuryingPoint;
    }

    public boolean isSupportWallpaperCustomizeEntry() {
        return isSupportWallpaperCustomizeEntry;
    }

    public void setSupportWallpaperCustomizeEntry(boolean isSupportWallpaperCustomizeEntry) {
        this.isSupportWallpaperCustomizeEntry = isSupportWallpaperCustomizeEntry;
    }

    public boolean isFreeWallpaperMode() {
        return isFreeWallpaperMode;
    }

    public void setFreeWallpaperMode(boolean freeWallpaperMode) {
        isFreeWallpaperMode = freeWallpaperMode;
    }

    /**
     * Each field starts with a built-in remote GIF location. A response that names only some keys
     * therefore still yields a full set of six, and new GifBean() gives the complete default set
     * used by saveDefaultGifPermissions.
     */
    public static class GifBean implements Serializable {
        private String background = "http://oss1.support.vendor.example/static/images/gif/sdk/android/background.gif";
        private String battery = "http://oss1.support.vendor.example/static/images/gif/sdk/android/battery.gif";
        /**
         * The JSON key is float, which is a Java keyword, so the field is named floatStr and
         * mapped explicitly.
         */
        @SerializedName("float") private String floatStr = "http://oss1.support.vendor.example/static/images/gif/sdk/android/float.gif";
        private String location = "http://oss1.support.vendor.example/static/images/gif/sdk/android/location.gif";
        private String microphone = "http://oss1.support.vendor.example/static/images/gif/sdk/android/microphone.gif";
        private String storage = "http://oss1.support.vendor.example/static/images/gif/sdk/android/storage.gif";

        public String getBackground() {
            return background;
        }

        public String getBattery() {
            return battery;
        }

        public String getFloatStr() {
            return floatStr;
        }

        public String getLocation() {
            return location;
        }

        public String getMicrophone() {
            return microphone;
        }

        public String getStorage() {
            return storage;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBattery(String battery) {
            this.battery = battery;
        }

        public void setFloatStr(String floatStr) {
            this.floatStr = floatStr;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMicrophone(String microphone) {
            this.microphone = microphone;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }
    }

}
