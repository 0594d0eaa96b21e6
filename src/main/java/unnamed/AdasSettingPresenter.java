/*
 * Fills the ADAS settings screen: the attached adapter loads the units, and the view gets the
 * banner array.
 */
package unnamed;

import com.cytefen.thinkride.ft.adas.external.setting.AdasAssociationAdapter;
import com.cytefen.thinkride.ft.adas.external.setting.AdasSettingActivity;

/**
 * Fills the ADAS settings screen: the units the radar can be associated with, and the banner that
 * is shown while there are none (no banners are published for the radar, so it stays hidden).
 */
public class AdasSettingPresenter extends BasePresenter<AdasSettingActivity, BaseModel> {

    public AdasAssociationAdapter adapter;
    public BannerEntry[] banners = new BannerEntry[0];

    public void attachAdapter(AdasAssociationAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadData() {
        if (!isAttached()) {
            return;
        }
        // If loadData runs before attachAdapter, the unit list is skipped but the banners are
        // still pushed.
        if (adapter != null) {
            adapter.loadDevices();
        }
        // The default empty array gives the view zero banner items.
        mView.updateBannerItems(banners);
    }
}
