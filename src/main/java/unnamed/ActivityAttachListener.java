package unnamed;

import androidx.annotation.NonNull;

/**
 * The config-change detach has its own reattach callback; onDetachedFromActivity has no matching
 * reattach.
 */
public interface ActivityAttachListener {
    void onAttachedToActivity(@NonNull ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(@NonNull ActivityBinding binding);

    void onDetachedFromActivity();
}
