// Stand-in for GCanvas's bridge spec (com.taobao.gcanvas, not served): the kind of a value in a
// callback array or map handed back to JavaScript.
package com.taobao.gcanvas.bridges.spec.bridge;

public enum IJSCallbackType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
