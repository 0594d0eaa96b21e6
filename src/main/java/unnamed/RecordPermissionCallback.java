/*
 * Receives the microphone permission result from the dispatcher's request: a grant notifies the
 * app context, a permanent denial opens the permission page with a retry callback, and any other
 * denial does nothing.
 */
package unnamed;

import java.util.List;

public class RecordPermissionCallback implements PermissionCallback2 {
    private final EventDispatcher dispatcher;

    public RecordPermissionCallback(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
      AppContext.getInstance().onPermissionGranted();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            PermissionChecker.startPermissionActivity(AppContext.getInstance().getTopActivity(),
              "android.permission.RECORD_AUDIO",
              new RecordPermissionRetryCallback(this));

        }
    }
}
