// Stand-in for GCanvas (the Taobao canvas engine for Weex, not served and not rebuilt): only its
// view modes, which the canvas parameters name.
package com.taobao.gcanvas;

public class GCanvas {
    /** The mode that a missing or "default" view mode stands for. */
    public static final ViewMode DEFAULT_VIEW_MODE = ViewMode.SINGLE_CANVAS_MODE;

    public enum ViewMode {
        SINGLE_CANVAS_MODE,
        HYBRID_MODE,
        SWITCH_MODE,
        FLOAT_HYBRID_MODE
    }
}
