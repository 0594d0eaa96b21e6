package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes with the platform ImageDecoder into a software bitmap and reports the image size, once
 * the header is read, to the listener given (if any). Null when the bytes can't be decoded.
 */
@RequiresApi(28)
public class BaseImageDecoder implements BitmapDecoder {
    private final ImageDecoderHelper.OnSizeListener listener;

    public BaseImageDecoder(ImageDecoderHelper.OnSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap decode(ByteBuffer buffer, ImageInfo info) {
        try {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(buffer), (decoder, header, source) -> {
                decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                if (listener != null) {
                    listener.onSizeDetermined(header.getSize().getWidth(), header.getSize().getHeight());
                }
            });
        } catch (IOException e) {
            return null;
        }
    }
}
