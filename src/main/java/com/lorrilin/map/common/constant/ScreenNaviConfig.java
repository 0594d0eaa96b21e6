/*
 * Looks up a navigation display configuration for a screen type, keeping the configuration list in
 * static state shared by every caller. On the first lookup with no list, it reads the stored JSON
 * once and parses it. If that read or parse leaves the list empty, later lookups return the
 * default without retrying until setConfigs supplies a list.
 */
package com.lorrilin.map.common.constant;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.NaviConfig;
import unnamed.GsonUtils;
import unnamed.NaviConfigStore;

public class ScreenNaviConfig {
    public static List<NaviConfig> configs;
    public static boolean loaded;

    public static NaviConfig findConfig(int type) {
        if (configs == null || configs.isEmpty()) {
            if (loaded) {
                return NaviConfig.DEFAULT;
            }
            loaded = true;
            String jsonConfig = NaviConfigStore.readConfigJson();
            if (!TextUtils.isEmpty(jsonConfig)) {
                configs = GsonUtils.parseList(jsonConfig, new TypeToken<List<NaviConfig>>() {
                });
            }
            if (configs == null || configs.isEmpty()) {
                return NaviConfig.DEFAULT;
            }
        }
        final String typeName = getTypeName(type);
        for (NaviConfig config : configs) {
            if (TextUtils.equals(typeName, config.getScreenType())) {
                return config;
            }
        }
        return NaviConfig.DEFAULT;
    }

    /**
     * Codes 1 and 2 both map to "circle", and any unlisted code falls back to "horizontal". So
     * findConfig(7) returns the horizontal entry, or the default if none exists.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 0:
                return "horizontal";
            case 1:
                return "circle";
            case 2:
                return "circle";
            case 3:
                return "vertical";
            case 4:
                return "large";
        }
        return "horizontal";
    }

    public static void setConfigs(List<NaviConfig> configList) {
        configs = configList;
    }
}
