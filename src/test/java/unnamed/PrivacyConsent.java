package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.cytefen.thinkride.manager.PreferencesManager;
import com.lorrilin.map.gaode.navigation.AMapNavigationService;

import org.robolectric.RuntimeEnvironment;

/** Test support: the rider's consent to the privacy terms, as the tests that start after it need it. */
public final class PrivacyConsent {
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
}
