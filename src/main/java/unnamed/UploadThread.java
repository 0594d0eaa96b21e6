/*
 * Adds only a fixed thread name, which identifies the upload work in thread dumps and debuggers.
 */
package unnamed;

import android.os.HandlerThread;

/**
 * The thread the analytics log files are listed and uploaded on; quit when analytics is released.
 */
public class UploadThread extends HandlerThread {

    public UploadThread() {
        super("analytics-upload");
    }
}
