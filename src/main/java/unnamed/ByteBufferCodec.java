package unnamed;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Decodes and encodes an object using {@link ByteBuffer}s.
 *
 */
public interface ByteBufferCodec<T> {

  /**
   * Decode a buffer to an object
   *
   * @param bytes The buffer of bytes to decode
   * @return The decoded object
   */
  @Nullable
  T decode(@Nullable ByteBuffer bytes);

  /**
   * Encode an object to a buffer
   *
   * @param decoded The object to encode
   * @return The resulting buffer
   */
  @Nullable
  ByteBuffer encode(@Nullable T decoded);
}
