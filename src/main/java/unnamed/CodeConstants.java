/*
 * Annotation type used only as a holder for two int constants, which Java makes implicitly public,
 * static and final.
 */
package unnamed;

public @interface CodeConstants {
    int CODE_FIRST = 0x601;
    int CODE_SECOND = 0x6C9;
}
