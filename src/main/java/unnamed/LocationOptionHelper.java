/*
 * Configures the AMap location client. buildOption() makes a continuous high-accuracy option,
 * buildDefaultOption() adds the interval, and createClient() attaches the option and listener to a
 * new client. Callers have to handle a null client.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The AMap location client of the navigation service and its options: high accuracy fixes at the
 * service's interval, with the address looked up only when asked.
 */
public final class LocationOptionHelper {

    private LocationOptionHelper() {
    }

    /** A client with the option and listener, or null when the location SDK can't start. */
    public static AMapLocationClient createClient(Context context, AMapLocationClientOption option,
                                                  AMapLocationListener listener) {
        // Any exception from creating or configuring the client is turned into null here, so a
        // failed start never throws to the caller.
        try {
            AMapLocationClient client = new AMapLocationClient(context);
            client.setLocationOption(option);
            client.setLocationListener(listener);
            return client;
        } catch (Exception e) {
            return null;
        }
    }

    /** The given option (a new one when null) with the interval in ms. */
    public static AMapLocationClientOption buildDefaultOption(AMapLocationClientOption option, int intervalMs) {
        // A null option falls back to one without address lookup (needAddress false).
        if (option == null) {
            option = buildOption(false);
        }
        // Changes the option passed in and returns that same instance. For example, an interval of
        // 2000 gives a fix about every 2 s once the client starts.
        option.setInterval(intervalMs);
        return option;
    }

    public static AMapLocationClientOption buildOption(boolean needAddress) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(needAddress);
        // false asks for repeated fixes rather than a single one.
        option.setOnceLocation(false);
        return option;
    }
}
