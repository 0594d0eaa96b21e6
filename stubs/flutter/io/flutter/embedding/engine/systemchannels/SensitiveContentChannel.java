// Stand-in for the Flutter embedding's SensitiveContentChannel (the Flutter engine is not served):
// the system channel over which the Dart side asks the host view for its content sensitivity.
package io.flutter.embedding.engine.systemchannels;

public class SensitiveContentChannel {
    private SensitiveContentMethodHandler handler;

    /**
     * Only stored: no call from Dart ever reaches the handler here, while Flutter's channel routes
     * the Dart side's method calls to it.
     */
    public void setSensitiveContentMethodHandler(SensitiveContentMethodHandler handler) {
        this.handler = handler;
    }

    public interface SensitiveContentMethodHandler {
        void setContentSensitivity(int requestedContentSensitivity);

        int getContentSensitivity();

        boolean isSupported();
    }
}
