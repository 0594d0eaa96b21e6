// Stand-in for GCanvas's Weex bridge (com.taobao.gcanvas, not served): the callback map the Weex
// bridge hands out.
package com.taobao.gcanvas.bridges.weex.bridge;

import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackMap;

public class WeexJSCallbackMap implements IJSCallbackMap {
}
