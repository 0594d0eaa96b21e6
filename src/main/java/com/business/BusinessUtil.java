/*
 * Answers feature flags, layouts, URLs and sub-interfaces for the app by asking the BusinessImp
 * registered in BusinessComponent, and falls back to a built-in default when none is registered.
 * The defaults differ per method: some are fixed true or false, several follow
 * ConnectionMode.isMaster(), and the sub-interface getters build a fresh default object on each
 * call. The device methods at the end work from a bonded SqDevice instead, rejecting ecology type
 * 4 and reading that device's DeviceFunction flags.
 */
package com.business;

import android.app.Activity;
import android.content.Context;

import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;

import unnamed.AppContext;
import unnamed.SqDevice;
import unnamed.ConnectionMode;
import unnamed.DefaultLinkBusinessImp;
import unnamed.ServerUrls;

/**
 * 业务逻辑的收敛点
 */
public class BusinessUtil {
    public static boolean isMasterApp() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isMasterApp();
        }
        // With no registered implementation, the connection's master mode decides.
        return ConnectionMode.isMaster();
    }

    public static String getProviderAuthority() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getProviderAuthority();
        }

        // The default authority is the package name plus ".provider", e.g. com.example.app gives
        // com.example.app.provider.
        return AppContext.getAppContext().getPackageName() + ".provider";
    }


    public static LinkBusinessImp getLinkBusinessImp() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getLinkBusinessImp();
        }
        // Each call without a registered implementation returns a new DefaultLinkBusinessImp, so
        // callers share no state through it.
        return new DefaultLinkBusinessImp();
    }

    public static HomeBusinessImp getHomeBusinessImp() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getHomeBusinessImp();
        }
        // A new DefaultHomeBusinessImp per call also means its cached device adapter lives only as
        // long as the caller keeps that instance.
        return new DefaultHomeBusinessImp();
    }

    public static MineBusinessImp getMineBusinessImp() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getMineBusinessImp();
        }
        return new DefaultMineBusinessImp();
    }

    /**
     * Guide, video animation, app upgrade, home top menu and home map pop default to on; the
     * remaining fixed flags default to off.
     */
    public static boolean guideEnabled() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().guideEnabled();
        }
        return true;
    }

    public static Class<? extends Activity> getGuideActivity() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getGuideActivity();
        }
        // Without an implementation, the guide screen is the boot page class from AppContext.
        return AppContext.getBootPageClass();
    }

    public static boolean isMapLimited() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isMapLimited();
        }
        return false;
    }

    public static boolean isPermissionCheckEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isPermissionCheckEnable();
        }
        return false;
    }

    public static boolean isSupportHomeOil() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isSupportHomeOil();
        }
        return false;
    }

    public static boolean motorNavEnabled() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().motorNavEnabled();
        }
        // Motor navigation, ride-share logo and user info all default to on only in master mode.
        return ConnectionMode.isMaster();
    }

    public static boolean rideShareLogoEnabled() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().rideShareLogoEnabled();
        }
        return ConnectionMode.isMaster();
    }

    public static boolean isUserInfoEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isUserInfoEnable();
        }
        return ConnectionMode.isMaster();
    }

    public static boolean isLoadVideoAnimation() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isLoadVideoAnimation();
        }
        return true;
    }

    public static boolean isHomeCloseExit() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isHomeCloseExit();
        }
        return false;
    }

    public static boolean isLoginEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isLoginEnable();
        }
        return false;
    }

    public static boolean isLoginOutEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isLoginOutEnable();
        }
        return false;
    }

    public static boolean isOperationInstructionsEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isOperationInstructionsEnable();
        }
        return false;
    }

    public static boolean isAppUpgradeEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isAppUpgradeEnable();
        }
        return true;
    }

    public static boolean isSupportCarInfoEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isSupportCarInfoEnable();
        }
        return false;
    }

    public static boolean isMapContactViewEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isMapContactViewEnable();
        }
        return false;
    }

    public static boolean isHomeTopMenuEnable() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().isHomeTopMenuEnable();
        }
        return true;
    }

    public static boolean showHomeMapPop() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().showHomeMapPop();
        }
        return true;
    }

    public static boolean isHomeBannerEnable() {
        // Ignores any registered BusinessImp and always reports the banner as off.
        return false;  //关闭banner
    }

    public static double getHomeMapZoomLevel() {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getHomeMapZoomLevel();
        }
        return 14d;
    }

    public static Activity getRunningActivity() {
        return AppContext.getInstance().getTopActivity();
    }

    /**
     * The context argument is not read; the default is ServerUrls.getBaseUrl() plus a fixed page
     * path, and the privacy URL below is built the same way.
     */
    public static String getUserProtocolUrl(Context context) {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getUserProtocolUrl();
        }
        //用户协议地址
        return ServerUrls.getBaseUrl() + "lorrilin/userPolicy.html";
    }

    public static String getPrivacyPolicyUrl(Context context) {
        if (BusinessComponent.getBusinessImp() != null) {
            return BusinessComponent.getBusinessImp().getPrivacyPolicyUrl();
        }
        //隐私政策地址
        return ServerUrls.getBaseUrl() + "lorrilin/privacyPolicy.html";
    }

    /**
     * True only for a non-null device whose ecology type is not 4 and whose home-top kind is PANEL
     * or T7; a TBOX home-top gives false.
     */
    public static boolean isShowcasingCarData(SqDevice bondedDevice) {
        if (bondedDevice == null) return false;

        if (bondedDevice.getEcologyType() == 4) {
            return false;
        }

        // The flags are looked up by the device key, so each bonded device can answer differently.
        DeviceFunction deviceFunction = DeviceFunctionManager.get(bondedDevice.getKey());

        int homeTop = deviceFunction.getHomeTop();
        // For any home-top other than TBOX, this method and isShowcasingCycling are complements:
        // exactly one of them returns true.
        if (homeTop != DeviceFunction.HOME_TOP_TBOX) {
            if (homeTop == DeviceFunction.HOME_TOP_PANEL || homeTop == DeviceFunction.HOME_TOP_T7)
                return true;
        }

        return false;
    }

    /**
     * True for a non-null, non-type-4 device whose home-top kind is none of TBOX, PANEL and T7, so
     * a TBOX device shows neither car data nor cycling.
     */
    public static boolean isShowcasingCycling(SqDevice bondedDevice) {
        if (bondedDevice == null) return false;

        if (bondedDevice.getEcologyType() == 4) {
            return false;
        }

        DeviceFunction deviceFunction = DeviceFunctionManager.get(bondedDevice.getKey());

        int homeTop = deviceFunction.getHomeTop();
        if (homeTop != DeviceFunction.HOME_TOP_TBOX) {
            if (homeTop != DeviceFunction.HOME_TOP_PANEL && homeTop != DeviceFunction.HOME_TOP_T7)
                return true;
        }

        return false;
    }

    /**
     * Unlike the showcasing checks, a null device yields true here; a type-4 device yields false,
     * and otherwise the device's tire-pressure flag decides.
     */
    public static boolean isShowTire(SqDevice bondedDevice) {
        if (bondedDevice == null) return true;

        if (bondedDevice.getEcologyType() == 4) {
            return false;
        }

        DeviceFunction deviceFunction = DeviceFunctionManager.get(bondedDevice.getKey());

        return deviceFunction.isTirePressure();
    }

    /**
     * Order matters: outside master mode the answer is false even for a null device, which
     * otherwise yields true; a type-4 device is false, and anything else follows the diff
     * business's shortcut support.
     */
    public static boolean showQuickView(SqDevice bondedDevice) {
        if (!ConnectionMode.isMaster()) return false;

        if (bondedDevice == null) return true;

        if (bondedDevice.getEcologyType() == 4) {
            return false;
        }

        return AppContext.getDiffBusiness().supportShortcut();
    }
}
