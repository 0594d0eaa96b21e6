package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;

/**
 * Records the steps of the Wi-Fi link (service start, binding, each port's state) in the log of
 * the process it runs in.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public OtaChannel msgCenter;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void setMsgCenter(OtaChannel msgCenter) {
        this.msgCenter = msgCenter;
    }

    public void record(String tag, String message) {
        LogWrapper.e(tag, message);
    }

    public void report(String tag, String message) {
        record(tag, message);
    }
}
