/*
 * Supplies fresh JS callback containers for GCanvas bridges: on each call, a new Weex callback map
 * as the primary and a new JsCallbackArray as the secondary.
 */
package unnamed;

import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackArray;
import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackMap;
import com.taobao.gcanvas.bridges.weex.bridge.WeexJSCallbackMap;

public class WeexBridgeFactory implements DualProvider {

    @Override
    public IJSCallbackMap getPrimary() {
        return new WeexJSCallbackMap();
    }

    @Override
    public IJSCallbackArray getSecondary() {
        return new JsCallbackArray();
    }
}
