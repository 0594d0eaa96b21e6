/*
 * Receives the microphone request result for PermissionPresenter. A grant notifies GlobalData and
 * marks the type 11 row granted. A permanent denial shows a rationale dialog whose confirm button
 * opens the system settings with an AudioGrantCallback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.List;

class AudioPermissionListener implements PermissionCallback2 {
    
    final PermissionPresenter presenter;

    AudioPermissionListener(PermissionPresenter permissionPresenter) {
        this.presenter = permissionPresenter;
    }

    @Override
    public void onDenied(List<String> permission, boolean never) {
        
        // Only a permanent denial, where the system will no longer prompt, gets the dialog; an
        // ordinary denial is ignored.
        if (!never) {
            return;
        }

        Activity activity = presenter.getActivity();
        if (activity == null) {
            return;
        }

        // The key is set before the dialog opens and cleared only in its dismiss listener, so it
        // covers exactly the dialog's lifetime.
        PermissionManager.skipKey = "record";
        DialogHelper2.showMicrophonePermissionDialog(activity, null, view -> onRationaleConfirm(activity, view), null)
                .setOnDismissListener(dialog -> {
                    PermissionManager.skipKey = null;
                });
    }

    private void onRationaleConfirm(Activity activity, View view) {
        PermissionChecker.openPermissionSettings(activity, "android.permission.RECORD_AUDIO", new AudioGrantCallback(this));
    }

    @Override
    public void onGranted(List<String> permission, boolean all) {
        GlobalData.getInstance().onAudioPermissionGranted();
        presenter.updateItemStatus(presenter.getItemValue(11), 2);
    }
}
