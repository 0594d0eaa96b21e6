// Stand-in for QMUI's arch module (not served): QMUISchemeHandler, with only the members the app calls.
package com.qmuiteam.qmui.arch.scheme;

/**
 * Stand-in for QMUI arch's scheme handler (see README): its constants.
 */
public final class QMUISchemeHandler {
    /** Argument and extra that marks a screen opened from a scheme URL. */
    public static final String ARG_FROM_SCHEME = "__qmui_arg_from_scheme";

    private QMUISchemeHandler() {
    }
}
