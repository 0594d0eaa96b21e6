// Stand-in for the Flutter embedding's FlutterRenderer (the Flutter engine is not served and is not
// rebuilt): only the viewport metrics that the host's window insets are written into.
package io.flutter.embedding.engine.renderer;

public class FlutterRenderer {
    /**
     * Only viewPaddingTop here; Flutter's ViewportMetrics also carries the size, the pixel ratio
     * and the other paddings and insets.
     */
    public static final class ViewportMetrics {
        public int viewPaddingTop;
    }
}
