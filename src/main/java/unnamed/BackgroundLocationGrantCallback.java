/*
 * Handles the return from the background-location settings screen and marks the type 5 row granted
 * only once the permission is really held.
 */
package unnamed;

import android.content.Context;

class BackgroundLocationGrantCallback implements PermissionCallback3 {
    private final BackgroundLocationListener listener;
    BackgroundLocationGrantCallback(BackgroundLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        // Coming back from settings does not prove a grant, so the permission is checked again;
        // this cast requires the presenter's view to be a Context.
        if (!PermissionChecker.isGranted((Context) PermissionPresenter.getBackgroundLocationViewOf(listener.presenter), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            return;
        }
        PermissionManager.saveGranted(true, "android.permission.ACCESS_BACKGROUND_LOCATION");
        listener.presenter.updateItemStatus(listener.presenter.getItemValue(5), 2);
    }

    @Override
    public void onDenied() {

    }
}
