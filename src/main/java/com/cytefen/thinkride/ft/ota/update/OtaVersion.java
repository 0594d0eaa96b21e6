/*
 * Keeps one parsed map of version details behind the single enum constant, so every caller shares
 * it. updateInfo replaces the map with what VersionInfoParser returns, and reset empties it. Each
 * getter reads one fixed key and gives null before the first updateInfo or when the key is absent.
 */
package com.cytefen.thinkride.ft.ota.update;

import java.util.Map;

import unnamed.VersionInfoParser;

public enum OtaVersion {
    INSTANCE;

    private Map<String, String> details;

    private String get(String key) {
        if (details != null) {
            return details.get(key);
        }
        return null;
    }

    public String getModel() {
        // 获取型号MO
        return get("MO");
    }

    public String getOtaVersion() {
        //OV
        return get("OV");
    }

    public String getPlatform() {
        //PL
        return get("PL");
    }

    public String getUC() {
        //UC
        return get("UC");
    }


    public String getVendor() {
        //VE
        return get("VE");
    }

    public void reset() {
        if (details != null) {
            details.clear();
        }

    }

    public void updateInfo(String info) {
        details = VersionInfoParser.parse(info);

    }
}
