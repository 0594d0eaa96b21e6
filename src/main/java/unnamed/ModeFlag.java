/*
 * Two int constants: 0 for off and 1 for on.
 */
package unnamed;

public @interface ModeFlag{
    int MODE_OFF = 0;
    int MODE_ON = 1;
}
