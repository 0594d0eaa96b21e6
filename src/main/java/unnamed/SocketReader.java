/*
 * Abstract base for a port reader. The constructor starts a HandlerThread named by getThreadName
 * and routes its messages to handleMessage. readLoop runs on the caller's thread and pulls
 * exact-length frames through read from the stream given to setInputStream, so that call must come
 * first. close only closes the stream, and release only quits the thread and drops references, so
 * shutting down needs both.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one device port's frames (readLoop, on the socket thread) and hands them to handleMessage
 * on its own handler thread. startReading blocks until the stream ends or fails.
 */
public abstract class SocketReader {
    /** The Wi-Fi process's binder; socket is the same object under the name some readers use. */
    public Connection connection;
    public Connection socket;
    /** The mobile process's binder. */
    public Config service;
    public Config config;
    public InputStream inputStream;
    public HandlerThread handlerThread;
    public Handler handler;

    public SocketReader(Connection connection, Config config) {
        this.connection = connection;
        this.socket = connection;
        this.service = config;
        this.config = config;
        // getThreadName is called from the constructor, before subclass fields are initialised, so
        // it must not depend on them.
        handlerThread = new HandlerThread(getThreadName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SocketReader.this.handleMessage(msg);
            }
        };
    }

    public abstract String getThreadName();

    public abstract void handleMessage(Message msg);

    public abstract void readLoop() throws IOException;

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void startReading() throws IOException {
        readLoop();
    }

    /**
     * Exactly length bytes; the end of the stream throws, which ends the link.
     */
    public byte[] read(int length) throws IOException {
        // Taken into a local so that a concurrent close, which nulls the field, cannot swap the
        // stream mid-read.
        InputStream in = inputStream;
        if (in == null) {
            throw new IOException("no input stream");
        }
        // A length of 0 returns an empty array without reading, and a negative length throws
        // NegativeArraySizeException.
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            // A single read may return fewer bytes; asking for 10 can take 6 then 4, and the loop
            // sums them.
            int count = in.read(bytes, offset, length - offset);
            if (count < 0) {
                throw new EOFException("stream ended after " + offset + " of " + length + " bytes");
            }
            offset += count;
        }
        return bytes;
    }

    public byte[] readBytes(int length) throws IOException {
        return read(length);
    }

    public void close() throws IOException {
        if (inputStream != null) {
            InputStream in = inputStream;
            // The field is cleared before closing, so a second close call does nothing.
            inputStream = null;
            in.close();
        }
    }

    public void release() {
        handlerThread.quitSafely();
        handler = null;
        connection = null;
        socket = null;
        service = null;
        config = null;
    }
}
