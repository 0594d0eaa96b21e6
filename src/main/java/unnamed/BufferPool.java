/*
 * Pools reusable byte buffers for callers that write bytes in sequence. obtain hands out the first
 * pooled buffer whose array is at least the requested length and clears its slot, or else
 * allocates a new one of at least bufferSize. release resets a buffer and puts it in the first
 * empty slot, doubling the array when no slot is free. Both methods lock the pool instance.
 */
package unnamed;

import java.util.Arrays;

/**
 * Simple buffer pool implementation
 */
public final class BufferPool {
  public class PooledBuffer {
    public byte[] data;
    public int size;

    public PooledBuffer(int initialSize) {
      data = new byte[initialSize];
      size = 0;
    }

    public void advance(int bytes) {
      size += bytes;
    }

    public byte[] getData() {
      return data;
    }

    public void reset() {
      size = 0;
    }

    public void writeByte(byte b) {
      data[size++] = b;
    }

    /**
     * size only grows: with size 3, writing at position 7 makes size 8, while writing at position
     * 1 leaves it at 3.
     */
    public void setByte(byte b, int pos) {
      data[pos] = b;
      size = pos + 1 > size ? pos + 1 : size;
    }

    /**
     * Bytes go out little-endian, so 0x12345678 is written as 78 56 34 12.
     */
    public void writeInt(int i) {
      writeByte((byte) i);
      writeByte((byte) (i >>> 8));
      writeByte((byte) (i >>> 16));
      writeByte((byte) (i >>> 24));
    }

    public void writeShort(short i) {
      writeByte((byte) i);
      writeByte((byte) (i >>> 8));
    }

    public void writeBytes(byte[] bytes) {
      System.arraycopy(bytes, 0, data, size, bytes.length);
      size += bytes.length;
    }

    public int getSize() {
      return size;
    }
  }

  public final int bufferSize;
  public volatile int poolSize;
  public PooledBuffer[] buffers;

  public BufferPool(int size) {
    this(size, 0);
  }

  public BufferPool(int size, int initialPoolSize) {
    bufferSize = size;
    // Ten slots are always added, so BufferPool(4096) starts with ten 4096-byte buffers.
    poolSize = initialPoolSize + 10;
    buffers = new PooledBuffer[poolSize];
    for (int i = 0; i < poolSize; i++) {
      buffers[i] = new PooledBuffer(size);
    }
  }

  public synchronized PooledBuffer obtain(int size) {
    for (int i = 0; i < poolSize; i++) {
      if (buffers[i] != null && buffers[i].getData().length >= size) {
        PooledBuffer result = buffers[i];
        buffers[i] = null;
        return result;
      }
    }
    return new PooledBuffer(size > bufferSize ? size : bufferSize);
  }

  public synchronized void release(PooledBuffer buffer) {
    buffer.reset();
    for (int i = 0; i < poolSize; i++) {
      if (buffers[i] == null) {
        buffers[i] = buffer;
        return;
      }
    }
    if (poolSize + 1 > buffers.length) {
      buffers = Arrays.copyOf(buffers, buffers.length * 2);
    }
    buffers[poolSize++] = buffer;
  }
}
