/*
 * Forwards hover motion events and child-view accessibility event requests to a Flutter
 * AccessibilityBridge that can be swapped or cleared through setBridge. Both forwarding methods
 * answer false while no bridge is set. Each reads the field once into a local, so the null check
 * and the call use the same bridge instance.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.view.AccessibilityBridge;

public class AccessibilityBridgeHolder {
    public AccessibilityBridge bridge;

    public boolean handleMotionEvent(MotionEvent motionEvent, boolean ignorePlatformViews) {
        AccessibilityBridge accessibilityBridge = this.bridge;
        if (accessibilityBridge == null) {
            return false;
        }
        // The returned flag is the bridge's own answer on whether it handled the hover event;
        // ignorePlatformViews is passed through unchanged.
        return accessibilityBridge.onAccessibilityHoverEvent(motionEvent, ignorePlatformViews);
    }

    public boolean requestSendEvent(@NonNull View view, @NonNull View view2,
                                    @NonNull AccessibilityEvent accessibilityEvent) {

        AccessibilityBridge accessibilityBridge = this.bridge;
        if (accessibilityBridge == null) {
            return false;
        }

        return accessibilityBridge.externalViewRequestSendAccessibilityEvent(view, view2, accessibilityEvent);
    }

    public void setBridge(@Nullable AccessibilityBridge accessibilityBridge) {
        this.bridge = accessibilityBridge;
    }
}
