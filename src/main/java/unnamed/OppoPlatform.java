/*
 * An ID supplier that checks the context with OpenIdHelper on construction. Its support check and
 * initialization both delegate to a wrapper utility call, and the support check returns that
 * call's result.
 */
package unnamed;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;

public class OppoPlatform extends IdSupplierBase {
    public static final String LOG_PREFIX = "SDK call Oppo: ";

    public Context context;

    public OppoPlatform(Context context) {
        OpenIdHelper.checkHeyTap(context);
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        // The wrapper's result is cast to Boolean and unboxed.
        return (Boolean) Utils.rL(new Object[]{this, 84, 1606976968556L});
    }

    @Override
    public void initialize() {
        Utils.rL(new Object[]{this, 83, 1606976968555L});
    }
}
