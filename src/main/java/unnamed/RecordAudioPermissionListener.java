/*
 * Receives the outcome of the microphone request started from FlexScreenView: a grant starts the
 * speech recognition service, and a permanent denial sends the user to the permission settings
 * flow with RecordAudioSettingsCallback waiting for the result.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;

import java.util.List;

public class RecordAudioPermissionListener implements PermissionCallback2 {

    private FlexScreenView flexScreenView;

    public RecordAudioPermissionListener(FlexScreenView view) {
        this.flexScreenView = view;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // A denial that can still be asked again does nothing here.
        if (never) {
            final Activity host = GlobalData.getInstance().getTopActivity();
            PermissionChecker.startPermissionActivity(host, Manifest.permission.RECORD_AUDIO,
                    new RecordAudioSettingsCallback(this));
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        GlobalData.getInstance().startAsrService();
    }
}
