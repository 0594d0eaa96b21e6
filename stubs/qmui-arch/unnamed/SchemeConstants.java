// Stand-in for QMUI's arch module (not served): SchemeConstants, with only the members the app calls.
package unnamed;

/**
 * Stand-in for QMUI arch's scheme constants (see README).
 */
public final class SchemeConstants {
    /** Argument and extra that marks a screen opened from a scheme URL. */
    public static final String SCHEME_FLAG = "__qmui_arg_from_scheme";

    private SchemeConstants() {
    }
}
