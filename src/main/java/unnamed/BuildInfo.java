/*
 * Build constants for a release library build, with version code 3 and version name "3.1.0".
 */
package unnamed;

public final class BuildInfo {
  public static final String LIBRARY_PACKAGE_NAME = "com.github.mikephil.charting";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.1.0";
}
