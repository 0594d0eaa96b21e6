/*
 * Four callbacks in two paths: a config-change pair that hands back a new binding, and a final
 * detach.
 */
package unnamed;

import androidx.annotation.NonNull;

/** A plug-in that wants the host's activity: the host tells it when the activity comes and goes. */
public interface ActivityAware {
    void onAttachedToActivity(@NonNull ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
