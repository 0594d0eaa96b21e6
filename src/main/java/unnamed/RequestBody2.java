/*
 * Abstract HTTP request body built on okhttp's MediaType and okio sinks. Static factories wrap a
 * ByteString, a file, a string or a byte range in anonymous subclasses that report their length
 * and write their content into a BufferedSink. The string and whole-array factories lead into the
 * range factory.
 */
package unnamed;

import okhttp3.MediaType;
import okio.BufferedSink;
import okio.Source;
import androidx.annotation.Nullable;

import okhttp3.internal.Util;
import okio.ByteString;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class RequestBody2 {

  @Nullable public abstract MediaType contentType();

  public long contentLength() throws IOException {
      // -1 stands for an unknown length; subclasses with a known size override it.
      return -1;
  }
  public abstract void writeTo(BufferedSink sink) throws IOException;


  public static RequestBody2 createFromByteString(@Nullable final MediaType contentType, final ByteString content) {
    return new RequestBody2() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() throws IOException {
        return content.size();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
      }
    };
  }

  public static RequestBody2 createFromFile(@Nullable final MediaType contentType, final File file) {
    if (file == null) throw new NullPointerException("file == null");

    return new RequestBody2() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        // Read at call time, so a file that changes before writeTo can differ from the reported
        // length; File.length gives 0 for a missing file.
        return file.length();
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        // The file is opened anew on each writeTo, so the body can be written more than once, and
        // it is closed in finally even when writing fails.
        Source source = null;
        try {
          source = Okio.source(file);
          sink.writeAll(source);
        } finally {
          Util.closeQuietly(source);
        }
      }
    };
  }

  public static RequestBody2 createFromString(@Nullable MediaType contentType, String content) {
    // Encodes in UTF-8 unless the media type names a charset; for example, text/plain;
    // charset=utf-16 encodes with UTF-16.
    Charset charset = StandardCharsets.UTF_8;
    if (contentType != null) {
      Charset typeCharset = contentType.charset();
      if (typeCharset != null) {
        charset = typeCharset;
      }
    }
    byte[] bytes = content.getBytes(charset);
    return createFromBytes(contentType, bytes);
  }

  public static RequestBody2 createFromBytes(@Nullable final MediaType contentType,
      byte[] content) {
    // The whole array is used: offset 0 and byteCount equal to the array length.
    return createFromBytesRange(contentType, content, 0, content.length);
  }

  public static RequestBody2 createFromBytesRange(@Nullable final MediaType contentType,
                                                  final byte[] content, final int offset, final int byteCount) {
    if (content == null) throw new NullPointerException("content == null");
    // Rejects a range that leaves the array; for example, length 10 with offset 8 and byteCount 4
    // fails.
    Util.checkOffsetAndCount(content.length, offset, byteCount);
    return new RequestBody2() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        return byteCount;
      }

      @Override public void writeTo(BufferedSink sink) throws IOException {
        // The array is kept by reference, not copied, so changes made to it before writing show up
        // in the output.
        sink.write(content, offset, byteCount);
      }
    };
  }

  /**
   * Same as createFromBytes.
   */
  public static RequestBody2 createFromBytesDefault(@Nullable MediaType mediaType, byte[] bytes) {
    return createFromBytes(mediaType, bytes);
  }
}
