/*
 * Lazily created singleton that records whether the navigation license is bound for this device.
 * authorize and unbindDevice pass the key to NaviLicenseStandIn with callbacks that report
 * failures to onLicenseChanged as BIND_FAIL or UNBIND_FAIL, and onLicenseChanged is the only place
 * the authorized flag changes. When AMapNavi.getInstance throws AMapException, each method ignores
 * it and the flag keeps its previous value.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapLicenseListener;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.NaviLicenseStandIn;
import com.amap.api.navi.enums.AMapLicenseState;
import com.pelnorex.thinkride.util.LogWrapper;

/**
 * 高德导航 SDK 授权管理类.
 */
public class AmapLicenseManager implements AMapLicenseListener {

    public static final String TAG = "LicenseManager";

    /**
     * Volatile so the unsynchronized first null check in getInstance cannot see a partly
     * constructed instance.
     */
    public volatile static AmapLicenseManager instance;

    public static AmapLicenseManager getInstance() {
        if (instance == null) {
            synchronized (AmapLicenseManager.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first one creates the instance.
                if (instance == null) {
                    instance = new AmapLicenseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts false; BIND_SUCCESS sets it true, BIND_FAIL and UNBIND_SUCCESS set it false, and
     * UNBIND_FAIL leaves it unchanged.
     */
    public boolean authorized = false;

    private AmapLicenseManager() {
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setLicenseLogEnabled(Context context, boolean open) {
        try {
            NaviLicenseStandIn.setLicenseNativeLibLog(AMapNavi.getInstance(context), open);
        } catch (AMapException e) {
        }
    }

    public void authorize(Context context, String key, String version) {
        // Binding is attempted only when the current environment has motor navigation enabled;
        // otherwise nothing happens and authorized is untouched.
        if (AppEnvironment.current().motorNavEnabled()) {
            try {
                NaviLicenseStandIn.setupLicense(AMapNavi.getInstance(context), key, version,
                        (code, message) -> onLicenseChanged(AMapLicenseState.BIND_FAIL, code, message));
            } catch (AMapException e) {
            }
        }
    }

    public void unbindDevice(Context context, String key) {
        try {
            NaviLicenseStandIn.unBindDeviceLicense(AMapNavi.getInstance(context), key,
                    (code, message) -> onLicenseChanged(AMapLicenseState.UNBIND_FAIL, code, message));
        } catch (AMapException e) {
        }
    }

    /**
     * Returns the SDK's synchronous unbind result, or 1 when AMapNavi.getInstance throws
     * AMapException; authorized is not updated here.
     */
    public int unbindDeviceSync(Context context, String key) {
        try {
            return NaviLicenseStandIn.unBindDeviceLicenseSync(AMapNavi.getInstance(context), key);
        } catch (AMapException e) {
        }
        return 1;
    }

    @Override
    public void onLicenseChanged(AMapLicenseState state, int errorCode, String errorMessage) {
        LogWrapper.e(TAG, "授权结果:: " + state + " - " + errorCode + " - " + errorMessage);
        if (state == AMapLicenseState.BIND_SUCCESS) {
            authorized = true;
        } else if (state == AMapLicenseState.BIND_FAIL) {
            authorized = false;
        } else if (state == AMapLicenseState.UNBIND_SUCCESS) {
            authorized = false;
        } else if (state == AMapLicenseState.UNBIND_FAIL) {

        }
    }
}
