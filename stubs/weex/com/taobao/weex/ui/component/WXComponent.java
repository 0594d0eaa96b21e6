// Stand-in for Weex's WXComponent (the Weex engine is not served and is not rebuilt): a rendered
// component and the Android view that shows it.
package com.taobao.weex.ui.component;

import android.view.View;

public class WXComponent {
    private final View hostView;

    /**
     * Takes a ready view, unlike Weex, where components create their own.
     */
    public WXComponent(View hostView) {
        this.hostView = hostView;
    }

    public View getHostView() {
        return hostView;
    }
}
