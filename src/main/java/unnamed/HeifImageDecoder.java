/*
 * Decodes images through the base decoder on API 28 and above, then passes the bitmap it returns,
 * with info.orientation, to ImageUtils.correctExifOrientation and returns that call's bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(28)
public class HeifImageDecoder extends BaseImageDecoder {
    public static final String TAG = "FlutterImageDecoderImplHeifPre36";

    public HeifImageDecoder() {
        super(null);
    }

    @Override
    public Bitmap decode(ByteBuffer buffer, ImageInfo info) {
        return ImageUtils.correctExifOrientation(super.decode(buffer, info), info.orientation);
    }
}
