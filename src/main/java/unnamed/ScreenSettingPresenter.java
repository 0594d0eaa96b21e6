package unnamed;

import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;

/**
 * Asks the dash-cam for its current screen layout and sets a new one. The reply comes back as a
 * CirculatePeriodEvent or BleDvrEvent that the screen subscribes to.
 */
public class ScreenSettingPresenter extends BasePresenter<Object, Object> {

    public void requestPeriod(String mac, String tuc) {
        DvrWrapper.getInstance().getCirculatePeriod();
    }

    public void setPeriod(String mac, String tuc, byte value, int index) {
        DvrWrapper.getInstance().setCirculatePeriod(value);
    }
}
