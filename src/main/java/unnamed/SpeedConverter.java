/*
 * The levels give 18, 54, 90, 126 and 162 ms, a step of 36 ms per level; level 3 gives 90.
 */
package unnamed;

/**
 * An animation speed level (1 fastest to 5 slowest) as the interval between frames in ms, the
 * same steps as the animation editor's speed buttons; other levels give the middle speed.
 */
public final class SpeedConverter {

    private SpeedConverter() {
    }

    public static int convert(int speedLevel) {
        switch (speedLevel) {
            case 1:
                return 18;
            case 2:
                return 54;
            case 4:
                return 126;
            case 5:
                return 162;
            case 3:
            // Zero, negative and above-5 levels land here and get 90 ms, like level 3.
            default:
                return 90;
        }
    }
}
