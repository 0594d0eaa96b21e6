// Stand-in for GCanvas's bridge spec (com.taobao.gcanvas, not served): a list of values handed back
// to JavaScript from a canvas call.
package com.taobao.gcanvas.bridges.spec.bridge;

public interface IJSCallbackArray {
    void pushNumber(double v);

    void pushArray(IJSCallbackArray list);

    void pushString(String v);

    void pushInt(int v);

    void pushBoolean(boolean v);

    IJSCallbackArray getArray(int i);

    void pushMap(IJSCallbackMap map);

    boolean getBoolean(int i);

    double getDouble(int i);

    int getInt(int i);

    String getString(int i);

    IJSCallbackType getType(int i);

    IJSCallbackMap getMap(int i);

    void pushNull();

    boolean isNull(int i);

    int size();
}
