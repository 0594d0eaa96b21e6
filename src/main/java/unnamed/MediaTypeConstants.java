/*
 * Holds three integer type codes, eight, nine and ten, as static constants.
 */
package unnamed;

public class MediaTypeConstants {
    public static final int TYPE_TEN = 10;


    public static final int TYPE_EIGHT = 8;

    public static final int TYPE_NINE = 9;
}
