/*
 * Annotation type holding three int constants: idle 0, active 1, none -1.
 */
package unnamed;

public @interface Certified {
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;
    int STATE_NONE = -1;
}
