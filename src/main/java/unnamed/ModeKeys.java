/*
 * Annotation type used only to hold two int mode constants, 0 and 1.
 */
package unnamed;

public @interface ModeKeys {
    int MODE_FIXED = 0;

    int MODE_SCALE = 1;
}
