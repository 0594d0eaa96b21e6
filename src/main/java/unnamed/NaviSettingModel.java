/*
 * Every toggle flips one stored preference and applies the exclusions that flag brings. It then
 * calls applyOptions, which recomputes "recommended" from the six other flags and asks the
 * presenter to reload the screen. The preferences are the only state; the model keeps none of its
 * own. Broadcast and display modes stand apart: they are stored and refresh only their own tabs.
 */
package unnamed;

import com.cytefen.thinkride.manager.PreferencesManager;

/**
 * The navigation settings as stored in the preferences. The route options follow the rules of the
 * route calculation: "recommended" stands alone, "no highway" and "less charge" each exclude
 * "highway first", and with nothing chosen "recommended" is on again. Each change is shown at once.
 */
public class NaviSettingModel extends BaseModel<NaviSettingPresenter> {

    public NaviSettingModel(NaviSettingPresenter presenter) {
        super(presenter);
    }

    /**
     * Turning "recommended" on clears the six options first, so applyOptions finds none and keeps
     * it on. Turning it off with no option chosen is undone at once, because applyOptions sees no
     * option and writes true again.
     */
    public void toggleRecommend() {
        boolean recommend = !PreferencesManager.getRecommend();
        if (recommend) {
            clearOptions();
        }
        PreferencesManager.setRecommend(recommend);
        applyOptions();
    }

    public void toggleAvoidCongestion() {
        PreferencesManager.setAvoidCongestion(!PreferencesManager.getAvoidCongestion());
        applyOptions();
    }

    /**
     * Switching "no highway" on turns "highway first" off; switching it off changes nothing else.
     * E.g. from highway first on: noHighway becomes true, highway first false, applyOptions still
     * sees an option, so recommended stays off.
     */
    public void toggleNoHighway() {
        boolean noHighway = !PreferencesManager.getNoHighWay();
        PreferencesManager.setNoHighWay(noHighway);
        if (noHighway) {
            PreferencesManager.setHighSpeedPriority(false);
        }
        applyOptions();
    }

    /**
     * This is the other side of the rule: turning "highway first" on clears both "no highway" and
     * "less charge".
     */
    public void toggleHighSpeedPriority() {
        boolean highSpeedPriority = !PreferencesManager.getHighSpeedPriority();
        PreferencesManager.setHighSpeedPriority(highSpeedPriority);
        if (highSpeedPriority) {
            PreferencesManager.setNoHighWay(false);
            PreferencesManager.setLessCharge(false);
        }
        applyOptions();
    }

    public void toggleLessCharge() {
        boolean lessCharge = !PreferencesManager.getLessCharge();
        PreferencesManager.setLessCharge(lessCharge);
        if (lessCharge) {
            PreferencesManager.setHighSpeedPriority(false);
        }
        applyOptions();
    }

    public void toggleRoadPriority() {
        PreferencesManager.setRoadPriority(!PreferencesManager.getRoadPriority());
        applyOptions();
    }

    public void toggleFastest() {
        PreferencesManager.setFastest(!PreferencesManager.getFastest());
        applyOptions();
    }

    /** 1 concise, 2 detailed, 3 mute. */
    public void setBroadcastMode(int mode) {
        PreferencesManager.setBoardCastMode(mode);
        mPresenter.refreshBroadcastTabs();
    }

    /** 0 automatic, 1 day, 2 night. */
    public void setDisplayMode(int mode) {
        PreferencesManager.setDayAndNightMode(mode);
        mPresenter.refreshModeTabs();
    }

    /**
     * Resets only the six route options; the caller sets recommended afterwards.
     */
    private void clearOptions() {
        PreferencesManager.setAvoidCongestion(false);
        PreferencesManager.setNoHighWay(false);
        PreferencesManager.setHighSpeedPriority(false);
        PreferencesManager.setLessCharge(false);
        PreferencesManager.setRoadPriority(false);
        PreferencesManager.setFastest(false);
    }

    /** Any other option turns "recommended" off; none at all turns it back on. */
    private void applyOptions() {
        boolean any = PreferencesManager.getAvoidCongestion() || PreferencesManager.getNoHighWay()
                || PreferencesManager.getHighSpeedPriority() || PreferencesManager.getLessCharge()
                || PreferencesManager.getRoadPriority() || PreferencesManager.getFastest();
        PreferencesManager.setRecommend(!any);
        mPresenter.loadSettings();
    }
}
