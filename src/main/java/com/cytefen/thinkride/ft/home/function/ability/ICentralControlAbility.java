/*
 * Callbacks for HomeCentralControl's clicks: unlock, refresh and status, plus the inherited
 * warning and car callbacks.
 */
package com.cytefen.thinkride.ft.home.function.ability;

public interface ICentralControlAbility extends ISecurityWarningAbility, ICarAbility {

    void onClickToBleUnlock();

    void onClickFreshCarData();

    void onClickToCarStatus();

}
