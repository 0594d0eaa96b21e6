/*
 * Gathers facts about encoded image bytes before decoding: the EXIF orientation and whether the
 * bytes are HEIF. parse works on a copy of the remaining bytes, so the caller's buffer can still
 * be handed to the decoder afterwards. The listener parameter is not used by parse.
 */
package unnamed;

/**
 * What is known about an encoded image before it is decoded: its EXIF orientation
 * (an ExifInterface ORIENTATION_* value, ORIENTATION_NORMAL until read).
 */
public class ImageInfo {
    public int orientation = android.media.ExifInterface.ORIENTATION_NORMAL;

    /** The bytes are HEIF: an ISO-BMFF 'ftyp' box whose major brand is a HEIF one. */
    public boolean heif;

    public boolean isHeif() {
        return heif;
    }

    private static final String[] HEIF_BRANDS = {"heic", "heix", "hevc", "hevx", "heim", "heis", "mif1", "msf1"};

    /** What the encoded bytes tell before decoding; the buffer's position is left as it was. */
    public static ImageInfo parse(java.nio.ByteBuffer buffer, ImageDecoderHelper.OnSizeListener listener) {
        ImageInfo info = new ImageInfo();
        // The bytes are read through duplicate(), which has its own position, so the caller's
        // buffer position is unchanged.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        ExifOrientationReader.readOrientation(bytes, info);
        // An ISO-BMFF file starts with a 4-byte box size, then the type 'ftyp' at bytes 4 to 7,
        // then the major brand at bytes 8 to 11. At least 12 bytes are therefore needed. For
        // example, a brand of "heic" sets heif, and "avif" leaves it false.
        if (bytes.length >= 12 && "ftyp".equals(new String(bytes, 4, 4, java.nio.charset.StandardCharsets.US_ASCII))) {
            info.heif = java.util.Arrays.asList(HEIF_BRANDS).contains(new String(bytes, 8, 4, java.nio.charset.StandardCharsets.US_ASCII));
        }
        return info;
    }
}
