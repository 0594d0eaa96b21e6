/*
 * Build constants marking a release build of the "org.opencv" library package.
 */
package unnamed;

public final class OpenCvBuildInfo {
  public static final String LIBRARY_PACKAGE_NAME = "org.opencv";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
