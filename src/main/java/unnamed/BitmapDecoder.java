package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Decodes an encoded image held in a buffer (ImageDecoderHelper picks one per image). */
public interface BitmapDecoder {
    Bitmap decode(ByteBuffer buffer, ImageInfo info);
}
