/*
 * Keeps one process-wide record, INFO, of the connected device. It holds Wi-Fi link details,
 * version strings for several components, a type code, and OTA flags. Other code reads and writes
 * these fields through plain getters and setters. resetWifiRefer clears the Wi-Fi details and sets
 * every OTA flag back to -1, but keeps the versions and the type.
 */
package com.cytefen.thinkride.ft.link;

public enum ConnectionInfo {
    /**
     * The only constant, so every caller shares this one set of fields.
     */
    INFO;

    private String wifiConnectedVendor;
    private String wifiConnectedModel;
    private String wifiConnectedUc;
    private String wifiConnectedTuc;
    /**
     * Numeric Wi-Fi field. resetWifiRefer sets it back to 0, while the string fields go to null.
     */
    private int wifiConnectedTucs;
    private String versionString;
    private String sysVersion;
    private String fasVersion;
    private String mcuVersion;
    private String insidenaviversion;
    private String fainsidenaviversion;
    private String themeversion;
    private String btversion;
    private int type;

    /**
     * isOta starts at -1. The four per-component flags below start at 0 and become -1 only once
     * resetOtaFlag runs.
     */
    private int isOta = -1;
    private int is_apk_ota;
    private int is_firmware_ota;
    private int is_btooth_ota;
    private int is_system_ota;

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getFasVersion() {
        return fasVersion;
    }

    public void setFasVersion(String fasVersion) {
        this.fasVersion = fasVersion;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public String getInsidenaviversion() {
        return insidenaviversion;
    }

    public void setInsidenaviversion(String insidenaviversion) {
        this.insidenaviversion = insidenaviversion;
    }

    public String getFainsidenaviversion() {
        return fainsidenaviversion;
    }

    public void setFainsidenaviversion(String fainsidenaviversion) {
        this.fainsidenaviversion = fainsidenaviversion;
    }

    public String getThemeversion() {
        return themeversion;
    }

    public void setThemeversion(String themeversion) {
        this.themeversion = themeversion;
    }

    public String getBtversion() {
        return btversion;
    }

    public void setBtversion(String btversion) {
        this.btversion = btversion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsOta() {
        return isOta;
    }

    public void setIsOta(int isOta) {
        this.isOta = isOta;
    }

    public void setIs_apk_ota(int is_apk_ota) {
        this.is_apk_ota = is_apk_ota;
    }

    public void setIs_firmware_ota(int is_firmware_ota) {
        this.is_firmware_ota = is_firmware_ota;
    }

    public void setIs_btooth_ota(int is_btooth_ota) {
        this.is_btooth_ota = is_btooth_ota;
    }

    public void setIs_system_ota(int is_system_ota) {
        this.is_system_ota = is_system_ota;
    }

    public int getIs_apk_ota() {
        return is_apk_ota;
    }

    public int getIs_firmware_ota() {
        return is_firmware_ota;
    }

    public int getIs_btooth_ota() {
        return is_btooth_ota;
    }

    public int getIs_system_ota() {
        return is_system_ota;
    }

    public String getWifiConnectedVendor() {
        return wifiConnectedVendor;
    }

    public void setWifiConnectedVendor(String wifiConnectedVendor) {
        this.wifiConnectedVendor = wifiConnectedVendor;
    }

    public String getWifiConnectedModel() {
        return wifiConnectedModel;
    }

    public void setWifiConnectedModel(String wifiConnectedModel) {
        this.wifiConnectedModel = wifiConnectedModel;
    }

    public String getWifiConnectedUc() {
        return wifiConnectedUc;
    }

    public void setWifiConnectedUc(String wifiConnectedUc) {
        this.wifiConnectedUc = wifiConnectedUc;
    }

    public String getWifiConnectedTuc() {
        return wifiConnectedTuc;
    }

    public void setWifiConnectedTuc(String wifiConnectedTuc) {
        this.wifiConnectedTuc = wifiConnectedTuc;
    }

    public int getWifiConnectedTucs() {
        return wifiConnectedTucs;
    }

    public void setWifiConnectedTucs(int wifiConnectedTucs) {
        this.wifiConnectedTucs = wifiConnectedTucs;
    }

    /**
     * Nulls the four Wi-Fi strings and zeroes the count. Version strings and type are left
     * unchanged, so they survive a Wi-Fi reset.
     */
    public void resetWifiRefer() {
        wifiConnectedVendor = null;
        wifiConnectedModel = null;
        wifiConnectedUc = null;
        wifiConnectedTuc = null;
        wifiConnectedTucs = 0;
        resetOtaFlag();
        // After this line all five OTA flags are -1, the same as isOta's starting value.
        setIsOta(-1);
    }

    /**
     * Only resetWifiRefer calls this. It sets the four per-component flags to -1 but leaves isOta
     * alone.
     */
    private void resetOtaFlag() {
        is_system_ota = -1;
        is_firmware_ota = -1;
        is_apk_ota = -1;
        is_btooth_ota = -1;
    }
}
