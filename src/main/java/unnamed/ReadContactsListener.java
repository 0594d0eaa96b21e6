/*
 * Receives the READ_CONTACTS result for requestReadContacts. A full grant marks the type 10 row
 * and refreshes the phone state. A permanent denial shows an address-book dialog that opens
 * settings with ReadContactsGrantCallback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cytefen.thinkride.R;

import java.util.List;

class ReadContactsListener implements PermissionCallback2 {
    final PermissionPresenter presenter;


    ReadContactsListener(PermissionPresenter permissionPresenter) {
        this.presenter = permissionPresenter;
    }

    @Override
    public void onDenied(List<String> permission, boolean never) {
        if (!never)
            return;
        Activity activity = presenter.getActivity();
        if (null != activity){
            
            // skipKey is "phone" only for the dialog's lifetime because the dismiss listener
            // resets it; no dialog is shown without an activity.
            PermissionManager.skipKey = "phone";
            DialogHelper2.showAddressBookPermissionDialog(activity, null, view -> requestContactsPermission(activity, view), null, StringResUtil.getContextString(presenter.getContext(), R.string.contact_permission_in_voice))
                    .setOnDismissListener(dialog -> {
                        PermissionManager.skipKey = null;
                    });
        }
    }

    public void requestContactsPermission(Activity activity, View view) {
        PermissionChecker.openPermissionSettingsFor(activity, new String[]{"android.permission.READ_CONTACTS"}, new ReadContactsGrantCallback(this));
    }

    @Override
    public void onGranted(List<String> permission, boolean all) {
        // A partial grant changes nothing here.
        if (all) {
            
            presenter.updateItemStatus(presenter.getItemValue(10), 2);
            PermissionManager.refreshPhoneState(GlobalData.getAppContext());
        }
    }
}
