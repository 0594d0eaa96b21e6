/*
 * Binds a channel name to a BinaryMessenger. Outgoing calls are wrapped in a MethodCall and sent
 * under that name, and incoming calls go to the handler registered under it. This object keeps no
 * handler of its own.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A named channel of method calls between the plug-in and the Dart side, over the engine's messenger. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    /**
     * The key under which both directions meet in the messenger.
     */
    private final String name;

    public MethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls the Dart side's handler of this channel. */
    public void invokeMethod(@NonNull String method, @Nullable Object arguments, @Nullable Result callback) {
        // The callback is handed to the messenger as given.
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    /** Sets the handler of the calls that the Dart side makes on this channel; null removes it. */
    public void setMethodCallHandler(@Nullable MethodCallHandler handler) {
        // The handler is stored in the messenger under this channel's name.
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        /**
         * The answer goes through result rather than a return value, so it can be sent after this
         * method returns.
         */
        void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
    }

    /** The answer to one call: exactly one of its methods is called. */
    public interface Result {
        void success(@Nullable Object result);

        void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        void notImplemented();
    }
}
