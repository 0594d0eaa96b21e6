/*
 * Converts raw string parameters into JSONArrays and view-mode names into GCanvas view modes.
 * parseJsonArray turns "{}" into an empty array. It wraps a quoted string, or a "render" value
 * starting with [", as a one-element array of its inner text. Any other value is parsed as JSON,
 * and a JSONException yields an empty array.
 */
package unnamed;

import com.taobao.gcanvas.GCanvas;

import org.json.JSONArray;
import org.json.JSONException;

public class CanvasParamUtils {

    /**
     * rawValue must be non-null, because only JSONException is caught here.
     */
    public static JSONArray parseJsonArray(String name, String rawValue) {
        try {
            if (rawValue.equals("{}")) {
                return new JSONArray();
            }
            // Strips one character from each end, so "\"abc\"" becomes ["abc"]. The quotes are
            // checked before name, so a quoted value is unwrapped for every name.
            if (rawValue.startsWith("\"") && rawValue.endsWith("\"")) {
                JSONArray valueArray = new JSONArray();
                valueArray.put(rawValue.substring(1, rawValue.length() - 1));
                return valueArray;
            } else if (name.equals("render") && rawValue.startsWith("[\"")) {
                JSONArray valueArray = new JSONArray();
                valueArray.put(rawValue.substring(2, rawValue.length() - 2));
                return valueArray;
            } else {
                return new JSONArray(rawValue);
            }
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Null, "default" and unknown modes all fall back to GCanvas.DEFAULT_VIEW_MODE. Unknown modes
     * are also logged.
     */
    public static GCanvas.ViewMode parseViewMode(String mode) {
        GCanvas.ViewMode viewMode = GCanvas.DEFAULT_VIEW_MODE;
        if (mode == null) {
            return viewMode;
        } else if (mode.equals("hybrid")) {
            return GCanvas.ViewMode.HYBRID_MODE;
        } else if (mode.equals("default")) {
            return viewMode;
        } else if (mode.equals("canvas")) {
            return GCanvas.ViewMode.SINGLE_CANVAS_MODE;
        } else if (mode.equals("switch")) {
            return GCanvas.ViewMode.SWITCH_MODE;
        } else if (mode.equals("float")) {
            return GCanvas.ViewMode.FLOAT_HYBRID_MODE;
        } else {
            Logger.print("CANVAS", "cannot parse the view mode, mode:" + mode);
            return viewMode;
        }
    }
}
