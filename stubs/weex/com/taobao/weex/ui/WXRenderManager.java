// Stand-in for Weex's WXRenderManager (the Weex engine is not served and is not rebuilt): the
// components of each rendered instance, by their ref.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> components = new HashMap<>();

    public synchronized void registerComponent(String instanceId, String ref, WXComponent component) {
        Map<String, WXComponent> byRef = components.get(instanceId);
        if (byRef == null) {
            byRef = new HashMap<>();
            components.put(instanceId, byRef);
        }
        byRef.put(ref, component);
    }

    /** The component of that ref in that instance, or null. */
    public synchronized WXComponent getWXComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) {
            return null;
        }
        Map<String, WXComponent> byRef = components.get(instanceId);
        return byRef == null ? null : byRef.get(ref);
    }
}
