/*
 * Abstracts a sized, closeable block of bytes addressed by offset, with bulk reads, writes and
 * copies into another chunk, a uid, and optional native-address or ByteBuffer views; getAddress
 * may throw UnsupportedOperationException.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ByteChunk {

    void close();

    void copyTo(int offset, @NotNull ByteChunk target, int targetOffset, int count);

    byte getByte(int offset);

    long getAddress() throws UnsupportedOperationException;

    @Nullable
    ByteBuffer getByteBuffer();

    int getSize();

    long getUid();

    boolean isClosed();

    int readBytes(int offset, @NotNull byte[] buffer, int bufferOffset, int count);

    int writeBytes(int offset, @NotNull byte[] buffer, int bufferOffset, int count);
}
