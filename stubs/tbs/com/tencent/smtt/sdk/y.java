// Stand-in for the Tencent X5/TBS core engine entry (com.tencent.smtt.sdk.y in the obfuscated TBS
// SDK; the served tbssdk has no class of that name). Here no X5 core is ever loaded: e() answers
// false, so callers use Android's own web classes. f() gives the core's URL functions, which do
// the same work as android.webkit.URLUtil.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class y {
    private static final y INSTANCE = new y();
    private final X5CoreUrlFunctions functions = new X5CoreUrlFunctions();

    private y() {
    }

    public static y a() {
        return INSTANCE;
    }

    /** Prepares the core for the context; there is no core to load here. */
    public void c(Context context) {
    }

    /** Whether the X5 core is loaded and in use. */
    public boolean e() {
        return false;
    }

    public X5CoreUrlFunctions f() {
        return functions;
    }
}
