// Stand-in for GCanvas's bridge spec (com.taobao.gcanvas, not served): a keyed value handed back to
// JavaScript from a canvas call.
package com.taobao.gcanvas.bridges.spec.bridge;

public interface IJSCallbackMap {
}
