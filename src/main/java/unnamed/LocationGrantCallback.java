/*
 * Handles the fallback location request made from the location dialog: it marks the type 2 row
 * granted and persists the grant.
 */
package unnamed;

import java.util.List;

class LocationGrantCallback implements PermissionCallback2 {
    private final LocationPermissionListener listener;
    private final String[] permissions;

    LocationGrantCallback(LocationPermissionListener listener, String[] permissions) {
        this.listener = listener;
        this.permissions = permissions;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        listener.presenter.updateItemStatus(listener.presenter.getItemValue(2), 2);
        // The parameter shadows the field, so saveGranted gets the constructor's array, not the
        // reported list.
        PermissionManager.saveGranted(true, this.permissions);
    }
}
