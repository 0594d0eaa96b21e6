package unnamed;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Class responsible for initializing native filters.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class NativeFilterLoader {
    /**
     * Each call delegates again to NativeLoader with the library name native-filters.
     */
    public static void loadNativeFilters() {
        com.facebook.soloader.nativeloader.NativeLoader.loadLibrary("native-filters");
    }
}
