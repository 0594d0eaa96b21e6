/*
 * Both methods only send a command and return at once; nothing comes back through them, so callers
 * wait for the reply event.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;

/**
 * Reads and sets the screen choice through the dash-cam's loop-recording period commands
 * (DvrWrapper getCirculatePeriod/setCirculatePeriod); the period value is the grid index. The
 * reply comes back as a CirculatePeriodEvent or BleDvrEvent that the screen subscribes to.
 */
public class ScreenSettingPresenter extends BasePresenter<Object, Object> {

    public void requestPeriod(String mac, String tuc) {
        DvrWrapper.getInstance().getCirculatePeriod();
    }

    public void setPeriod(String mac, String tuc, byte value, int index) {
        // value goes out as one byte, so the period index must fit in a byte.
        DvrWrapper.getInstance().setCirculatePeriod(value);
    }
}
