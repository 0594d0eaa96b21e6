/*
 * Handles the phone-permission re-request made from the contacts rationale dialog. Only a full
 * grant sets OnceOpened and marks the type 10 row, while the phone state is refreshed in every
 * case.
 */
package unnamed;

import java.util.List;

class ContactsGrantCallback implements PermissionCallback2 {
    private final ContactsPermissionListener listener;

    ContactsGrantCallback(ContactsPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted(List<String> permission, boolean all) {
        
        if (all) {
            PreferenceHelper.putBoolean("OnceOpened", true);
            listener.presenter.updateItemStatus(listener.presenter.getItemValue(10), 2);
        }
        PermissionManager.refreshPhoneState(GlobalData.getAppContext());
    }
}
