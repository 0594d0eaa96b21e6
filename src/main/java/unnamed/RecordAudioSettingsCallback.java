/*
 * Handles the return from the microphone settings flow: a grant starts the speech recognition
 * service and records the RECORD_AUDIO grant in PermissionManager, while a denial does nothing.
 */
package unnamed;

import android.Manifest;

public class RecordAudioSettingsCallback implements PermissionCallback3 {

    private final RecordAudioPermissionListener listener ;
    public RecordAudioSettingsCallback(RecordAudioPermissionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        GlobalData.getInstance().startAsrService();
        PermissionManager.saveGranted(true, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onDenied() {

    }
}
