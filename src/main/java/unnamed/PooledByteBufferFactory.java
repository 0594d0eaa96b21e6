package unnamed;

import com.facebook.common.memory.PooledByteBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Factory to create PooledByteBuffers.
 */
public interface PooledByteBufferFactory {
    /**
     * @param size required minimum size of the buffer
     */
    PooledByteBuffer newPooledByteBuffer(int size);

    /**
     * @param inputStream to create the PooledByteBuffer with
     */
    PooledByteBuffer newPooledByteBuffer(InputStream inputStream) throws IOException;

    /**
     * @param inputStream to create the PooledByteBuffer with
     * @param length an estimate of the data length
     */
    PooledByteBuffer newPooledByteBuffer(InputStream inputStream, int length) throws IOException;

    /**
     * @param bytes to create the PooledByteBuffer with
     */
    PooledByteBuffer newPooledByteBuffer(byte[] bytes);

    /**
     * Statistics of the pool backing this factory.
     */
    PoolStats getPoolStats();

    /**
     * Returns PoolStats for the given size, not a buffer.
     */
    PoolStats getPoolForSize(int size);
}
