/*
 * Supplies the model instance for the about-screen presenter when asked to bind.
 */
package unnamed;

import com.cytefen.thinkride.ft.settings.about.AboutActivity;

public class AboutModelBinder extends BasePresenter<AboutActivity, AboutModel> {
    @Override
    public AboutModel bindModel() {
        return new AboutModel();
    }
}
