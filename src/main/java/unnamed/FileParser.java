/*
 * parse reads the whole file into memory and tries GIF decoding when the bytes start with GIF.
 * Otherwise it falls back to a single BitmapFactory picture, then hands the frames to
 * FlexFileFactory. decodeGif uses PlainBitmapProvider, so every frame is a fresh allocation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded picture or GIF made into a flexible screen file: a GIF's frames (decoded with
 * Glide's GIF decoder) or the single picture, each scaled to the screen, with the given frame
 * interval. Null when the file cannot be read or holds no frame.
 */
public final class FileParser {

    private FileParser() {
    }

    public static FlexFile parse(int signal, String path, int width, int height, String screenSize, int interval) {
        byte[] bytes = readAll(path);
        // A missing, unreadable or empty file ends here, before any decoding.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        List<Bitmap> frames = isGif(bytes) ? decodeGif(bytes) : new ArrayList<>();
        // Reached for non-GIF files and for GIFs whose header fails or yields no frame, so a
        // broken GIF can still come out as one still picture if BitmapFactory reads it.
        if (frames.isEmpty()) {
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (picture != null) {
                frames.add(picture);
            }
        }
        if (frames.isEmpty()) {
            return null;
        }
        return FlexFileFactory.create(signal, frames, width, height, interval, screenSize);
    }

    static boolean isGif(byte[] bytes) {
        // Only the first three bytes are compared, and they are looked at only when there are more
        // than six bytes.
        return bytes.length > 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }

    static List<Bitmap> decodeGif(byte[] bytes) {
        List<Bitmap> frames = new ArrayList<>();
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        // A bad header or zero frames gives an empty list, which parse then treats like a non-GIF.
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            return frames;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new PlainBitmapProvider());
        decoder.setData(header, bytes);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance comes before getNextFrame because it moves the decoder onto the frame to
            // draw.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame != null) {
                // The kept copy is ARGB_8888 and immutable, separate from the bitmap the decoder
                // drew into; a frame that decodes to null is skipped.
                frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
            }
        }
        decoder.clear();
        return frames;
    }

    static byte[] readAll(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the length on disk. Reading stops when the buffer is full or
        // the stream ends, and any byte not read stays zero.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Plain allocations for the decoder, no pooling. */
    static final class PlainBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        /**
         * Nothing is pooled, so the release methods do nothing and freed buffers are left to the
         * garbage collector.
         */
        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
