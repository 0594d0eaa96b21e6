// Stand-in for the Flutter embedding's AccessibilityBridge (the Flutter engine is not served and is
// not rebuilt): with no Dart semantics tree behind it, it handles no hover and sends no event for
// an embedded view.
package io.flutter.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridge {
    /** Whether the hover event hit a semantics node; false, as there are none. */
    public boolean onAccessibilityHoverEvent(MotionEvent event, boolean ignorePlatformViews) {
        return false;
    }

    /** Whether the embedded view's accessibility event was sent on; false, as there is no tree to send it to. */
    public boolean externalViewRequestSendAccessibilityEvent(View embeddedView, View eventOrigin, AccessibilityEvent event) {
        return false;
    }
}
