/*
 * Exposes level-named static methods (v, d, i, w, e) that do nothing unless the static DEBUG flag,
 * false until init(true), is set. When it is set, each method passes its tag to generateTag, which
 * reads the current stack trace to find the calling frame and builds a "Class.method(L:line)"
 * location string. Overloads without a tag pass "SqProcess". DEBUG is one plain static flag shared
 * by all callers.
 */
package com.pelnorex.thinkride.util;

import android.text.TextUtils;

import com.pelnorex.thinkride.annotation.NotProguard;

@NotProguard
public class LogWrapper {

    private static boolean DEBUG = false;

    public static void init(boolean debug) {
        DEBUG = debug;
    }

    public static void v(String message) {
        if (DEBUG) {
            generateTag("SqProcess");
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            generateTag("SqProcess");
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            generateTag("SqProcess");
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void v(String tag, String message, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void i(String tag, String message) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void i(String tag, String message, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void d(String tag, String message, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void w(String tag, String message, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }


    private static String generateTag(String tag) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement caller = stackTrace == null ? null : stackTrace.length > 1 ? stackTrace[2] : stackTrace[1];
        if (caller == null) return "SQ_ERROR";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String location = String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(tag) ? location : tag + ":" + location;
        return tag;
    }

    public static void w(String tag, Throwable e) {
        if (DEBUG) {
            generateTag(tag);
        }
    }

}
