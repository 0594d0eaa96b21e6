/*
 * Compile-time build constants: the application id, the release build type and a false debug flag.
 */
package unnamed;

public final class AppConfig4 {
    public static final String APPLICATION_ID = "com.lorrilin.map.common";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

}
