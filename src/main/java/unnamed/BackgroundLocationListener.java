/*
 * Receives the background-location request result. A grant marks the type 5 row granted. A
 * permanent denial shows a location dialog whose confirm action sends the user to system settings
 * with a BackgroundLocationGrantCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;

import java.util.List;

class BackgroundLocationListener implements PermissionCallback2 {
    final PermissionPresenter presenter;

    BackgroundLocationListener(PermissionPresenter permissionPresenter) {
        this.presenter = permissionPresenter;
    }

    @Override
    public void onDenied(List<String> permission, boolean never) {
        // Ordinary denials are ignored, so the dialog appears only once the system stops
        // prompting.
        if (!never) {
            return;
        }
        // In English locales the dialog's image is a resource looked up by name, and otherwise it
        // comes from PreferencesManager. The casts require the presenter's view to be both a
        // Context and a BaseActivity, and the cancel action does nothing.
        DialogHelper2.showLocationDialog((Context) PermissionPresenter.getViewOf(presenter), this::requestBackgroundPermission, (v)-> {

        }, StringResUtil.getString(R.string.location_home_content), LocaleUtils.isEnglishLocale(presenter.getContext())?StringResUtil.getResourceId(((BaseActivity) PermissionPresenter.getActivityViewOf(presenter)).getContext(),"location_gif_en"): PreferencesManager.getGifLocation());
    }

    @Override
    public void onGranted(List<String> permission, boolean all) {
        presenter.updateItemStatus(presenter.getItemValue(5), 2);
    }

    public void requestBackgroundPermission(View view) {
        PermissionChecker.openPermissionSettings((Activity) PermissionPresenter.getBackgroundViewOf(presenter), "android.permission.ACCESS_BACKGROUND_LOCATION", new BackgroundLocationGrantCallback(this));
    }
}
