/*
 * Three string constants naming message funcs; the class holds no logic.
 */
package unnamed;

/**
 * The "func" names of the unit's messages that the app sends but has no handler of its own for.
 */
public class ExtraFuncs {
    public static final String FUNC_PRIMARY = "CAR_INFO";
    public static final String FUNC_SECONDARY = "RIDE";
    public static final String FUNC_TERTIARY = "GPS";
}
