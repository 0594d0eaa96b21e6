/*
 * Re-exports string-array resource ids under ModuleR.array, so callers refer to them through this
 * class rather than through R. Each constant copies the R.array id of the same name.
 */
package unnamed;

/**
 * Resource ids of the module, read from the generated R (the name WeatherTypeMatcher uses).
 */
public final class ModuleR {

    /**
     * The private constructors here and in array keep both holders from being instantiated.
     */
    private ModuleR() {
    }

    /** String arrays: the weather descriptions of each weather type. */
    public static final class array {

        private array() {
        }

        /**
         * Names match R.array one to one, so any new weather array needs its own line here.
         */
        public static final int weather_sunny = R.array.weather_sunny;
        public static final int weather_rainy = R.array.weather_rainy;
        public static final int weather_cloudy = R.array.weather_cloudy;
        public static final int weather_snowy = R.array.weather_snowy;
        public static final int weather_cloudy_sunny = R.array.weather_cloudy_sunny;
        public static final int weather_thunder_rainy = R.array.weather_thunder_rainy;
        public static final int weather_overcast = R.array.weather_overcast;
        public static final int weather_dense_fog = R.array.weather_dense_fog;
        /**
         * The _old arrays are separate resources that sit beside the four same-named current ones.
         */
        public static final int weather_sunny_old = R.array.weather_sunny_old;
        public static final int weather_rainy_old = R.array.weather_rainy_old;
        public static final int weather_cloudy_old = R.array.weather_cloudy_old;
        public static final int weather_snowy_old = R.array.weather_snowy_old;
    }
}
