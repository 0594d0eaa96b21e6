/*
 * Callbacks that report the start, progress, success or failure of a file operation.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onStart();

    void onProgress(int progress);

    void onSuccess(File file);

    void onError(File file, Exception e);
}
