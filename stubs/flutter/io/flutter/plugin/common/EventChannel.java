// Stand-in for the Flutter embedding's EventChannel (the Flutter engine is not served): a named
// stream of events from the host to Dart; the stream handler is told when Dart listens or cancels.
package io.flutter.plugin.common;

public class EventChannel {
    private final String name;
    private StreamHandler handler;

    public EventChannel(String name) {
        this.name = name;
    }

    /**
     * Only stored: onListen and onCancel are never called here, unlike Flutter, where the handler
     * is registered on the messenger.
     */
    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
