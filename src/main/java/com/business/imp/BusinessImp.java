/*
 * Gathers into one contract what a product variant decides. Most members are yes/no feature
 * switches, and a few return values such as the provider authority, the home map's zoom level, the
 * guide screen's class and the protocol and privacy URLs. The link, home and mine areas each get
 * their own business object from it.
 */
package com.business.imp;

import android.app.Activity;

import com.business.HomeBusinessImp;
import com.business.LinkBusinessImp;
import com.business.MineBusinessImp;

/**
 * A product variant's business switches, installed with BusinessComponent.init; BusinessUtil asks
 * it first and falls back to its own defaults when none is installed.
 */
public interface BusinessImp {

    boolean isMasterApp();

    String getProviderAuthority();

    LinkBusinessImp getLinkBusinessImp();

    HomeBusinessImp getHomeBusinessImp();

    MineBusinessImp getMineBusinessImp();

    boolean guideEnabled();

    Class<? extends Activity> getGuideActivity();

    boolean isMapLimited();

    boolean isPermissionCheckEnable();

    boolean isSupportHomeOil();

    boolean motorNavEnabled();

    boolean rideShareLogoEnabled();

    boolean isUserInfoEnable();

    boolean isAppUpgradeEnable();

    boolean isHomeCloseExit();

    boolean isHomeTopMenuEnable();

    boolean isLoadVideoAnimation();

    boolean isLoginEnable();

    boolean isLoginOutEnable();

    boolean isMapContactViewEnable();

    boolean isOperationInstructionsEnable();

    boolean isSupportCarInfoEnable();

    boolean showHomeMapPop();

    double getHomeMapZoomLevel();

    String getUserProtocolUrl();

    String getPrivacyPolicyUrl();
}
