/*
 * Abstract base for a port writer. setOutputStream, through writeToStream, stores the stream and
 * starts a HandlerThread named by getThreadName, whose messages reach handleWriteMessage, which
 * does nothing by default. write sends bytes on the calling thread and logs IO failures instead of
 * throwing. close stops the thread and then closes the stream, while release stops the thread and
 * drops the session but leaves the stream open.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to one device port from its own handler thread: what 2 with a byte[] writes it, other
 * codes are the writer's own. The thread runs while the port has a stream.
 */
public abstract class SocketWriter {
    public BaseSession session;
    public OutputStream outputStream;
    public HandlerThread handlerThread;
    public Handler handler;

    public SocketWriter(BaseSession session) {
        this.session = session;
    }

    public abstract String getThreadName();

    /** Called by WifiSocketThread once the client connected. */
    public void setOutputStream(OutputStream os) {
        writeToStream(os);
    }

    /** The stream is ready: keeps it and starts the handler thread. */
    public void writeToStream(OutputStream os) {
        outputStream = os;
        onStart();
    }

    public void onStart() {
        handlerThread = new HandlerThread(getThreadName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SocketWriter.this.handleMessage(msg);
            }
        };
    }

    public void onStop() {
        if (handlerThread != null) {
            // quitSafely still handles messages already due before the thread stops, then the
            // handler is dropped.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        handler = null;
    }

    public void handleMessage(Message msg) {
        handleWriteMessage(msg);
    }

    public void handleWriteMessage(Message msg) {
    }

    public void write(byte[] data) {
        OutputStream os = outputStream;
        // A missing stream or null data returns quietly, and nothing is kept for later.
        if (os == null || data == null) {
            return;
        }
        try {
            os.write(data);
            // Flushes after every write so each frame leaves at once instead of waiting in a
            // buffer.
            os.flush();
        } catch (IOException e) {
            LogWrapper.e(getThreadName(), "write failed: " + e.getMessage());
        }
    }

    public void close() throws IOException {
        onStop();
        if (outputStream != null) {
            OutputStream os = outputStream;
            outputStream = null;
            os.close();
        }
    }

    public void release() {
        onStop();
        session = null;
    }
}
