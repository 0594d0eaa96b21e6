/*
 * Receives the whole set of waiting files in a single array call.
 */
package unnamed;

import java.io.File;

/**
 * Receives the log files waiting for upload (LogCache.listLogFiles).
 */
public interface OnFilesListener {
    void onFiles(File[] files);
}
