/*
 * Returns an OAID through a lazily created OaidHelper, or null when the context is null, support
 * was not reported or no ID is available.
 */
package unnamed;

import android.content.Context;

/**
 * Provides an OAID from a supported provider.
 */
public class OaidProvider implements IdProvider {

    public static final int SUPPORTED_CODE = 1;

    public OaidHelper oaidHelper;
    public boolean initialized = false;
    public boolean supported = false;

    @Override
    public String getId(Context context) {

        if (context == null) {
            return null;
        }

        // Runs once per instance, on the first non-null context; the support result is kept even
        // when unsupported, so later calls do not retry.
        if (!initialized) {
            oaidHelper = new OaidHelper();
            int supportCode = oaidHelper.init(context, null);
            supported = supportCode == SUPPORTED_CODE;
            initialized = true;
        }

        SdkLog.d("getOAID", "isSupported", supported);

        if (supported && oaidHelper.isAvailable()) {
            return oaidHelper.getOaid();
        }

        return null;
    }
}
