package unnamed;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;

public class NativeGuard {
    public static String computeToken(Context context, String appkey) {
        // Returns whatever the wrapped call yields, cast to String.
        return (String) Utils.rL(new Object[]{null, context, appkey, 134, 1606976968606L});
    }
}
