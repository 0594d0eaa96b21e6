/*
 * Build constants for the indicator package: release build type with debugging disabled.
 */
package unnamed;

public final class IndicatorConfig {
    public static final String PACKAGE_NAME = "com.zhpan.indicator";
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
