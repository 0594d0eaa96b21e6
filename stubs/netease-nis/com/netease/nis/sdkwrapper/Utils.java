// Stand-in for the NetEase NIS SDK (not served): Utils, with only the members the app calls.
package com.netease.nis.sdkwrapper;

/**
 * Stand-in for NetEase NIS's protected-call wrapper (not served by any registry; see README). The
 * SDK runs its hidden implementations through rL; those implementations don't exist here, so every
 * call yields no result.
 */
public final class Utils {
    private Utils() {
    }

    public static Object rL(Object[] args) {
        return null;
    }
}
