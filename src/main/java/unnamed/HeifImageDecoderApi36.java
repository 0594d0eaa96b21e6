/*
 * Declares a decoder that hands null to BaseImageDecoder's constructor and adds nothing of its
 * own; the annotation asks only for API 28.
 */
package unnamed;

import androidx.annotation.RequiresApi;

/** The HEIF decoder on API 36: the platform decoder as it is (below 36 HeifImageDecoder applies the EXIF orientation). */
@RequiresApi(28)
public class HeifImageDecoderApi36 extends BaseImageDecoder {
    public HeifImageDecoderApi36() {
        super(null);
    }
}
