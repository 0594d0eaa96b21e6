package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.lorrilin.map.gaode.navigation.AMapNavigationService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Test support: the rider's consent to the privacy terms, as the tests that start after it need it. */
public final class PrivacyConsent {
    private static final AMapNavigationService[] BOUND = new AMapNavigationService[1];
    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BOUND[0] = (AMapNavigationService) ((AMapNavigationService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private PrivacyConsent() {
    }

    /** The map's location service, bound after consent, is not hosted in these tests (Robolectric hands a null binder otherwise). */
    public static void mapServiceUnbindable() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AMapNavigationService.class));
    }

    /** A rider who agreed before: the consent is saved and the app's business part starts. */
    public static void agreed() {
        PreferencesManager.savePrivacyAgreed(true);
        mapServiceUnbindable();
        GlobalData.getInstance().initAfterPrivacy();
    }

    /**
     * A rider who agreed before, with the map's navigation service bound for real as consent binds
     * it (SDK startLocationService; the start does it once a process) and the overlay it needs
     * allowed. Returns the service, for the fixes its location engine reports; end with
     * {@link #releaseMapService()}.
     */
    public static AMapNavigationService agreedWithMapService() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowSettings.setCanDrawOverlays(true);
        PreferencesManager.savePrivacyAgreed(true);
        GlobalData.getInstance().initAfterPrivacy();
        SQSdk.getSQPagesOperator().startLocationService(app);
        app.bindService(new Intent(app, AMapNavigationService.class), CONNECTION, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return BOUND[0];
    }

    /** The navigation lets the service go as the app's release does; the engine stand-in starts afresh. */
    public static void releaseMapService() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.getNavigator().releaseNavigation(app);
        app.unbindService(CONNECTION);
        BOUND[0] = null;
        shadowOf(Looper.getMainLooper()).idle();
        AMapNavi.destroy();
        System.clearProperty("robolectric.bindRealServices");
    }
}
