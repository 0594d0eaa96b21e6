/*
 * Presenter for a navigation settings screen. It reads seven route flags and the broadcast and
 * day/night modes from PreferencesManager, pushes them to the view, and forwards each toggle or
 * mode choice to NaviSettingModel. The first loadSettings call snapshots the route flags into
 * fields, and hasChanges compares that snapshot with the currently stored values. The view is
 * always fed stored values rather than the snapshot, so repeated loadSettings calls refresh the
 * display without moving the baseline.
 */
package unnamed;

import com.cytefen.thinkride.ft.bean.amap.setting.NaviSettingActivity;
import com.cytefen.thinkride.manager.PreferencesManager;

public class NaviSettingPresenter extends BasePresenter<NaviSettingActivity, NaviSettingModel> {
    /**
     * Set on the first loadSettings so the snapshot is taken once per presenter instance.
     */
    public boolean initialized;
    /**
     * Snapshot of the route flags as first loaded; these fields are the baseline that hasChanges
     * compares against.
     */
    public boolean recommend;
    public boolean avoidCongestion;
    public boolean noHighWay;
    public boolean highSpeedPriority;
    public boolean lessCharge;
    public boolean roadPriority;
    public boolean fastest;

    @Override
    public NaviSettingModel bindModel() {
        return new NaviSettingModel(this);
    }

    public void loadSettings() {
        // Later calls skip this block, so the baseline stays at the first load's values.
        if (!initialized) {
            initialized = true;
            cachePreferences(PreferencesManager.getRecommend(), PreferencesManager.getAvoidCongestion(),
                    PreferencesManager.getNoHighWay(), PreferencesManager.getHighSpeedPriority(),
                    PreferencesManager.getLessCharge(), PreferencesManager.getRoadPriority(),
                    PreferencesManager.getFastest());
        }

        // Reads PreferencesManager again instead of the snapshot, so the view shows the stored
        // values even after the snapshot was taken.
        mView.updateOptions(PreferencesManager.getRecommend(), PreferencesManager.getAvoidCongestion(),
                PreferencesManager.getNoHighWay(), PreferencesManager.getHighSpeedPriority(),
                PreferencesManager.getLessCharge(), PreferencesManager.getRoadPriority(),
                PreferencesManager.getFastest());
    }

    public void refreshBroadcastTabs() {
        mView.updateBroadcastTabs(PreferencesManager.getBoardCastMode());
    }

    public void refreshModeTabs() {
        mView.updateModeTabs(PreferencesManager.getDayAndNightMode());
    }

    /**
     * 全部保存在sp文件的偏好发生改变
     */
    public boolean hasChanges() {
        // Before loadSettings runs, every snapshot field is false, so any stored preference
        // that is true reports a change. Returns at the first difference.
        if (recommend != PreferencesManager.getRecommend()) {
            return true;
        }

        if (avoidCongestion != PreferencesManager.getAvoidCongestion()) {
            return true;
        }

        if (noHighWay != PreferencesManager.getNoHighWay()) {
            return true;
        }

        if (highSpeedPriority != PreferencesManager.getHighSpeedPriority()) {
            return true;
        }

        if (lessCharge != PreferencesManager.getLessCharge()) {
            return true;
        }

        if (roadPriority != PreferencesManager.getRoadPriority()) {
            return true;
        }

        if (fastest != PreferencesManager.getFastest()) {
            return true;
        }

        return false;
    }

    /**
     * 保存偏好设置
     */
    public void cachePreferences(boolean recommend, boolean avoidCongestion, boolean noHighWay,
                                 boolean highSpeedPriority, boolean lessCharge,
                                 boolean roadPriority, boolean fastest) {
        // Overwrites only the in-memory snapshot and writes nothing to PreferencesManager. Passing
        // the current stored values makes hasChanges return false.
        this.recommend = recommend;
        this.avoidCongestion = avoidCongestion;
        this.noHighWay = noHighWay;
        this.highSpeedPriority = highSpeedPriority;
        this.lessCharge = lessCharge;
        this.roadPriority = roadPriority;
        this.fastest = fastest;
    }

    public void toggleRecommend() {
        // The toggle goes only to the model. The snapshot fields are left untouched, so hasChanges
        // keeps comparing against the first load.
        mModel.toggleRecommend();
    }

    public void setDisplayMode(int position) {
        // position is forwarded to the model as given; the presenter does no range check.
        mModel.setDisplayMode(position);
    }

    public void toggleAvoidCongestion() {
        mModel.toggleAvoidCongestion();
    }

    public void toggleNoHighway() {
        mModel.toggleNoHighway();
    }

    public void toggleHighSpeedPriority() {
        mModel.toggleHighSpeedPriority();
    }

    public void toggleLessCharge() {
        mModel.toggleLessCharge();
    }

    public void toggleRoadPriority() {
        mModel.toggleRoadPriority();
    }

    public void toggleFastest() {
        mModel.toggleFastest();
    }

    public void setBroadcastMode(int position) {
        mModel.setBroadcastMode(position);
    }
}
