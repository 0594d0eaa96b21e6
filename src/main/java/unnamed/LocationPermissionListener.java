/*
 * Receives the fine and coarse location result. Any grant callback marks the type 2 row granted. A
 * permanent denial shows a location dialog whose confirm action retries through
 * requestLocationWithFallback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.List;

class LocationPermissionListener implements PermissionCallback2 {
    final PermissionPresenter presenter;
    private final String[] permissions;
 
    LocationPermissionListener(PermissionPresenter permissionPresenter, String[] permissions) {
        this.presenter = permissionPresenter;
        this.permissions = permissions;
    }
    

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        
        presenter.updateItemStatus(presenter.getItemValue(2), 2);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (!never) {
            return;
        }
        // The lambda passes the field array, the same pair requestLocationPermission asked for, so
        // LocationGrantCallback persists exactly those permissions.
        DialogHelper2.showLocationPermissionDialog((Activity)PermissionPresenter.getFineLocationViewOf(presenter), view -> requestLocationPermissions(this.permissions, view), null);
    }

    private void requestLocationPermissions(String[] permissions, View view) {
        PermissionManager.requestLocationWithFallback((Activity)
                PermissionPresenter.getLocationViewOf(presenter), new LocationGrantCallback(this, permissions));
    }

}
