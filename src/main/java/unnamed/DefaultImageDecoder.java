/*
 * Adds no behaviour of its own to BaseImageDecoder; it only passes the size listener on.
 */
package unnamed;

import androidx.annotation.RequiresApi;

/** The decoder for every image without a decoder of its own: the platform decoder, reporting the size. */
@RequiresApi(28)
public class DefaultImageDecoder extends BaseImageDecoder {
    /**
     * The listener is handed to BaseImageDecoder, which does the size reporting.
     */
    public DefaultImageDecoder(ImageDecoderHelper.OnSizeListener listener) {
        super(listener);
    }
}
