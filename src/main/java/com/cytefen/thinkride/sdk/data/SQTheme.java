/*
 * Serializable description of one theme: id, name, price, download URL, the device and theme
 * version it belongs to, and four flags for default, update available, installed and purchased.
 * All four flags start false, and every field has a plain getter and setter.
 */
package com.cytefen.thinkride.sdk.data;

import java.io.Serializable;

public class SQTheme implements Serializable {
    private int id;
    private String name;
    /**
     * Held as text, so no numeric parsing or currency handling happens here.
     */
    private String price;
    private String url;
    private String deviceTuc;
    private String themeVersion;
    /**
     * 是否为默认主题
     */
    private boolean defaultTheme;

    /**
     * 版本是否需要更新
     */
    private boolean hasUpdate;
    /**
     * 是否已经安装在设备上
     */
    private boolean isInstall;
    /**
     * 是否已经购买
     */
    private boolean purchased;

    /**
     * An integer id, whereas SQWallpaper identifies entries by a string code.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInstall() {
        return isInstall;
    }

    /**
     * 该主题是否安装在当前连接的设备上
     */
    public void setInstall(boolean install) {
        isInstall = install;
    }

    public boolean isDefaultTheme() {
        return defaultTheme;
    }

    /**
     * 是否为默认的主题
     */
    public void setDefaultTheme(boolean defaultTheme) {
        this.defaultTheme = defaultTheme;
    }

    /**
     * 该主题是否有新的版本
     */
    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getDeviceTuc() {
        return deviceTuc;
    }

    public void setDeviceTuc(String deviceTuc) {
        this.deviceTuc = deviceTuc;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
