/*
 * Holds the app key and the factory name in static fields shared by the whole process, and answers
 * authorization requests through the caller's listener.
 */
package com.cytefen.lorrilin.auth;

import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.imp.SQAuthListener;

/**
 * Stand-in for the SDK's app-key check against the vendor's auth server, which can't be had here
 * (a licence check). It keeps the key and factory it is given and always refuses: every request is
 * answered with CODE_AUTH_FAIL, and no key or grant is ever made. It sits in the source tree, not
 * under stubs/, because compile-set builds only src/main/java.
 */
public final class AuthManager {

    private static String appKey;
    private static String factory;

    private AuthManager() {
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * setAppKey and setKey write the same field, so whichever is called last decides the key.
     */
    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setKey(String key) {
        appKey = key;
    }

    public static void setFactory(String value) {
        factory = value;
    }

    /** The licensee's name from a granted key; no key is ever granted here, so there is none. */
    public static String getUserName() {
        return null;
    }

    public static void requestAuth(SQAuthListener listener) {
        // A null listener means the request is dropped silently. Otherwise authFailed runs
        // synchronously on the caller's thread, before requestAuth returns.
        if (listener != null) {
            // The message embeds the current appKey, which prints as "null" if no key was ever
            // set.
            listener.authFailed(SQErrorCode.CODE_AUTH_FAIL, "auth server unavailable: app key " + appKey + " not authorized");
        }
    }
}
