/*
 * Builds the target path from the folder and the URL's file name, starts the task at once and
 * returns it so the caller can cancel it.
 */
package unnamed;

import java.io.File;

/**
 * Starts file downloads: each call runs a new DownloadTask, which the caller may cancel.
 */
public class DownloadManager {

    /** Downloads url into the folder, under the file name that the URL ends with. */
    public static DownloadTask download(String url, String folder, DownloadListener listener) {
        // Two URLs that end in the same file name target the same path in one folder.
        DownloadTask task = new DownloadTask(url, new File(folder, FileUtil.getFileName(url)).getPath(), listener);
        task.start();
        return task;
    }
}
