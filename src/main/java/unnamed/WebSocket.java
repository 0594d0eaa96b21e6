package unnamed;

import okhttp3.Request;
import okhttp3.WebSocketListener;
import androidx.annotation.Nullable;

import okio.ByteString;

/**
 * Interface for writing messages to a web socket and managing it: it {@link #close closes} and
 * {@link #cancel cancels} the web socket.
 */
public interface WebSocket {
    /**
     * Returns the original request that initiated this web socket.
     *
     * @return the original request object
     */
    Request request();

    /**
     * Returns the size in bytes of enqueued messages awaiting transmission.
     *
     * @return the size in bytes of enqueued messages
     */
    long queueSize();

    /**
     * Attempts to enqueue {@code text} for transmission.
     *
     * @param text content to be sent
     * @return true if the message was enqueued
     */
    boolean send(String text);

    /**
     * Attempts to enqueue {@code bytes} for transmission.
     *
     * @param bytes content to be sent
     * @return true if the message was enqueued
     */
    boolean sendBytes(ByteString bytes);

    /**
     * Attempts to initiate a graceful shutdown of this web socket.
     */
    boolean close(int code, @Nullable String reason);

    /**
     * Immediately releases resources held by this web socket.
     */
    void cancel();

    /**
     * Factory for new web sockets.
     */
    interface Factory {
        /**
         * This creates a web socket for originalRequest and reports its events to
         * webSocketListener. The returned socket is the handle for send, close and cancel.
         */
        WebSocket newWebSocket(Request originalRequest, WebSocketListener webSocketListener);
    }
}
