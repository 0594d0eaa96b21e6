package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The engine's link between the Android side and the Dart side: calls are sent on a named channel
 * and handled by the handler set for that channel on the other side.
 */
public interface BinaryMessenger {
    /** Sends a call on the channel; the other side answers through result. */
    void send(@NonNull String channel, @NonNull MethodCall call, @Nullable MethodChannel.Result result);

    /** Sets the handler of the calls that arrive on the channel; null removes it. */
    void setMessageHandler(@NonNull String channel, @Nullable MethodChannel.MethodCallHandler handler);
}
