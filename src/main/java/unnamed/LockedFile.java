/*
 * Opens a file for writing and holds an exclusive lock on its channel for as long as the object
 * lives. The constructor obtains the stream and then the lock, and close undoes them in reverse
 * order. Callers use it with try-with-resources.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import javax.annotation.Nullable;

/**
 * A Closeable that wraps a FileOutputStream and a FileLock. Closing this object closes all constituents.
 */
public final class LockedFile implements Closeable {
    public final FileOutputStream stream;
    @Nullable
    public final FileLock lock;

    public LockedFile(File file) throws IOException {
        stream = new FileOutputStream(file);

        // lock() blocks until the lock is granted. If it throws, lock is still null, so the
        // finally block closes the stream before the exception propagates and no open handle is
        // left behind.
        FileLock lock = null;
        try {
            lock = stream.getChannel().lock();
        } finally {
            if (lock == null) {
                stream.close();
            }
        }

        this.lock = lock;
    }

    public static LockedFile open(File file) throws IOException {
        return new LockedFile(file);
    }

    @Override
    public void close() throws IOException {
        // The lock is released inside try so that the stream is still closed even when release()
        // throws.
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            stream.close();
        }
    }
}
