/*
 * Uses the same scheme as OtaVersion over a wider key set. The single enum constant holds the map
 * VersionInfoParser returns, updateInfo replaces that map whole, reset empties it, and each getter
 * reads one fixed key.
 */
package com.cytefen.thinkride.ft.ota.update;

import java.util.Map;

import unnamed.VersionInfoParser;

/**
 * 系统版本信息
 * */
public enum SystemVersion {
    INSTANCE;

    private Map<String, String> details;

    /**
     * Null comes back both before the first updateInfo and for a key the parsed map lacks, so
     * callers cannot tell those two cases apart.
     */
    private String get(String key) {
        if (details != null) {
            return details.get(key);
        }
        return null;
    }

    public String getCv() {
        // CV
        return get("CV");
    }

    public String getDate() {
        // 日期
        return get("DA");
    }

    public String getFlow() {
        // FL
        return get("FL");
    }

    public String getModel() {
        // 获取型号MO
        return get("MO");
    }

    public String getOtaVersion() {
        // OV
        return get("OV");
    }

    public String getPlatform() {
        // PL
        return get("PL");
    }

    public String getSystemVersion() {
        // 系统版本 SV
        return get("SV");
    }

    public String getTDGUIVersion() {
        //TV
        return get("TV");
    }

    public String getTuc() {
        // TUC
        return get("TUC");
    }

    public String getUC() {
        // UC
        return get("UC");
    }

    public String getVendor() {
        // VE
        return get("VE");
    }

    public String getXOSVersion() {
        //XV
        return get("XV");
    }

    public void reset() {
        if (details != null) {
            details.clear();
        }
    }

    /**
     * Each call discards the earlier map, so keys missing from the newly parsed map no longer
     * resolve.
     */
    public void updateInfo(String info) {
        details = VersionInfoParser.parse(info);
    }
}
