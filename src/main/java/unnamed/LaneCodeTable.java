/*
 * Fills a static map once, at class load, and answers lookups by the concatenated
 * kind-and-direction key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Lane codes sent to the device for one lane of AMap's lane info. The key is the background
 * (lane kind) and the recommended value written one after the other, e.g. "141" for kind 14 with
 * direction 1. A lane that is not recommended (255) or recommended in its own kind is known for
 * every kind 0..21; the mixed kinds know the directions the lane icons (DriveWayLinear) draw.
 * The code is kind * 256 + direction (255 for none).
 */
public class LaneCodeTable {
    /**
     * Each pair is {kind, direction} for the mixed lane kinds.
     */
    private static final int[][] MIXED = {
            {2, 0}, {2, 1}, {4, 0}, {4, 3}, {6, 1}, {6, 3}, {7, 0}, {7, 1}, {7, 3},
            {9, 0}, {9, 5}, {10, 0}, {10, 8}, {11, 5}, {11, 1}, {14, 1}, {14, 5},
            {16, 0}, {16, 1}, {16, 5}, {17, 8}, {17, 3}, {18, 1}, {18, 5},
            {19, 0}, {19, 3}, {19, 8}, {20, 1}, {20, 5}};

    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        for (int kind = 0; kind <= 21; kind++) {
            put(kind, 255);
            // Every kind 0..21 gets both its no-recommendation entry (direction 255) and its
            // own-kind entry.
            put(kind, kind);
        }
        for (int[] pair : MIXED) {
            put(pair[0], pair[1]);
        }
    }

    private static void put(int kind, int direction) {
        // put(14, 1) stores key "141" with code 14 * 256 + 1 = 3585; put(3, 255) stores "3255"
        // with code 1023.
        CODES.put(Integer.toString(kind) + direction, kind * 256 + direction);
    }

    /** The code of a lane, -1 when the pair is unknown. */
    public static int getCode(String key) {
        Integer code = CODES.get(key);
        // An unknown key gives -1, which LaneArrayBuilder replaces with the kind-only code.
        return code == null ? -1 : code;
    }
}
