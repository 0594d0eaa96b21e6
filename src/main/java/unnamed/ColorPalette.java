/*
 * Fixed list of fourteen colours, handed out as a copy or as a random pick.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The colours offered for LED content (two rows of seven) and a random pick among them. */
public final class ColorPalette {

    private static final Integer[] COLORS = {
            Color.rgb(255, 0, 0), Color.rgb(255, 128, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
            Color.rgb(0, 255, 255), Color.rgb(0, 0, 255), Color.rgb(128, 0, 255),
            Color.rgb(255, 0, 255), Color.rgb(255, 0, 128), Color.rgb(128, 255, 0), Color.rgb(0, 255, 128),
            Color.rgb(0, 128, 255), Color.rgb(255, 192, 128), Color.rgb(255, 255, 255)
    };

    private static final Random RANDOM = new Random();

    private ColorPalette() {
    }

    public static List<Integer> getColors() {
        // Returns a fresh mutable copy on each call, so callers can change it without touching
        // COLORS.
        return new ArrayList<>(Arrays.asList(COLORS));
    }

    public static int randomColor() {
        // Uniform pick among the fourteen entries from one shared Random, unboxed to int.
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
