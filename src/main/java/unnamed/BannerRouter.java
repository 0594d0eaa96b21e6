package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens what a tapped banner links to: a web page in the app's browser screen.
 */
public final class BannerRouter {

    private BannerRouter() {
    }

    public static void open(Context context, String target, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlobalData.openProtocol(context, -1, url, false, null);
    }
}
