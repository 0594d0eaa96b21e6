/*
 * Lists the OTA resource categories, each holding the substrings and suffixes that OtaHelper
 * matches against package and config file names to tell theme files from wallpaper files.
 */
package com.cytefen.thinkride.ft.ota;

/**
 * ota 资源类别，及其资源包、配置文件的命名规则
 */
public enum OtaCate {

    THEME("theme", "package", ".zip",
            "config", ".ini"),

    WALLPAPER("wallpaper", "package", ".zip",
            "config", ".ini");

    /**
     * Category keyword that a matching file name must contain, e.g. "theme"; both the package
     * check and the config check use it.
     */
    private String func;
    private String pkgName;
    private String pkgSuffix;

    private String configName;
    private String configSuffix;


    OtaCate(String func,
            String pkgName, String pkgSuffix,
            String configName, String configSuffix) {

        this.func = func;
        this.pkgName = pkgName;
        this.pkgSuffix = pkgSuffix;
        this.configName = configName;
        this.configSuffix = configSuffix;
    }

    public String getConfigName() {
        return configName;
    }

    public String getConfigSuffix() {
        return configSuffix;
    }

    public String getFunc() {
        return func;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgSuffix() {
        return pkgSuffix;
    }
}
