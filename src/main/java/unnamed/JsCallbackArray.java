/*
 * Backs the canvas bridge's callback array with an org.json JSONArray, so pushed numbers, strings,
 * nested arrays and maps are stored as plain array elements. Getters read through the lenient opt
 * methods, which return defaults for missing or mismatched indices. getType classifies each stored
 * element by its runtime class.
 */
package unnamed;

import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackArray;
import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackMap;
import com.taobao.gcanvas.bridges.spec.bridge.IJSCallbackType;

import org.json.JSONArray;
import org.json.JSONException;

public class JsCallbackArray extends JSONArray implements IJSCallbackArray {

    @Override
    public void pushNumber(double v) {
        // put(double) throws JSONException for NaN or infinite values, so such a number is
        // silently dropped and the array does not grow.
        try {
            put(v);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public void pushArray(IJSCallbackArray list) {
        put(list);
    }

    @Override
    public void pushString(String v) {
        put(v);
    }

    @Override
    public void pushInt(int v) {
        put(v);
    }

    @Override
    public void pushBoolean(boolean v) {
        put(v);
    }

    @Override
    public IJSCallbackArray getArray(int i) {
        // Returns null for a missing index, but throws ClassCastException if the element is not a
        // IJSCallbackArray.
        return (IJSCallbackArray) opt(i);
    }

    @Override
    public void pushMap(IJSCallbackMap map) {
        put(map);
    }

    @Override
    public boolean getBoolean(int i) {
        return optBoolean(i, false);
    }

    @Override
    public double getDouble(int i) {
        // optDouble yields NaN when the index is missing or not numeric.
        return optDouble(i);
    }

    @Override
    public int getInt(int i) {
        // optInt yields 0 when the value is missing or not convertible.
        return optInt(i);
    }

    @Override
    public String getString(int i) {
        return optString(i);
    }

    @Override
    public IJSCallbackType getType(int i) {
        Object res = opt(i);
        // opt returns null both for an out-of-range index and for a stored null, so both report
        // Null.
        if (res == null)
            return IJSCallbackType.Null;
        if (res instanceof Boolean)
            return IJSCallbackType.Boolean;
        if (res instanceof Double || res instanceof Float || res instanceof Integer)
            return IJSCallbackType.Number;
        if (res instanceof String)
            return IJSCallbackType.String;
        if (res instanceof IJSCallbackArray)
            return IJSCallbackType.Array;
        if (res instanceof IJSCallbackMap)
            return IJSCallbackType.Map;

        // Any other element class, such as a Long, matches no type and yields null.
        return null;
    }

    @Override
    public IJSCallbackMap getMap(int i) {
        // As in getArray, a missing index gives null, and an element that is not a map throws
        // ClassCastException.
        return (IJSCallbackMap) opt(i);
    }

    @Override
    public void pushNull() {
        put(null);
    }

    @Override
    public boolean isNull(int i) {
        // True for an out-of-range index as well as for a stored null.
        return opt(i) == null;
    }

    @Override
    public int size() {
        return length();
    }
}
