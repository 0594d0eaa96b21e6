/*
 * Lifecycle contract (start, stop, cancel) with a package-name query and two mode constants.
 */
package unnamed;

public interface ProcessController {
    int MODE_NORMAL = 0;
    int MODE_SAFE = 1;

    void start();

    void stop();

    void cancel();

    String getPackageName();
}
