// Stand-in for QMUI's arch module (not served): SchemeValue, with only the members the app calls.
package com.qmuiteam.qmui.arch.scheme;

/**
 * Stand-in for QMUI arch's scheme value (see README): one query value of a scheme URL with
 * the type it is read as, its parsed value and its text.
 */
public class SchemeValue {
    public final Class<?> type;
    public final Object value;
    public final String origin;

    public SchemeValue(Class<?> type, Object value, String origin) {
        this.type = type;
        this.value = value;
        this.origin = origin;
    }
}
