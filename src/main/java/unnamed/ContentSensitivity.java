/*
 * Lets the Flutter sensitive-content channel read and change the content sensitivity of one
 * Android view, found in the activity by its view ID. The constructor registers the instance as
 * the channel's handler, and detach unregisters it and clears the activity. Both handler calls
 * check the SDK level first: below 35 the getter returns a fixed value while the setter throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import io.flutter.embedding.engine.systemchannels.SensitiveContentChannel;

// Available on Android 15+.
public class ContentSensitivity implements SensitiveContentChannel.SensitiveContentMethodHandler {

    /**
     * Context of the Flutter view.
     */
    public Activity activity;

    /**
     * View Identifier of the Flutter view.
     */
    public final int viewId;

    public final SensitiveContentChannel registry;

    public ContentSensitivity(
            @NonNull int viewId, @NonNull Activity activity, @NonNull SensitiveContentChannel registry)  {
        this.activity = activity;
        this.viewId = viewId;
        this.registry = registry;
        registry.setSensitiveContentMethodHandler(this);
    }


    @Override
    @SuppressLint("NewApi")
    public void setContentSensitivity(@NonNull int sensitivity) {
        if (!isSupported()) {
            throw new IllegalStateException(unsupportedMessage());
        }

        // The view is looked up on every call rather than cached, so a missing view raises
        // IllegalArgumentException each time.
        View flutterView = this.activity.findViewById(this.viewId);
        if (flutterView == null) {
            throw new IllegalArgumentException(viewNotFoundMessage());
        }

        // Nothing to do when the sensitivity is already set.
        if (flutterView.getContentSensitivity() == sensitivity) {
            // Skipping the unchanged case avoids a needless invalidate and redraw.
            return;
        }

        flutterView.setContentSensitivity(sensitivity);
        // Invalidate so the view is redrawn with the new sensitivity.
        flutterView.invalidate();
    }

    @Override
    @SuppressLint("NewApi")
    public int getContentSensitivity() {
        if (!isSupported()) {
            // Unsupported devices answer with the fixed value 2 instead of throwing, unlike the
            // setter.
            return 2;
        }

        View flutterView = this.activity.findViewById(this.viewId);
        if (flutterView == null) {
            throw new IllegalArgumentException(viewNotFoundMessage());
        }

        return flutterView.getContentSensitivity();
    }


    /**
     * Releases the attached resources.
     */
    public void detach() {
        registry.setSensitiveContentMethodHandler(null);
        // After this the view lookup has no activity to search, so detach must follow the last
        // handler call.
        activity = null;
    }

    public final String viewNotFoundMessage() {
        return "FlutterView with ID " + viewId +  "not found";
    }

    public final String unsupportedMessage() {
        return "isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.";
    }

    /**
     * Only supported on devices >= Android 15
     * @return bool
     */
    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 35;
    }
}
