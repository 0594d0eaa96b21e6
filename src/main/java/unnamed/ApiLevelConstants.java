/*
 * Holds named integer constants for Android API levels 21 through 36, nested in a static class so
 * callers can compare them against the device's SDK level. Each constant's value equals the level
 * in its name.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

public class ApiLevelConstants {

    public static class ApiLevels {
        public static final int API_LEVEL_21 = 21;
        public static final int API_LEVEL_22 = 22;
        public static final int API_LEVEL_23 = 23;

        public static final int API_LEVEL_24 = 24;

        /**
         * Has the same value as API_LEVEL_24 and is marked visible for testing, so comparisons
         * treat the two as interchangeable.
         */
        @VisibleForTesting public static final int API_LEVEL_24_ALIAS = 24;

        public static final int API_LEVEL_25 = 25;
        public static final int API_LEVEL_26 = 26;

        public static final int API_LEVEL_27 = 27;
        public static final int API_LEVEL_28 = 28;

        public static final int API_LEVEL_29 = 29;
        public static final int API_LEVEL_30 = 30;

        public static final int API_LEVEL_31 = 31;

        public static final int API_LEVEL_32 = 32;

        public static final int API_LEVEL_33 = 33;

        public static final int API_LEVEL_34 = 34;

        public static final int API_LEVEL_35 = 35;

        public static final int API_LEVEL_36 = 36;
    }
}
