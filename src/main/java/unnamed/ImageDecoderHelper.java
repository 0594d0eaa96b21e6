/*
 * Decodes an image buffer into a Bitmap. ImageInfo.parse inspects the buffer first, HEIF content
 * gets a HEIF decoder chosen by SDK level, and all other content, or HEIF with no matching level,
 * goes to DefaultImageDecoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.P)
public class ImageDecoderHelper {

    public static Bitmap decode(@NonNull ByteBuffer byteBuffer, @NonNull OnSizeListener listener) {
        BitmapDecoder decoder = null;
        ImageInfo info = ImageInfo.parse(byteBuffer, listener);
        if (info.isHeif()) {
            // API 36 has its own HEIF decoder and lower levels share another; above 36 the default
            // decoder is used.
            if (Build.VERSION.SDK_INT == 36) {
                decoder = new HeifImageDecoderApi36();
            } else if (Build.VERSION.SDK_INT < 36) {
                decoder = new HeifImageDecoder();
            }
        }
        // 没有专用解码器时使用默认解码器
        if (decoder == null) {
            decoder = new DefaultImageDecoder(listener);
        }
        return decoder.decode(byteBuffer, info);
    }

    public interface OnSizeListener{
        void onSizeDetermined(int width, int height);
    }
}
