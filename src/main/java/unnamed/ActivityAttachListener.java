/*
 * Callback contract for binding to an activity and unbinding from it, with a separate detach and
 * reattach pair around configuration changes.
 */
package unnamed;

import unnamed.ActivityPluginBinding;
import androidx.annotation.NonNull;

public interface ActivityAttachListener {
    void onAttachedToActivity(@NonNull ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
