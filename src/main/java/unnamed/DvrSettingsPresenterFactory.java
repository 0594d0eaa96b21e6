/*
 * Presenter for DvrSettingsActivity whose bindModel creates a new DvrSettingsModel on each call.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.settings.DvrSettingsActivity;

public class DvrSettingsPresenterFactory extends BasePresenter<DvrSettingsActivity, DvrSettingsModel> {
    @Override
    public DvrSettingsModel bindModel() {
        return new DvrSettingsModel();
    }
}
