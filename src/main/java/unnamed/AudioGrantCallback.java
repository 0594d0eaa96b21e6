/*
 * Handles the return from the microphone settings screen: on grant it notifies GlobalData,
 * persists the grant and marks the type 11 row granted; denial does nothing.
 */
package unnamed;

class AudioGrantCallback implements PermissionCallback3 {
    private final AudioPermissionListener listener;
    AudioGrantCallback(AudioPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        GlobalData.getInstance().onAudioPermissionGranted();
        PermissionManager.saveGranted(true, "android.permission.RECORD_AUDIO");
        listener.presenter.updateItemStatus(listener.presenter.getItemValue(11), 2);
    }


    @Override
    public void onDenied() {
        
    }
}
