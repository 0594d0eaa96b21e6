/*
 * Has one no-argument callback, so a listener learns that an install succeeded but receives no
 * theme details.
 */
package com.cytefen.thinkride.sdk.imp.theme;

public interface ISQThemeInstall {

    /**
     * 主题安装成功
     * */
    void onInstallSuccess();

}
