/*
 * Receives the phone-permission result for the contacts row. A grant re-checks the permissions
 * before marking the type 10 row. A denial may show an address-book dialog whose confirm button
 * re-requests through ContactsGrantCallback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.List;

class ContactsPermissionListener implements PermissionCallback2 {
    final PermissionPresenter presenter;

    ContactsPermissionListener(PermissionPresenter permissionPresenter) {
        this.presenter = permissionPresenter;
    }

    @Override
    public void onDenied(List<String> permission, boolean never) {
        Activity activity = presenter.getActivity();
        
        // The dialog shows on a permanent denial, or when the checker reports the list permanently
        // denied and OnceOpened is set. Clearing the flag next stops that second case from
        // repeating until a later grant sets it again.
        if (null != activity && (never || (PermissionChecker.isPermanentDenied(activity, permission) && PreferenceHelper.getBoolean("OnceOpened", false)))) {
            
            PreferenceHelper.putBoolean("OnceOpened", false);
            PermissionManager.skipKey = "phone";
            DialogHelper2.showAddressBookDialog(activity, null, view -> showContactsSettings(activity, view), (view) -> {

            }).setOnDismissListener(dialog -> {
                PermissionManager.skipKey = null;
            });
        }
    }

    @Override
    public void onGranted(List<String> permission, boolean all) {
        
        // The grant is confirmed through hasPhonePermission instead of the all flag before the row
        // and the flag change.
        if (PermissionManager.hasPhonePermission(presenter.getContext())) {
            presenter.updateItemStatus(presenter.getItemValue(10), 2);
            PreferenceHelper.putBoolean("OnceOpened", true);
        }
        PermissionManager.refreshPhoneState(GlobalData.getAppContext());
    }

    private void showContactsSettings(Activity activity, View view) {
        PermissionManager.requestPhonePermissionsSimple(activity, new ContactsGrantCallback(this));
    }
}
